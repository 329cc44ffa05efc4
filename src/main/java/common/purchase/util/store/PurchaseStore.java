package common.purchase.util.store;

import android.content.Context;

/**
 * Keeps the order id of the last purchase the store delivered.
 */
public final class PurchaseStore {

    public static final String ORDER_ID_KEY = "lastOrderId";

    public static void savePurchase(Context context, String orderId) {
        context.getSharedPreferences("IslamicProSettings", Context.MODE_PRIVATE).edit()
                .putString(ORDER_ID_KEY, orderId).commit();
    }
}
