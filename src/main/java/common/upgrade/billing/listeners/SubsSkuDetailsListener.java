package common.upgrade.billing.listeners;

import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;

import java.util.List;

/**
 * Subscription details: monthly fills the easy plan, yearly the most popular one, with their prices.
 */
public class SubsSkuDetailsListener implements SkuDetailsResponseListener {

    private final LUpgradeInAppActivity activity;

    public SubsSkuDetailsListener(LUpgradeInAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, final List<SkuDetails> list) {
        if (result.getResponseCode() != 0 || list == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (SkuDetails details : list) {
                    if (details.getSku().endsWith(".monthly")) {
                        LUpgradeInAppActivity.easyPurchase = details;
                        activity.monthlyPriceText.setText(details.getPrice());
                        activity.monthlyProgress.setVisibility(View.GONE);
                    } else if (details.getSku().endsWith(".yearly")) {
                        LUpgradeInAppActivity.mostPopularPurchase = details;
                        activity.yearlyPriceText.setText(details.getPrice());
                        activity.yearlyProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
