/*
 * Menu screen that lists two dua collections and passes the choice to the rabbanaDuas screen
 * through DuaSettings preferences. A tapped row writes the collection's table name, title and
 * index, shows the shared progress dialog and starts rabbanaDuas; DuaListFragment dismisses that
 * dialog once its list is loaded. Unpurchased users get a banner in onCreate and, on leaving, an
 * interstitial whose pacing is kept in AdManager's preferences. The back button goes through
 * onBackPressed, so the same ad rule applies to both ways out.
 */
package com.Selteria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Selteria.adapters.DuaListAdapter;
import com.Selteria.settings.DuaSettings;
import com.azazqureshi.rennovo.R;
import com.com.duainfotech.inappbilling.util.PurchaseChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AdManager;
import com.utils.AppSettings;

import java.util.Calendar;

public class DuaActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static so DuaListFragment can dismiss it after loading the list; each onCreate replaces it.
     */
    public static ProgressDialog progressDialog;
    String[] headers;
    ListView duaList;
    RelativeLayout backButton;
    RelativeLayout moreAppsButton;
    LinearLayout nativeAdLayout;
    private DuaDatabaseHelper duaHelper;

    @Override
    public void onBackPressed() {
        // Fetched before reading the static isPurchased flag; the returned instance is not kept.
        AppSettings.getInstance(this);
        if (!AppSettings.isPurchased) {
            // Installed before any ad is shown so that closing the ad is what finishes the
            // activity; it is installed even when no ad ends up showing.
            AdManager.adClosedListener = new AdManager.AdClosedListener() {
                @Override
                public final void onAdClosed() {
                    DuaActivity.this.finish();
                }
            };
            // Counter of exits since the last counted ad, starting at 1 when nothing is stored
            // yet.
            int adCounter = AdManager.prefs.getInt("NormalAdvFlag", 1);
            AdManager.prefsEditor.putBoolean("exitAdFlag", true);
            Calendar calendar = Calendar.getInstance();
            boolean showAd;
            // an exit ad is shown on the first exit of a day and then on every sixth exit
            if (AdManager.prefs.getInt("adToday", 0) != calendar.get(Calendar.DAY_OF_YEAR)) {
                AdManager.prefsEditor.putInt("adToday", calendar.get(Calendar.DAY_OF_YEAR));
                AdManager.prefsEditor.commit();
                AdManager.prefsEditor.putBoolean("exitAdFlag", false);
                showAd = true;
            } else {
                showAd = false;
            }
            if (!showAd) {
                // Worked example: a stored counter of 5 becomes 6 with no ad; on the next exit the
                // counter reads 6, so it is reset to 1 and an ad is due.
                if (adCounter == 6) {
                    AdManager.prefsEditor.putInt("NormalAdvFlag", 1);
                    AdManager.prefsEditor.commit();
                    AdManager.prefsEditor.putBoolean("exitAdFlag", false);
                    showAd = true;
                } else {
                    AdManager.prefsEditor.putInt("NormalAdvFlag", adCounter + 1);
                    AdManager.prefsEditor.commit();
                }
            }
            // An ad that is due but not yet loaded is not waited for: a load is requested for a
            // later exit and the activity finishes now.
            if (showAd && AdManager.interstitialAd.isLoaded()) {
                AdManager.interstitialAd.show();
            } else {
                // The load is requested only when AdManager has a context and PurchaseChecker
                // reports availability.
                if (AdManager.context != null && PurchaseChecker.isAvailable(AdManager.context) && showAd) {
                    AdManager.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
                // exitAdFlag ends up true whenever no ad is shown, and false only when one is.
                AdManager.prefsEditor.putBoolean("exitAdFlag", true);
                showAd = false;
            }
            // Commits the pending exitAdFlag writes made after the earlier commits for the day and
            // the counter.
            AdManager.prefsEditor.commit();
            if (showAd) {
                // the ad listener finishes the activity once the ad is closed
                return;
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Going back through onBackPressed applies the exit ad rule to this button too.
        if (id == backButton.getId()) {
            onBackPressed();
        }
        if (id == moreAppsButton.getId()) {
            // With no app able to handle ACTION_VIEW for the link, ActivityNotFoundException is
            // caught and the user gets a toast instead of a crash.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://apps.example/droid-islamic.html")));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duamain);

        // setStatusBarColor only takes effect when system bar backgrounds are drawn and
        // translucent status is cleared, and all three calls need Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);

        // Purchased users get the ad container hidden and no banner request.
        if (!AppSettings.isPurchased) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            nativeAdLayout.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }

        // Row order here sets the positions handled in onItemClick: 0 for the first header, 1 for
        // the second.
        headers = new String[]{getResources().getString(R.string.rabnaduaheader), getResources().getString(R.string.prophetheader)};
        DuaSettings.loadSettings(this);
        duaHelper = new DuaDatabaseHelper(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("" + getResources().getString(R.string.wait));
        // Not cancelable, so the dialog stays up until DuaListFragment dismisses it after loading.
        progressDialog.setCancelable(false);
        backButton = (RelativeLayout) findViewById(R.id.rlBack);
        moreAppsButton = (RelativeLayout) findViewById(R.id.rlmoreapps);
        duaList = (ListView) findViewById(R.id.listviewduas);
        duaList.setAdapter(new DuaListAdapter(this, headers));
        duaList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Settings are reloaded before each tap writes through DuaSettings.prefsEditor.
        DuaSettings.loadSettings(this);
        switch (position) {
            case 0:
                Log.i("inswitch", "appvendor");
                DuaSettings.prefsEditor.putString("duaNames", getResources().getString(R.string.rabnaduaheader));
                DuaSettings.prefsEditor.putString("tableName", "tbl_data");
                DuaSettings.prefsEditor.putBoolean("isRabbnaDua", true);
                // The index written as duasno is what DuaListFragment reads back through
                // DuaSettings.duasNo to choose the table it queries.
                DuaSettings.prefsEditor.putInt("duasno", 0);
                DuaSettings.prefsEditor.commit();
                // Shown before starting the next screen; DuaListFragment.loadDuas dismisses it
                // once the list is filled.
                progressDialog.show();
                startActivity(new Intent(this, rabbanaDuas.class));
                return;
            case 1:
                DuaSettings.prefsEditor.putString("duaNames", getResources().getString(R.string.prophetheader));
                DuaSettings.prefsEditor.putString("tableName", "tbl_prophetDuas");
                DuaSettings.prefsEditor.putInt("duasno", 1);
                DuaSettings.prefsEditor.putBoolean("isRabbnaDua", false);
                DuaSettings.prefsEditor.commit();
                progressDialog.show();
                startActivity(new Intent(this, rabbanaDuas.class));
                return;
            // headers holds two entries, so only positions 0 and 1 are expected; any other
            // position does nothing.
            default:
        }
    }
}
