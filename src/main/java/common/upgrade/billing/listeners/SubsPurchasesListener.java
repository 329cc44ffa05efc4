package common.upgrade.billing.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;

import java.util.List;

import common.pro.ProManager;

/**
 * Owned subscriptions: sets the monthly / yearly flags.
 */
public class SubsPurchasesListener implements PurchasesResponseListener {

    private final LUpgradeInAppActivity activity;

    public SubsPurchasesListener(LUpgradeInAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
        if (result.getResponseCode() != 0 || list == null) return;
        boolean monthly = false, yearly = false;
        for (Purchase purchase : list) {
            for (String sku : purchase.getSkus()) {
                if (sku.endsWith(".monthly")) monthly = true;
                if (sku.endsWith(".yearly")) yearly = true;
            }
        }
        ProManager.isMonthlySubscribed = monthly;
        ProManager.isYearlySubscribed = yearly;
        if (monthly || yearly) ProManager.savePreference("ispurchase", Boolean.TRUE);
        activity.proManager.refreshPurchaseState();
    }
}
