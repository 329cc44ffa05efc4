/*
 * Shows a plan-selection upgrade screen, connects to Google Play Billing and launches a purchase
 * for the plan the user has picked. onCreate finds the views, routes all clicks to onClick and
 * builds the BillingClient with a purchase-update listener. Once billing setup reports OK, it asks
 * for product details and existing purchases through listener objects that are handed this
 * activity. At purchase time onClick reads the three static SkuDetails fields and shows a toast
 * instead of buying while the needed one is null. updateUi turns ProManager's static purchase
 * flags into the status label and runs on create, on resume, after purchases and after purchase
 * queries.
 */
package com.com.duainfotech.inappbilling;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.text.TextUtilsCompat;
import android.support.v7.app.AppCompatActivity;

import com.EllaVik.ProLockVersion;
import com.azazqureshi.rennovo.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rennovo.welcomescreen;

import common.pro.ConfigManager;
import common.pro.ProManager;
import common.purchase.util.store.PurchaseStore;
import common.upgrade.billing.listeners.InAppPurchasesListener;
import common.upgrade.billing.listeners.InAppSkuDetailsListener;
import common.upgrade.billing.listeners.SubsPurchasesListener;
import common.upgrade.billing.listeners.SubsSkuDetailsListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LUpgradeInAppActivity extends AppCompatActivity implements View.OnClickListener {
    //region - Declaration
    public static SkuDetails mostPopularPurchase;
    /**
     * Static, so these outlive any single activity instance. Nothing in this class assigns them,
     * and onClick treats null as details not yet loaded.
     */
    public static SkuDetails easyPurchase;
    public static SkuDetails bestPurchase;

    /**
     * Plan ids compared against selectedPlan. Each layout click stores one of these values.
     */
    private final int easyPlanId = 1;
    private final int mostPopularId = 2;
    private final int bestPlanId = 3;
    public ProManager proManager;
    public ImageView closeButton;
    public ImageView giftButton;
    public LinearLayout bestLayout;
    public LinearLayout mostLayout;
    public LinearLayout easyLayout;
    public TextView tryFreeButton;
    public TextView monthlyPriceText;
    public TextView yearlyPriceText;
    public TextView oneTimePriceText;
    public TextView planText;
    public TextView statusText;
    public TextView restoreButton;
    public ProgressBar monthlyProgress;
    public ProgressBar yearlyProgress;
    public ProgressBar oneTimeProgress;
    /**
     * The most popular plan (2) is preselected, so pressing the try button right away buys that
     * plan if its details exist.
     */
    public int selectedPlan = mostPopularId;
    public ConfigManager configManager;
    /**
     * Stays null until onCreate builds it. queryPurchases and onDestroy check for null before
     * using it.
     */
    public BillingClient billingClient;



    //endregion

    //For loading the price and plans upon querying the play store
    public static void loadSkuDetails(LUpgradeInAppActivity lUpgradeInAppActivity) {
        // Query for basic products using our in-app list of SKUs.
        ArrayList<String> product = new ArrayList<>();
        // The single one-time product goes in its own query because its type is "inapp", not
        // "subs".
        product.add("com.azazqureshi.rennovo.pro");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(product);
        params.setType("inapp");
        // Returns at once. Results arrive later in InAppSkuDetailsListener, which is given this
        // activity. This method is only called after billing setup reports OK.
        lUpgradeInAppActivity.billingClient.querySkuDetailsAsync(params.build(), new InAppSkuDetailsListener(lUpgradeInAppActivity));

        // A fresh list and builder are used so the first query's parameters are left as they were.
        product = new ArrayList<>();
        product.add("com.azazqureshi.rennovo.monthly");
        product.add("com.azazqureshi.rennovo.yearly");
        params = SkuDetailsParams.newBuilder();
        params.setSkusList(product);
        // Both subscription SKUs share one query of type "subs", answered by
        // SubsSkuDetailsListener.
        params.setType("subs");
        lUpgradeInAppActivity.billingClient.querySkuDetailsAsync(params.build(), new SubsSkuDetailsListener(lUpgradeInAppActivity));
    }

    /**
     * Static wrapper that takes the activity explicitly. The anonymous purchase listener below
     * reaches the activity through it.
     */
    public static void showPaymentMessage(LUpgradeInAppActivity lUpgradeInAppActivity, String str) {
        lUpgradeInAppActivity.showToast(str);
    }

    /**
     * Static counterpart of updateUi, called from the purchase listener after purchases are
     * stored.
     */
    public static void refreshUiFromActivity(LUpgradeInAppActivity lUpgradeInAppActivity) {
        lUpgradeInAppActivity.updateUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_in_app);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The screen name sent with the analytics event is the class's simple name.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, LUpgradeInAppActivity.class.getSimpleName());

        // Log the upgrade screen visit.
        mFirebaseAnalytics.logEvent("AND_Upgrade_Pg", bundle);

        configManager = ConfigManager.getInstance(getApplicationContext());

        configManager.load();
        proManager = ProManager.getInstance(this);
        // Runs before the first updateUi call below.
        proManager.refreshPurchaseState();
        closeButton = ((ImageView) findViewById(R.id.imgClose));
        giftButton = ((ImageView) findViewById(R.id.imgGift));
        bestLayout = ((LinearLayout) findViewById(R.id.layoutBest));
        mostLayout = ((LinearLayout) findViewById(R.id.layoutMost));
        easyLayout = ((LinearLayout) findViewById(R.id.layoutEasy));
        tryFreeButton = ((TextView) findViewById(R.id.lblTryFreeFor7Days));
        restoreButton = ((TextView) findViewById(R.id.lblRestore));
        planText = ((TextView) findViewById(R.id.lblStatus));
        statusText = ((TextView) findViewById(R.id.lblTxtStatus));
        // updateUi uses planText, statusText, the three layouts and tryFreeButton, which are all
        // found above. Moving this call earlier would dereference null views. The price texts and
        // progress bars found after it are not used by updateUi.
        updateUi();
        monthlyPriceText = ((TextView) findViewById(R.id.lblMonthlyRs));
        yearlyPriceText = ((TextView) findViewById(R.id.lblYearlyRs));
        oneTimePriceText = ((TextView) findViewById(R.id.lblOneTimeRs));
        monthlyProgress = ((ProgressBar) findViewById(R.id.progressMonthly));
        yearlyProgress = ((ProgressBar) findViewById(R.id.progressYearly));
        oneTimeProgress = ((ProgressBar) findViewById(R.id.progressOneTime));

        closeButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        bestLayout.setOnClickListener(this);
        mostLayout.setOnClickListener(this);
        easyLayout.setOnClickListener(this);
        tryFreeButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);


        PurchasesUpdatedListener purchasesListener;
        // Receives the outcome of every launchBillingFlow started from onClick.
        purchasesListener = new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
                // Response code 0 is the billing library's OK. Any other code, and also OK with a
                // null list, falls to the else branch. For example, a user-cancel code of 1 shows
                // the cancel message, and so does any billing error.
                if (result.getResponseCode() == 0 && list != null) {
                    Log.e("INAPPLOG", "First " + list);
                    if (list != null) {
                        // Only the order id of each purchase is stored. The success toast is shown
                        // once per update, however many purchases it holds.
                        for (Purchase purchase : list) {
                            String orderId = purchase.getOrderId();
                            PurchaseStore.savePurchase(getApplicationContext(), orderId);
                            Log.e("INAPPLOG", "" + purchase.getOrderId());
                        }
                        showPaymentMessage(LUpgradeInAppActivity.this, "Payment Successfully Done!");
                    }
                    // Refreshes the labels and plan lock after saving, so a one-time purchase
                    // disables the plan choices at once.
                    refreshUiFromActivity(LUpgradeInAppActivity.this);
                } else {
                    Toast.makeText(LUpgradeInAppActivity.this, getString(R.string.payment_cancel_message), Toast.LENGTH_LONG).show();
                }
            }
        };


        Context applicationContext = getApplicationContext();
        // Throws if there is no application context, before any billing client is built.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(purchasesListener).build();
            this.billingClient.startConnection(new BillingClientStateListener() {
                // A disconnect is ignored and no reconnect is tried. Product details and purchases
                // are only loaded if the first setup succeeds.
                public void onBillingServiceDisconnected() {
                }

                public void onBillingSetupFinished(BillingResult result) {
                    // Product details and purchases are queried only on an OK setup. On failure
                    // the static SkuDetails keep whatever values they already had.
                    if (result.getResponseCode() == 0) {
                        loadSkuDetails(LUpgradeInAppActivity.this);
                        queryPurchases();
                    }

                }
            });
        }
    }


    /**
     * Reads the static ProManager flags and updates the views to match.
     */
    public final void updateUi() {
        boolean isOneTime = ProManager.isOneTimePurchased();
        // Checked in priority order: one-time, then yearly, then monthly, then free. If
        // isPurchased is true but none of the three specific flags is set, planText keeps its
        // previous text and colour.
        if (isOneTime) {
            planText.setText(getString(R.string.one_time));
            planText.setTextColor(getResources().getColor(R.color.green));
        } else if (ProManager.isYearlySubscribed) {
            planText.setText(getString(R.string.yearly));
            planText.setTextColor(getResources().getColor(R.color.green));

        } else if (ProManager.isMonthlySubscribed) {
            planText.setText(getString(R.string.monthly));
            planText.setTextColor(getResources().getColor(R.color.green));
        } else if (!ProManager.isPurchased) {
            planText.setText(getString(R.string.free));
            planText.setTextColor(Color.RED);
        }
        // A one-time purchase locks all three plans and the try button, highlights the best plan
        // and greys the button. selectedPlan itself is not changed.
        if (isOneTime) {

            easyLayout.setClickable(false);
            bestLayout.setClickable(false);
            mostLayout.setClickable(false);
            easyLayout.setEnabled(false);
            mostLayout.setEnabled(false);
            bestLayout.setEnabled(false);
            easyLayout.setBackgroundResource(0);
            mostLayout.setBackgroundResource(0);
            bestLayout.setBackgroundResource(R.drawable.selected_red);
            tryFreeButton.setClickable(false);
            tryFreeButton.setEnabled(false);
            tryFreeButton.setBackgroundResource(R.drawable.gray_rounded_btn);
        } else {
            // The unlocked branch restores clickability and the green button but leaves the layout
            // backgrounds alone, so the current highlight stays.
            tryFreeButton.setClickable(true);
            tryFreeButton.setEnabled(true);
            easyLayout.setClickable(true);
            bestLayout.setClickable(true);
            mostLayout.setClickable(true);
            easyLayout.setEnabled(true);
            mostLayout.setEnabled(true);
            bestLayout.setEnabled(true);
            tryFreeButton.setBackgroundResource(R.drawable.green_rounded_btn);
        }

        // A layout direction of 0 means left-to-right, so any non-zero value is treated as a
        // right-to-left locale.
        boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0;
        if (rtl) {
            // The colon side depends on both checks. With an RTL locale, languageDirection 1 gives
            // "Status :" and any other value gives ": Status". With an LTR locale the two results
            // are swapped.
            if (ProManager.languageDirection == 1)
                statusText.setText(getString(R.string.status) + " :");
            else
                statusText.setText(": " + getString(R.string.status));
        } else {
            if (ProManager.languageDirection == 1)
                statusText.setText(": " + getString(R.string.status));
            else
                statusText.setText(getString(R.string.status) + " :");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the purchase flow
        if (2012 == requestCode)
        {
            // Handles only request code 2012. RESULT_OK sets both the stored "ispurchase"
            // preference and the static flag before refreshing. Result codes other than OK and
            // canceled do nothing.
            if (resultCode == RESULT_OK) {
                ProManager.savePreference("ispurchase", Boolean.TRUE);
                ProManager.isPurchased = Boolean.TRUE;
                proManager.refreshPurchaseState();
                showPaymentMessage(LUpgradeInAppActivity.this, "Payment Successfully Done!");
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(LUpgradeInAppActivity.this, getResources().getString(R.string.payment_cancel_message), Toast.LENGTH_LONG).show();
            }
        }
    }

    //region - OnClick
    @Override
    public void onClick(View view) {
        // Dispatches on view id, because every clickable view shares this listener.
        switch (view.getId()) {
            case R.id.imgGift:
                startActivity(new Intent(LUpgradeInAppActivity.this, ProLockVersion.class));
                break;
            case R.id.lblTryFreeFor7Days:
                // The selected plan launches only if its matching SkuDetails is loaded. For
                // example, with selectedPlan 2 and mostPopularPurchase null, the easy check also
                // fails because 2 is not 1, so the toast is shown.
                if (selectedPlan == bestPlanId && bestPurchase != null) {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(bestPurchase);
                    BillingFlowParams params = builder.build();
                    // The purchase result arrives in purchasesListener, not as a return value
                    // here.
                    billingClient.launchBillingFlow(LUpgradeInAppActivity.this, params);

                } else if (selectedPlan == mostPopularId && mostPopularPurchase != null) {

                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(mostPopularPurchase);
                    BillingFlowParams params = builder.build();
                    billingClient.launchBillingFlow(LUpgradeInAppActivity.this, params);

                } else if (selectedPlan == easyPlanId && easyPurchase != null) {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(easyPurchase);
                    BillingFlowParams params = builder.build();
                    billingClient.launchBillingFlow(LUpgradeInAppActivity.this, params);

                } else {
                    Toast.makeText(getApplicationContext(), "Purchase details not loaded properly! Please come back again to have details loaded properly.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.lblRestore:
                // Restoring is delegated to a static method of welcomescreen, which is given this
                // activity.
                welcomescreen.restorePurchases(LUpgradeInAppActivity.this);
                break;
            case R.id.imgClose:
                this.finish();
                break;
            case R.id.layoutEasy:
                // Plan layout clicks only move the red highlight and record selectedPlan. Nothing
                // is bought until the try button is pressed.
                easyLayout.setBackgroundResource(R.drawable.selected_red);
                mostLayout.setBackgroundResource(0);
                bestLayout.setBackgroundResource(0);
                selectedPlan = easyPlanId;
                break;
            case R.id.layoutMost:
                easyLayout.setBackgroundResource(0);
                mostLayout.setBackgroundResource(R.drawable.selected_red);
                bestLayout.setBackgroundResource(0);
                selectedPlan = mostPopularId;
                break;
            case R.id.layoutBest:
                easyLayout.setBackgroundResource(0);
                mostLayout.setBackgroundResource(0);
                bestLayout.setBackgroundResource(R.drawable.selected_red);
                selectedPlan = bestPlanId;
                break;
        }
    }

    public final void showToast(String message) {

        // Uses the long duration. Both success messages shown in this class go through here.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    public void queryPurchases() {
        // Skipped entirely if called before onCreate has built the client.
        if (billingClient != null) {
            billingClient.queryPurchasesAsync("inapp", new InAppPurchasesListener(LUpgradeInAppActivity.this));

            billingClient.queryPurchasesAsync("subs", new SubsPurchasesListener(LUpgradeInAppActivity.this));

            // Both queries above are asynchronous. This check and the updateUi call after it use
            // the ProManager flags as they stand when the queries are issued.
            if (ProManager.isOneTimePurchased() || ProManager.isYearlySubscribed || ProManager.isMonthlySubscribed) {
                showToast("Restore Done!");
            }
            updateUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is ended only when the client is ready. A client that never finished
        // setup is left as it is.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the status and plan lock when the user returns from another screen, such as
        // the gift or restore flows.
        updateUi();
    }
}
