// Stand-in for the maker's AdMob banner (com.zenlavex.library): it keeps the banner's icon, and shows no ad.
package com.zenlavex.library;

import android.app.Activity;

public class AdMobBannerWrapper {

    public static int adIconId;

    public static void init(Activity activity, int screenType, String adUnitId, int iconId, String promoPackage, int gravity, boolean testMode, boolean visible) {
        adIconId = iconId;
    }
}
