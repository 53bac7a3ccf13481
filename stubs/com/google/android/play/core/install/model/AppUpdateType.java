// Stand-in for Play in-app updates (see AppUpdateManager).
package com.google.android.play.core.install.model;

public interface AppUpdateType {
    int FLEXIBLE = 0;
}
