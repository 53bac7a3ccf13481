// Stand-in for the maker's AdMob wrapper (com.zenlavex.library): it shows no ad.
package com.zenlavex.library;

import android.app.Activity;

public class AdMobWrapper {

    public static void initWithAppID(Activity activity, String appId, boolean testMode, String testDevice) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** Takes the back key only while an ad shows, which never happens here. */
    public static boolean onBackPressed() {
        return false;
    }
}
