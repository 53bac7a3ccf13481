/*
 * Hosts the Cocos2d-x game as the launcher activity and wires platform services around it.
 * onCreate, only when this instance is the task root, sets window flags and initialises
 * FirebaseWrapper, CreativeWrapper, IAP, the OfflineAdsActivity timer and the AdMob wrappers, then
 * after a 5 s delay starts a flexible in-app update check through Play Core. The activity field
 * doubles as a readiness flag: it stays null for non-root instances, and every lifecycle override
 * skips its extra work when it is null. Lifecycle callbacks forward to the ad and billing
 * wrappers, mute or restore ad volume, and add or remove the install-state listener so that a
 * downloaded update raises an install dialog. A nested messaging service turns incoming push
 * messages into local notifications.
 */
package com.zenlavex.marbelfishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zenlavex.library.AdMobBannerWrapper;
import com.zenlavex.library.AdMobInterstitialAdsWrapper;
import com.zenlavex.library.AdMobOpenAdWrapper;
import com.zenlavex.library.AdMobWrapper;
import com.zenlavex.library.FirebaseWrapper;
import com.zenlavex.library.IAP;
import com.zenlavex.library.OfflineAdsActivity;
import com.zenlavex.wrapper.CreativeWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Assigned only after the isTaskRoot check passes, so a non-null value means the full setup in
     * onCreate ran. The lifecycle methods test it before touching any wrapper.
     */
    Activity activity;

    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult to recognise the
     * result of the update flow.
     */
    private static final int RC_APP_UPDATE = 100;
    private AppUpdateManager mAppUpdateManager;

    // Create a listener to track request state updates.
    private InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                // Acts on the DOWNLOADED status only and ignores every other install status. The
                // listener is added by the delayed update task and by onStart, and removed by
                // onStop, so no dialog is raised while the activity is stopped.
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED)
                        // After the update is downloaded, show a dialog
                        // and request user confirmation to install it.
                        showCompletedUpdate();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // Disable screen lock time
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Base configuration
        {
            // Make sure activity is the main activity
            if (!isTaskRoot()) return;

            // Support display cutout
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P/* API level 28 */) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            // From here on the lifecycle guards see a non-null activity.
            activity = this;

            FirebaseWrapper.init(this);

            // If the package lookup fails, pInfo stays null and the version passed on falls back
            // to "0.0.0" rather than aborting setup.
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String appVersion = "0.0.0";
            if (pInfo != null) {
                appVersion = pInfo.versionName;
            }

            // Receives the display name, version and package id resolved above. The icon and
            // notification channel id are set right after, once the wrapper has been initialised.
            CreativeWrapper.initWrapper(activity,
                    getResources().getString(R.string.app_name),
                    appVersion,
                    activity.getPackageName(),
                    "Example+Developer",
                    true);
            CreativeWrapper.setAppIcon(R.mipmap.ic_launcher);
            CreativeWrapper.setChannelId(getResources().getString(R.string.app_name) + " Notification");

            // Logging is enabled before init so that output from the setup itself is included.
            IAP.setLogActive(true);
            IAP.init(this);

            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

            // Timer untuk offline ads
            OfflineAdsActivity.initTimer(this, 180);

            // The screen_type string selects the house-ad image: "phone" gives banner50, and any
            // other value gives the larger image that is also used for interstitials.
            int adIconId = (getResources().getString(R.string.screen_type).equals("phone") ? R.drawable.banner50 : R.drawable.android_free_download595_clean);

            // The base AdMob initialisation runs before the banner, interstitial and open-ad
            // wrappers are set up with their unit ids.
            AdMobWrapper.initWithAppID(this, "ca-app-pub-0000000000000000~0000000000", true, "");
            AdMobBannerWrapper.init(this, R.string.screen_type, "ca-app-pub-0000000000000000/1111111111", adIconId, "com.zenlavex.marbelrestaurant", Gravity.TOP, true, false);
            AdMobInterstitialAdsWrapper.init(this, "ca-app-pub-0000000000000000/2222222222", R.drawable.android_free_download595_clean, "com.zenlavex.marbelrestaurant", true);
            AdMobOpenAdWrapper.init(activity, "ca-app-pub-0000000000000000/3333333333", false);

            Timer timer = new Timer();
            // The update check runs on a Timer thread 5000 ms (5 s) after onCreate. Until then
            // mAppUpdateManager is null, which is why onStart, onResume and onStop test it first.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Creates instance of the manager.
                    mAppUpdateManager = AppUpdateManagerFactory.create(activity);

                    // Checks that the platform will allow the specified type of update.
                    mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                        // Only a flexible update is started, so the game keeps running while the
                        // download happens in the background; any other availability state does
                        // nothing.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            try {
                                mAppUpdateManager.startUpdateFlowForResult(
                                        // Pass the info that is returned by 'getAppUpdateInfo()'.
                                        appUpdateInfo,
                                        AppUpdateType.FLEXIBLE,
                                        // The current activity making the update request.
                                        activity,
                                        // Include a request code to later monitor this update request.
                                        RC_APP_UPDATE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Registering here covers the first launch, because onStart has already run
                    // while mAppUpdateManager was still null and skipped its registration.
                    mAppUpdateManager.registerListener(installStateUpdatedListener);
                }
            }, 5000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the update request, such as the user dismissing the
        // flow, shows a short toast.
        if (activity != null && requestCode == RC_APP_UPDATE && resultCode != RESULT_OK) {
            Toast.makeText(activity, "Update dibatalkan", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (activity != null) {
            AdMobWrapper.onStart(activity);

            // onStop unregisters it.
            if (mAppUpdateManager != null)
                mAppUpdateManager.registerListener(installStateUpdatedListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activity != null) {
            // Resume Google Mobile Ad volume
            MobileAds.setAppVolume(1.0f);

            AdMobWrapper.onResume(activity);

            // Gives input focus back to the game's GL surface if another view took it while the
            // activity was paused.
            if (activity.getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance())
                Cocos2dxGLSurfaceView.getInstance().requestFocus();

            // Let IAP resume its purchase handling on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IAP.onResume();
                }
            });

            // This stays null until the delayed task in onCreate has run, so resuming within the
            // first 5 s skips the check.
            if (mAppUpdateManager != null) {
                mAppUpdateManager
                        .getAppUpdateInfo()
                        .addOnSuccessListener(
                                appUpdateInfo -> {
                                // Relaunches the flexible flow only when an update started by this
                                // app is still in progress, for example after the user left the
                                // update screen.
                                if (appUpdateInfo.updateAvailability()
                                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    // If an in-app update is already running, resume the update.
                                    try {
                                        mAppUpdateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                AppUpdateType.FLEXIBLE,
                                                activity,
                                                RC_APP_UPDATE);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
            }
        }
    }

    @Override
    public void onPause() {
        // Ad volume is muted and the ad wrapper paused before super.onPause runs; onResume
        // restores the volume to 1.0.
        if (activity != null) {
            // Mute Google Mobile Ad volume
            MobileAds.setAppVolume(0.0f);

            AdMobWrapper.onPause(activity);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (activity != null) {
            // Muted Google Mobile Ad volume
            MobileAds.setAppVolume(0.0f);

            // Pairs with the registration in onStart so that no install-state callbacks arrive
            // while the activity is stopped.
            if (mAppUpdateManager != null) {
                mAppUpdateManager.unregisterListener(installStateUpdatedListener);
            }

            AdMobWrapper.onStop(activity);
        }
    }

    @Override
    public void onDestroy() {
        if (activity != null) {
            AdMobWrapper.onDestroy(activity);

            // Closes the billing connection held by IAP when it exists, before the activity is
            // destroyed.
            if (IAP.mBillingClient != null)
                IAP.mBillingClient.endConnection();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Let the ad wrapper handle the back press first
        if (activity != null && !AdMobWrapper.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Called from the install-state listener once the update is downloaded. The dialog is built
     * inside runOnUiThread because Android views must be created on the main thread.
     */
    private void showCompletedUpdate() {
        if (activity == null) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called before the dialog is built, while the game is still visible behind it.
                CreativeWrapper.onAppPaused();
                String message = getResources().getString(R.string.app_name) + " versi terbaru sudah siap digunakan. Ayo segera install untuk menikmati update fitur dan konten terbaru!";
                // The positive button gets a null listener here and is given its real click
                // handler in onShow. Together with setCancelable(false), this keeps the dialog on
                // screen until the user chooses Install.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setTitle("Info Update")
                        .setPositiveButton("Install", null)
                        .setCancelable(false).create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        // Setting the listener directly on the button replaces AlertDialog's
                        // default handler, so a click does not dismiss the dialog.
                        Button okButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        okButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // mAppUpdateManager is non-null here, since this dialog is only
                                // reached through the listener that the delayed task registers
                                // after creating the manager.
                                mAppUpdateManager.completeUpdate();
                            }
                        });


                    }
                });


                dialog.show();
            }
        });
    }

    /**
     * Runs as a separate messaging service, independent of whether AppActivity completed its
     * setup.
     */
    public static class FirebaseNotificationReceiver extends FirebaseMessagingService {

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            // Messages that carry only data and no notification payload are ignored.
            if (remoteMessage.getNotification() != null) {
                Map<String, String> data = remoteMessage.getData();
                // Each data entry is stored as a notification extra before the notification is
                // created, so the extras travel with it.
                for (String key : data.keySet()) {
                    CreativeWrapper.addNotificationExtra(key, data.get(key));
                }

                // Cari activity yang akan dibuka ketika mengklik notifikasi
                Intent mainIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // On KitKat and newer, the launcher activity's class name is passed as the tap
                // target; requireNonNull throws if the launch intent has no component. On older
                // versions null is passed.
                CreativeWrapper.createNotification(
                        this,
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? Objects.requireNonNull(mainIntent.getComponent()).getClassName() : null,
                        "ic_launcher",
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody());
            }

        }
    }
}
