package com.rennovo;

import com.utils.PurchaseCallback;

/** Rate-us prompt result: nothing more to do on the home screen. */
final class HomeScreenRateResultCallback implements PurchaseCallback {
    final HomeScreen activity;

    HomeScreenRateResultCallback(HomeScreen activity) {
        this.activity = activity;
    }

    public final boolean onRateResult(boolean isSuccess, boolean isConsumable, String productIdentifier) {
        return isSuccess;
    }
}
