// Stand-in for Play in-app updates (see AppUpdateManager).
package com.google.android.play.core.install.model;

public interface InstallStatus {
    int INSTALLED = 4;
    int DOWNLOADED = 11;
}
