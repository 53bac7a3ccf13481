/*
 * Tests the in-app update prompt against the AppUpdateManager on the test classpath, which
 * compares the system property playstore.versionCode with the installed version code. An offer of
 * 530 must show a dialog and 529 must not, so the installed code is 529.
 * launchAndWaitForUpdateCheck sets the property, launches, waits past the check and runs the work
 * it posted. returnToTheApp replays leaving the app and coming back.
 */
package com.zenlavex.marbelfishing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The update check runs on a real Timer 5 s after launch: each test waits for it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    static ActivityController<AppActivity> launchAndWaitForUpdateCheck(String offeredVersionCode)
            throws InterruptedException {
        // Must be set before launch, because the manager reads the property when it is built. The
        // property stays set for later tests in the same JVM, and null keeps the current value.
        if (offeredVersionCode != null) System.setProperty("playstore.versionCode", offeredVersionCode);
        ActivityController<AppActivity> controller = AppActivityTest.launch();
        // Seven seconds leaves a 2 s margin past the Timer. The Timer thread's posts to the main
        // looper run only once the looper is idled below.
        Thread.sleep(7000);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void returnToTheApp(ActivityController<AppActivity> controller) {
        // Runs the full leave-and-return order. Idling then runs anything the resume posted, such
        // as a new update check.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offeredUpdateShowsTheDialogUntilInstalled() throws InterruptedException {
        ActivityController<AppActivity> controller = launchAndWaitForUpdateCheck("530");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Info Update", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Fishing Game versi terbaru"));
        assertFalse(shadowOf(dialog).isCancelable());

        // Stopped and back, the flow in progress is started again.
        returnToTheApp(controller);
        // The list of shown dialogs grows over the whole test, so 2 means the dialog showed once
        // more while the flow was unfinished.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        Button install = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Install", install.getText());
        // After Install the test expects no further dialog: when completeUpdate runs, the manager
        // sets the installed code to the offered one and reports no update.
        install.performClick();
        returnToTheApp(controller);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noNewerVersionNoDialog() throws InterruptedException {
        // 529 is not greater than the installed 529, so the manager reports UPDATE_NOT_AVAILABLE.
        launchAndWaitForUpdateCheck("529");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
