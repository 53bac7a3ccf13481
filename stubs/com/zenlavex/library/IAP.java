// Stand-in for the maker's in-app billing helper (com.zenlavex.library): it runs the real BillingClient.
package com.zenlavex.library;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryPurchasesParams;

public class IAP {

    public static BillingClient mBillingClient;
    private static boolean logActive;

    public static void setLogActive(boolean active) {
        logActive = active;
    }

    private static void log(String message) {
        if (logActive) Log.d("IAP", message);
    }

    public static void init(Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener((result, purchases) -> log("Purchases updated: " + result.getResponseCode()))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                log("Billing setup finished: " + result.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("Billing service disconnected");
            }
        });
    }

    public static void onResume() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> log("Purchases: " + purchases.size() + ", code " + result.getResponseCode()));
    }
}
