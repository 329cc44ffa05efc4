package com.rennovo;

import com.utils.PurchaseCallback;

/** Rate-us prompt result: nothing more to do on the home screen. */
final class HomeScreen$16 implements PurchaseCallback {
    final HomeScreen activity;

    HomeScreen$16(HomeScreen activity) {
        this.activity = activity;
    }

    public final boolean onRateResult(boolean isSuccess, boolean isConsumable, String productIdentifier) {
        return isSuccess;
    }
}
