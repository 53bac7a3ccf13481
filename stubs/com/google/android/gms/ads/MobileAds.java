// Stand-in for Google Mobile Ads (its SDK needs Google Play services): it keeps the app's ad volume, and shows no ad.
package com.google.android.gms.ads;

public class MobileAds {

    public static float appVolume = 1.0f;

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
