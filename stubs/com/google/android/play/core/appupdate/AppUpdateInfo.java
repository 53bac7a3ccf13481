// Stand-in for Play in-app updates (see AppUpdateManager).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int type) {
        // Only FLEXIBLE can be allowed here, unlike Play, where IMMEDIATE can be allowed too.
        return type == AppUpdateType.FLEXIBLE && updateAvailability != UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }
}
