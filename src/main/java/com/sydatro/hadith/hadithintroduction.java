package com.sydatro.hadith;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AppSettings;

/**
 * Info page opened by InfoPageLauncher.openInfoPage: extra "infopage" names an asset html page
 * (shown from file:///android_asset/) or holds the text itself. The title is the page's own title.
 */
public class hadithintroduction extends Activity {

	TextView titleView;
	WebView webView;
	String infoPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadithintroduction);

		infoPage = getIntent().getStringExtra("infopage");
		if (infoPage == null) {
			infoPage = "";
		}
		titleView = (TextView) findViewById(R.id.lblTitle);
		webView = (WebView) findViewById(R.id.webviewhistory);
		webView.setBackgroundColor(0);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (view.getTitle() != null && !url.contains(view.getTitle())) {
					titleView.setText(view.getTitle());
				}
			}
		});
		String lower = infoPage.toLowerCase();
		if (lower.endsWith(".html") || lower.endsWith(".htm")) {
			webView.loadUrl("file:///android_asset/" + infoPage);
		} else {
			webView.loadDataWithBaseURL("file:///android_asset/", android.text.TextUtils.htmlEncode(infoPage).replace("\n", "<br>"), "text/html", "UTF-8", null);
		}

		findViewById(R.id.rllike).setVisibility(View.INVISIBLE);
		findViewById(R.id.rllock).setVisibility(View.INVISIBLE);
		findViewById(R.id.rlaboutus).setVisibility(View.INVISIBLE);
		findViewById(R.id.rlbackview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
		AdView mAdView = findViewById(R.id.adView);
		if (!AppSettings.isPurchased) {
			nativeAdLayout.setVisibility(View.VISIBLE);
			mAdView.loadAd(new AdRequest.Builder().build());
		} else {
			nativeAdLayout.setVisibility(View.GONE);
		}
	}
}
