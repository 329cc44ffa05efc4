/*
 * Shows bedtime information from a local HTML asset over the layout's background, with a teal
 * status bar on newer devices. The asset file name comes from a string resource, so each language
 * can point to its own page. Tapping the back view opens HomeScreen without finishing this
 * activity, so the bedtime screen stays on the back stack beneath it.
 */
package com.rennovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public class bedtime extends Activity {
    WebView webView;
    RelativeLayout container;
    TextView infoLabel;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bedtime);
        // setStatusBarColor exists only from API 21, and it takes effect only when the window
        // draws the system bar backgrounds and the translucent status flag is cleared, which is
        // why both flags are set first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        this.webView = (WebView) findViewById(R.id.webviewhistory);
        // A color of 0 is fully transparent, so the layout behind the WebView shows through the
        // page.
        this.webView.setBackgroundColor(0);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The viewport settings are applied after loadUrl; they are set on the WebView before the
        // asset finishes loading asynchronously.
        this.webView.loadUrl("file:///android_asset/" + getResources().getString(R.string.bedtimeinfo));
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.container = (RelativeLayout) findViewById(R.id.rlbackview);
        this.infoLabel = (TextView) findViewById(R.id.lblbedtimetext);
        this.container.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // finish() is not called here, so pressing back from HomeScreen returns to this
                // screen.
                Intent intent = new Intent(bedtime.this.getApplicationContext(), HomeScreen.class);
                bedtime.this.startActivity(intent);
            }
        });
    }

    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
