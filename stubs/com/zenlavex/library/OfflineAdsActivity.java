// Stand-in for the maker's offline ads (com.zenlavex.library): it shows no ad.
package com.zenlavex.library;

import android.app.Activity;

public class OfflineAdsActivity {

    public static void initTimer(Activity activity, int seconds) {
    }
}
