// Stand-in for the maker's AdMob interstitial (com.zenlavex.library): it shows no ad.
package com.zenlavex.library;

import android.app.Activity;

public class AdMobInterstitialAdsWrapper {

    public static void init(Activity activity, String adUnitId, int iconId, String promoPackage, boolean testMode) {
    }
}
