/*
 * Shows a web page in a WebView, either a fixed catalogue page by default or the URL passed as
 * "myopenUri". Tapping the cancel area restarts HomeScreen in a fresh task and closes this screen.
 * When the launching intent carries non-empty pushId and pushType, they are sent to a counting
 * endpoint through a Volley request queue, and the reply's success field is logged.
 */
package com.ZalreLia.Allahname;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.utils.AppRequestQueue;
import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class moreApps extends AppCompatActivity {


	WebView webView;
	RelativeLayout cancelLayout;
	ProgressDialog progressDialog;

	private String pushId;
	private String pushType;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_apps);

		this.webView = (WebView)findViewById(R.id.weblinkview); 

		cancelLayout = (RelativeLayout)findViewById(R.id.rlcancel);

		String url = "http://apps.example/droid-islamic.html";
		boolean isfromPush = getIntent().getBooleanExtra("moreApps.isfromPush", false);

		// A supplied myopenUri replaces the default page, and so does the push flag.
		if(isfromPush || getIntent().getStringExtra("myopenUri")!= null)
		{
			url = getIntent().getStringExtra("myopenUri"); 
		}

		loadPage(url);

		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(moreApps.this,HomeScreen.class);
				// CLEAR_TASK together with NEW_TASK empties the existing task, so HomeScreen
				// becomes its only activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();                 

			}                               
		}); 

		Intent intent = getIntent();
		try {
			pushId = intent.getStringExtra("pushId");
			pushType = intent.getStringExtra("pushType");
			// Absent extras come back null, so length() throws and the outer catch skips the
			// report.
			if(pushId.length()>0 && pushType.length()>0)
			{
				// Copied into finals so the anonymous request's getParams sends the values read
				// here.
				final String id = pushId;
				final String type = pushType;
				// report the opened push to the server
				StringRequest request = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://push.example/api/pushcount.php",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// A non-JSON reply or a missing success key throws JSONException,
								// which is only printed.
								try {
									if (new JSONObject(response).getString("success").equalsIgnoreCase("true")) {
										Log.d("TRUE RESPONSE", response);
										return;
									}
									Log.d("FALSE RESPONSE", response);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d("RESPONSE", "That didn't work!");
							}
						}) {
					// With these params as the body, Volley sends the deprecated GET-or-POST
					// method as a form-encoded POST.
					@Override
					public Map<String, String> getParams() {
						Map<String, String> params = new HashMap<>();
						params.put("pushid", id);
						params.put("pushtype", type);
						return params;
					}
				};
				AppRequestQueue.get(this).add(request);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Enables JavaScript, zoom and a wide viewport fitted to the screen. It then shows a progress
	 * dialog that stays until the page finishes or fails.
	 */
	private void loadPage(final String url)
	{                               

		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setLoadWithOverviewMode(true);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.show();  

		webView.setWebViewClient(new WebViewClient() {

			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of handing it to an outside browser.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}

			// The isShowing check lets both this and onReceivedError fire without dismissing the
			// dialog twice.
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});



		webView.loadUrl(url);
	}

}
