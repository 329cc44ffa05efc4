/*
 * Hub screen whose hajj and umrah buttons open GuideView with a "guidview" extra of "hajj" or
 * "umrah", plus back and home buttons. When AppSettings.isPurchased is false it shows and loads a
 * banner ad; otherwise it hides the ad area. If the activity was started with non-empty pushId and
 * pushType extras, it posts them to a server through a Volley request and only logs the JSON
 * reply. Back, whether pressed on the device or on the screen's back button, runs an interstitial
 * policy built from AppSettings flags, a stored click counter and the last launch date, then
 * finishes the activity.
 */
package com.Zalbero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennovo.HomeScreen;
import com.utils.AdManager;
import com.utils.AppSettings;
import com.utils.FontManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HajjView extends AppCompatActivity implements View.OnClickListener {
	LinearLayout nativeAdContainer;
	RelativeLayout backButton,homeButton,umrahGuideButton,hajjGuideButton;
	TextView guideLabel;
	// Push notification data reported back to the server
	private String pushId;
	private String pushType;
	private RequestQueue pushQueue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.hajjview);
		FontManager.getInstance(HajjView.this);
		backButton = (RelativeLayout) findViewById(R.id.rlBack);
		homeButton = (RelativeLayout) findViewById(R.id.rlHome);
		guideLabel = (TextView) findViewById(R.id.lblGuide);
		nativeAdContainer = (LinearLayout) findViewById(R.id.llForNative);
		hajjGuideButton = (RelativeLayout) findViewById(R.id.rlhajjguide);
		umrahGuideButton = (RelativeLayout) findViewById(R.id.rlumrahguide);
		
		umrahGuideButton.setOnClickListener(this);
		hajjGuideButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		if (!AppSettings.isPurchased) {
			AdView adView2 = (AdView)findViewById(R.id.adView);
			nativeAdContainer.setVisibility(View.VISIBLE);
			com.google.android.gms.ads.AdRequest firstadRequest = new AdRequest.Builder().build();
			adView2.loadAd(firstadRequest);
		} else {
			nativeAdContainer.setVisibility(View.GONE);
		}

		//Track Hit
		Intent currentIntent = getIntent();
		// Without push extras, getStringExtra returns null and length() throws; the catch below
		// absorbs that, so no report is sent and the screen still opens.
		try {
			pushId = currentIntent.getStringExtra("pushId");
			pushType = currentIntent.getStringExtra("pushType");
			if (pushId.length() > 0 && pushType.length() > 0) {
				// Final copies let the anonymous request's getParams capture the values.
				final String pushidNew = pushId;
				final String pushtypeNew = pushType;
				// Because getParams supplies a body, Volley sends this DEPRECATED_GET_OR_POST
				// request as a form-encoded POST.
				StringRequest pushRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://push.example/api/pushcount.php", new Response.Listener<String>() {
					@Override
					public void onResponse(final String strResp) {
						try {
							JSONObject jsonObject = new JSONObject(strResp);
							// The reply must be JSON with a "success" string, compared
							// case-insensitively; non-JSON or a missing field throws
							// JSONException, which is only printed.
							if (jsonObject.getString("success").equalsIgnoreCase("true")) {
								Log.d("TRUE RESPONSE", strResp);
							} else {
								Log.d("FALSE RESPONSE", strResp);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("RESPONSE", "That didn't work!");
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						final Map<String, String> params = new HashMap<String, String>();
						params.put("pushid", pushidNew);
						params.put("pushtype", pushtypeNew);
						return params;
					}
				};

				// A queue exists only when a report was sent, which is why onDestroy checks for
				// null before stopping it.
				pushQueue = Volley.newRequestQueue(getApplicationContext());
				pushQueue.add(pushRequest);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Stored click counter: each call below 5 adds one; at 5 or more it shows a loaded
	 * interstitial, requests the next one and resets to 0. Starting from 0, calls one to five
	 * raise it to 5 and the sixth shows the ad. If no ad is loaded, the counter stays at 5, so the
	 * next call tries again.
	 */
	private static void maybeShowInterstitialAd()
	{
		int currentClickNumber = AppSettings.getClickNumber();
		if (currentClickNumber >= 5) {

			if (AdManager.fullscreenAd.isLoaded()) {
				AdManager.fullscreenAd.show();
				final com.google.android.gms.ads.AdRequest adRequest = new  AdRequest.Builder().build();
				AdManager.fullscreenAd.loadAd(adRequest);
				AppSettings.setClickNumber(0);
			}
		} else {
			currentClickNumber++;
			AppSettings.setClickNumber(currentClickNumber);
		}
	}

	@Override
	public void onDestroy() {
		if (pushQueue != null) {
			pushQueue.stop();
		}
		System.gc();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
	    AppSettings.getInstance(HajjView.this);
	    boolean noAds = AppSettings.isNoAds();
	    boolean firstRun = AppSettings.isFirst();
	    boolean firstTime = AppSettings.isFirstDisplay();

		// With ads off or either first flag set, only firstRun without noAds does anything: it
		// clears firstDisplay and steps the counter. Otherwise the stored date decides between the
		// counter and an immediate ad.
		if(noAds || firstRun || firstTime ){
			if(firstRun && !noAds){
				AppSettings.setFirstDisplay(Boolean.FALSE);
				maybeShowInterstitialAd();
			}
		}else{
			String previousLaunchDate = AppSettings.getLastLaunchDate();
			// yyyyMMdd strings are equal exactly when both fall on the same calendar day in the
			// device's default time zone.
			final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			String  currentLaunchDate = df.format(new Date());
			if (previousLaunchDate.equals(currentLaunchDate)) {
				maybeShowInterstitialAd();
			}else{
				// On a new day a loaded ad is shown at once; otherwise one is requested, today is
				// recorded as the last launch date, and a listener is registered that closes the
				// screen when the ad is dismissed.
				if (AdManager.fullscreenAd.isLoaded()) {
					AdManager.fullscreenAd.show();
				} else {
					final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
					AdManager.fullscreenAd.loadAd(adRequest);
					AdManager.fullscreenAd.show();
					AppSettings.setLastLaunchDate(currentLaunchDate);
					AdManager.adClosedListener = new AdManager.AdClosedListener() {

						@Override
						public void onAdClosed() {
							finish();
						}
					};
				}
			}
			// Setting both flags sends the next back press into the first branch, where, unless
			// ads are off, only the click counter applies.
			AppSettings.setFirstRun(true);
			AppSettings.setFirstDisplay(true);
			// previousLaunchDate is the local copy read earlier, so it still differs from today
			// even after setLastLaunchDate above, and the counter also advances on that same
			// press.
			if (!previousLaunchDate.equals(currentLaunchDate)) {
				maybeShowInterstitialAd();
			}
		}
		// Runs on every path, so the screen closes even while an interstitial is showing.
		finish();
	}
	 @Override
	 public void onClick(View view) {
      // The back button delegates to onBackPressed so the same ad policy runs as for the device's
      // back key.
      if (view.getId()==hajjGuideButton.getId()) {
    	  Intent hajjIntent = new Intent(getApplicationContext(), GuideView.class);
    	  hajjIntent.putExtra("guidview", "hajj");
    	  startActivity(hajjIntent);
      }else
      if(view.getId()==umrahGuideButton.getId()){
      	  Intent hajjIntent = new Intent(getApplicationContext(), GuideView.class);
    	  hajjIntent.putExtra("guidview", "umrah");
   	      startActivity(hajjIntent);
      }else
      if (view.getId() == backButton.getId()) {
    	  onBackPressed();
      }	 else if(view.getId()==homeButton.getId()){
		 // Home replaces this screen rather than stacking on it, because finish follows
		 // startActivity.
		 Intent homeIntent = new Intent(getApplicationContext(), HomeScreen.class);
		 startActivity(homeIntent);
		 finish();
	 }
   }
}
