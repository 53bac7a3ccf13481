// Stand-in for the maker's AdMob open ad (com.zenlavex.library): it shows no ad.
package com.zenlavex.library;

import android.app.Activity;

public class AdMobOpenAdWrapper {

    public static void init(Activity activity, String adUnitId, boolean testMode) {
    }
}
