package common.upgrade.billing.listeners;

import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;

import java.util.List;

/**
 * One-time product details: fills the best plan and its price.
 */
public class InAppSkuDetailsListener implements SkuDetailsResponseListener {

    private final LUpgradeInAppActivity activity;

    public InAppSkuDetailsListener(LUpgradeInAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, final List<SkuDetails> list) {
        if (result.getResponseCode() != 0 || list == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SkuDetails details : list) {
                    if (details.getSku().endsWith(".pro")) {
                        LUpgradeInAppActivity.bestPurchase = details;
                        activity.oneTimePriceText.setText(details.getPrice());
                        activity.oneTimeProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
