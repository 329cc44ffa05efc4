package com.com.duainfotech.inappbilling.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks before an ad or a paid download: is a network up, is the stored purchase valid.
 */
public final class PurchaseChecker {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isOnline(context);
    }

    /** True only when the purchase flag saved after a store purchase is set. */
    public static boolean isPurchaseValid(Context context) {
        return context.getSharedPreferences("IslamicProSettings", Context.MODE_PRIVATE).getBoolean("ispurchase", false);
    }
}
