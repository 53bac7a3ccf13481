/*
 * Robolectric tests of AppActivity's start-up, lifecycle, back key and activity results. The ad,
 * billing and engine classes on the test classpath keep what the activity did in static fields,
 * and the tests read those fields. launch builds the activity from a launcher intent and drives it
 * through setup, and UpdateTest reuses it. Static fields outlive a test, so resetStandIns clears
 * them before each one.
 */
package com.zenlavex.marbelfishing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.zenlavex.library.AdMobBannerWrapper;
import com.zenlavex.library.IAP;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * setup() runs create, start, post-create, resume and visible in that order, so the returned
     * controller holds a resumed activity that was started the way a home-screen launcher starts
     * it.
     */
    static ActivityController<AppActivity> launch() {
        return Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * Sets the billing client to null and the ad volume to -1, a value distinct from the 0 and 1
     * the lifecycle expects, so a later assertion can tell whether the activity touched either
     * one.
     */
    @Before
    public void resetStandIns() {
        IAP.mBillingClient = null;
        MobileAds.appVolume = -1;
    }

    @Test
    public void launchSetsUpTheGame() {
        AppActivity activity = launch().get();

        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
        // adIconId only records the iconId that the activity passed to AdMobBannerWrapper.init, so
        // this pins the image chosen for a normal screen.
        assertEquals(R.drawable.banner50, AdMobBannerWrapper.adIconId);
        assertNotNull(IAP.mBillingClient);
    }

    /**
     * The sw600dp qualifier makes Robolectric report a smallest width of 600dp, so the banner must
     * get the large image instead of banner50.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void largeScreenBannerGetsTheLargeImage() {
        launch();

        assertEquals(R.drawable.android_free_download595_clean, AdMobBannerWrapper.adIconId);
    }

    @Test
    public void secondInstanceTouchesNoSdk() {
        // Built without the launcher intent and without setup, so the root flag below can be set
        // before onCreate runs and reads it.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup().pause().stop().destroy();

        // Through a whole create-to-destroy cycle, billing gets no client and the volume stays at
        // the -1 set by resetStandIns.
        assertNull(IAP.mBillingClient);
        assertEquals(-1, MobileAds.appVolume, 0);
    }

    @Test
    public void lifecycleMutesAdsRefocusesTheGameAndEndsBilling() {
        ActivityController<AppActivity> controller = launch();
        AppActivity activity = controller.get();
        // Moves focus to another view first, so the check after resume proves that the activity
        // gave focus back to the game view, not that the game view merely kept it.
        EditText other = new EditText(activity);
        activity.addContentView(other, new WindowManager.LayoutParams());
        other.requestFocus();
        shadowOf(activity).setCurrentFocus(other);

        controller.pause();
        assertEquals(0, MobileAds.appVolume, 0);
        controller.resume();
        assertEquals(1, MobileAds.appVolume, 0);
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());

        controller.pause().stop();
        assertEquals(0, MobileAds.appVolume, 0);
        controller.destroy();
        // The client made at launch must be in the CLOSED state once the activity is destroyed.
        assertEquals(BillingClient.ConnectionState.CLOSED, IAP.mBillingClient.getConnectionState());
    }

    @Test
    public void backFinishesWhenNoAdTakesIt() {
        AppActivity activity = launch().get();

        // AdMobWrapper.onBackPressed here always returns false, so the key is left to the
        // activity, which must then finish.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAnUpdateFlowNotOkShowsTheCancelToast() {
        AppActivity activity = launch().get();

        // Only request code 100 with a result other than RESULT_OK may toast. An OK result on 100
        // and a CANCELED result on request code 1 must leave no toast.
        activity.onActivityResult(100, Activity.RESULT_OK, null);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());

        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("Update dibatalkan", ShadowToast.getTextOfLatestToast());
    }
}
