package com.rennovo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class appweblink$2 extends WebViewClient {
    final appweblink activity;

    appweblink$2(appweblink activity) {
        this.activity = activity;
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    public final void onPageFinished(WebView view, String url) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
