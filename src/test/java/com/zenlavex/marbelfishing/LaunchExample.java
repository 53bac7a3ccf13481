/*
 * Prints what a user would see after a launch instead of asserting it: the title, the game view's
 * focus, any showing dialog with its positive button, the latest toast, and each posted
 * notification with the intent it opens. If the push.title property is set, it first delivers a
 * notification message through PushTest.receive. That message takes push.body as its text and
 * push.data as one extra key=value pair. It then waits out the update check with whatever
 * playstore.versionCode the run was given.
 */
package com.zenlavex.marbelfishing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (see the README): the launcher's part, then what the screen shows once the update check is done. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws InterruptedException {
        String title = System.getProperty("push.title");
        if (title != null) {
            // With no push.data, the pair repeats one that the message has already.
            String[] data = System.getProperty("push.data", "gcm.n.e=1").split("=", 2);
            // A limit of 2 keeps any later '=' in the value: push.data=level=7=a gives the key
            // level and the value 7=a. An unset push.body gives a null body.
            PushTest.receive("gcm.n.e", "1", "gcm.n.title", title, "gcm.n.body", System.getProperty("push.body"), data[0], data[1]);
        }
        // Passing null leaves playstore.versionCode as the run set it. If the run never set it,
        // AppUpdateManager reads 0 and offers no update.
        AppActivity activity = UpdateTest.launchAndWaitForUpdateCheck(null).get();

        System.out.println("App: " + activity.getTitle());
        System.out.println("Game view focused: " + Cocos2dxGLSurfaceView.getInstance().isFocused());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog can already be dismissed, so it is printed only while it still shows.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage()
                    + " | [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        for (Notification notification : shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // toUri(0) prints the tapped intent's component and extras in one line, so the data
            // pairs of a push show up here.
            System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.get(Notification.EXTRA_TEXT) + " | opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().toUri(0));
        }
    }
}
