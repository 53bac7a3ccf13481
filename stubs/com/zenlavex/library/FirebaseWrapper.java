// Stand-in for the maker's Firebase wrapper (com.zenlavex.library): a plain stand-in.
package com.zenlavex.library;

import android.app.Activity;

public class FirebaseWrapper {

    public static void init(Activity activity) {
    }
}
