package com.EllaVik;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.azazqureshi.rennovo.R;
import com.utils.GiftPrefs;

import java.util.Collections;
import java.util.List;

/**
 * The gift screen of the upgrade screen: lists the five gift packs and whether each is bought; a tap on a pack
 * starts its purchase in the store. Only a purchase the store delivers marks a pack bought.
 */
public class ProLockVersion extends AppCompatActivity {

    private BillingClient billingClient;
    private final String[] keys = {GiftPrefs.giftPack1Key, GiftPrefs.giftPack2Key, GiftPrefs.giftPack3Key,
            GiftPrefs.giftPack4Key, GiftPrefs.giftPack5Key};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GiftPrefs.getInstance(this);
        GiftPrefs.loadGiftPurchases();
        boolean[] bought = {GiftPrefs.giftPack1Bought, GiftPrefs.giftPack2Bought, GiftPrefs.giftPack3Bought,
                GiftPrefs.giftPack4Bought, GiftPrefs.giftPack5Bought};

        billingClient = BillingClient.newBuilder(getApplicationContext()).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
                        if (result.getResponseCode() == 0 && list != null) {
                            for (Purchase purchase : list) {
                                for (String sku : purchase.getSkus()) {
                                    int n = sku.charAt(sku.length() - 1) - '1';
                                    if (n >= 0 && n < keys.length) GiftPrefs.setGiftPurchased(keys[n], Boolean.TRUE);
                                }
                            }
                            recreate();
                        } else {
                            Toast.makeText(ProLockVersion.this, getString(R.string.payment_cancel_message), Toast.LENGTH_LONG).show();
                        }
                    }
                }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) { }
            public void onBillingServiceDisconnected() { }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText(R.string.gift_title_stubs);
        title.setTextSize(20);
        root.addView(title);
        for (int i = 0; i < keys.length; i++) {
            final int pack = i + 1;
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            row.setText(getString(R.string.gift_title_stubs) + " " + pack + ": "
                    + getString(bought[i] ? R.string.gift_bought_stubs : R.string.gift_not_bought_stubs));
            row.setEnabled(!bought[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("inapp")
                            .setSkusList(Collections.singletonList("com.azazqureshi.rennovo.gift" + pack)).build();
                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                            if (result.getResponseCode() == 0 && list != null && !list.isEmpty()) {
                                billingClient.launchBillingFlow(ProLockVersion.this,
                                        BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                            }
                        }
                    });
                }
            });
            root.addView(row);
        }
        TextView close = new TextView(this);
        close.setText(R.string.upgrade_close_stubs);
        close.setPadding(0, 24, 0, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null && billingClient.isReady()) billingClient.endConnection();
    }
}
