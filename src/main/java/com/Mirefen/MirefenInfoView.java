/*
 * Activity that shows an HTML page bundled in the app assets in a WebView under a title bar, with
 * a back control that finishes it. The page file and the title come from intent extras. The
 * header's like, lock and about buttons are hidden, and a banner ad is requested only when
 * AppSettings.isPurchased is false.
 */
package com.Mirefen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AppSettings;

public class MirefenInfoView extends Activity {

	RelativeLayout likeLayout;
	RelativeLayout lockLayout;
	RelativeLayout aboutUsLayout;
	RelativeLayout backLayout;
	TextView titleView;
	LinearLayout nativeAdLayout;
	WebView webView;
	String infoPage;
    String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadithintroduction);

        // getExtras() is null for an intent without extras, so the caller must supply both
        // "infopage" (a path relative to the assets folder) and "pageTitle".
        infoPage = getIntent().getExtras().getString("infopage");
        pageTitle = getIntent().getExtras().getString("pageTitle");
        likeLayout = (RelativeLayout) findViewById(R.id.rllike);
		lockLayout = (RelativeLayout) findViewById(R.id.rllock);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rlaboutus);
		backLayout = (RelativeLayout) findViewById(R.id.rlbackview);
		titleView = (TextView) findViewById(R.id.lblTitle);
        nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
		titleView.setText(pageTitle);
		likeLayout.setVisibility(View.INVISIBLE);
		lockLayout.setVisibility(View.INVISIBLE);
		aboutUsLayout.setVisibility(View.INVISIBLE);
		webView = (WebView) findViewById(R.id.webviewhistory);
        // A transparent background lets the layout background show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl("file:///android_asset/" + infoPage);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // Ad code
        AdView mAdView = findViewById(R.id.adView);
        if (!AppSettings.isPurchased) {
            // Not purchased, so ads are shown.
            nativeAdLayout.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
          // For purchased users the container is set to GONE, so it takes no space in the layout.
          nativeAdLayout.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
