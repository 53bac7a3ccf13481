// Stand-in for the Play Store behind Play in-app updates (its library talks only to the store app, which no machine has):
// it offers the version code in the system property playstore.versionCode and downloads a started flow at once.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppUpdateManager {

    private final Set<InstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final int offeredCode = Integer.getInteger("playstore.versionCode", 0);
    private int installedCode;
    private boolean flowInProgress;

    AppUpdateManager(Context context) {
        try {
            installedCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability = flowInProgress ? UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                : offeredCode > installedCode ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        // The task is already complete here, unlike Play, which answers asynchronously from the
        // store.
        return Tasks.forResult(new AppUpdateInfo(availability));
    }

    /**
     * Ignores every argument and shows no Play screen, so no activity result arrives, unlike Play.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        flowInProgress = true;
        notifyListeners(InstallStatus.DOWNLOADED);
        return true;
    }

    /**
     * Installs at once and the app keeps running, unlike Play, whose completeUpdate restarts the
     * app.
     */
    public void completeUpdate() {
        installedCode = offeredCode;
        flowInProgress = false;
        notifyListeners(InstallStatus.INSTALLED);
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(int status) {
        for (InstallStateUpdatedListener listener : listeners) {
            mainThread.post(() -> listener.onStateUpdate(new InstallState(status)));
        }
    }
}
