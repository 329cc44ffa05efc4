/*
 * Shows a remote promotional page in a full WebView, with a loading dialog that stays up until the
 * first page finishes. JavaScript, zoom controls and a wide, overview-fitted viewport are enabled
 * before the page loads. Links followed inside the page load in the same WebView. Both the back
 * key and the close view start HomeScreen and finish this activity, so back never returns to an
 * earlier screen.
 */
package com.rennovo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;

public class appweblink extends Activity {
    WebView webView;
    ProgressDialog progressDialog;
    RelativeLayout closeButton;

    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeScreen.class));
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appweblink);
        this.webView = (WebView) findViewById(R.id.weblinkview);
        this.closeButton = (RelativeLayout) findViewById(R.id.rlClose);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.loading));
        // The dialog is shown before loading starts and is dismissed only by
        // PromoPageClient.onPageFinished.
        this.progressDialog.show();
        this.webView.setWebViewClient(new PromoPageClient(this));
        this.webView.loadUrl("http://promo.example/newapp.html");
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(appweblink.this.getApplicationContext(), HomeScreen.class);
                appweblink.this.startActivity(intent);
                appweblink.this.finish();
            }
        });
    }

    static final class PromoPageClient extends WebViewClient {
        final appweblink activity;

        PromoPageClient(appweblink activity) {
            this.activity = activity;
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation inside this WebView
            // instead of handing links to another app.
            view.loadUrl(url);
            return true;
        }

        public final void onPageFinished(WebView view, String url) {
            // onPageFinished can run once for each page or redirect, so the isShowing check keeps
            // later calls from dismissing an already closed dialog.
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
}
