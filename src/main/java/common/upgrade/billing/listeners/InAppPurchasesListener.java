package common.upgrade.billing.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;

import java.util.List;

import common.pro.ProManager;

/**
 * Owned one-time products: the pro product marks the one-time plan bought.
 */
public class InAppPurchasesListener implements PurchasesResponseListener {

    private final LUpgradeInAppActivity activity;

    public InAppPurchasesListener(LUpgradeInAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
        if (result.getResponseCode() != 0 || list == null) return;
        boolean owned = false;
        for (Purchase purchase : list) {
            for (String sku : purchase.getSkus()) {
                if (sku.endsWith(".pro")) owned = true;
            }
        }
        ProManager.setOneTimePurchased(owned);
        if (owned) ProManager.savePreference("ispurchase", Boolean.TRUE);
        activity.proManager.refreshPurchaseState();
    }
}
