/*
 * Shows the category grid through CardGridAdapter, with a banner ad unless the app is purchased.
 * When it is started with non-empty pushId and pushType extras, it posts them to the push counter
 * endpoint through Volley and logs the server's success field. Back presses run the interstitial
 * ad logic. That logic combines the no-ads, first-run and first-display flags, a daily date check
 * and a click counter kept in AppSettings, and the activity finishes at the end.
 */
package com.Solnodex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennovo.HomeScreen;
import com.utils.AdManager;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.FontManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class cardsView extends AppCompatActivity implements View.OnClickListener {
	GreetingDbHelper helper;
	GridView gridView;
	TextView titleView;
	LinearLayout adLayout;
	RelativeLayout headerLayout;
	RelativeLayout backLayout;
    private String pushId,pushType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.cardsview);
		headerLayout = (RelativeLayout) findViewById(R.id.rlHeader);
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		titleView = (TextView) findViewById(R.id.lblCards);
		adLayout = (LinearLayout) this.findViewById(R.id.llForNative);
		FontManager.getInstance(this);
		backLayout.setOnClickListener(this);
		if (!(AppSettings.isPurchased)) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adLayout.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		helper = new GreetingDbHelper(this);
		gridView = (GridView) findViewById(R.id.gridviewcard);
		gridView.setAdapter(new CardGridAdapter(this));
		
        // If either extra is absent, getStringExtra gives null and the length check throws. The
        // catch at the end swallows that, so no request is sent.
        Intent i = getIntent();
	    try{
        // getting attached intent data
        pushId= i.getStringExtra("pushId");
        pushType=i.getStringExtra("pushType");
	    if(pushId.length()>0 && pushType.length()>0){
	    String url = "http://push.example/api/pushcount.php"; 
	    // -1: Volley's deprecated GET-or-POST method
	    StringRequest pushRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, url,

	         new Response.Listener<String>()
	    
	        {
	                @Override
	              public void onResponse(String response) {

	                 try {
	                     JSONObject jObj = new JSONObject(response);
	                     // The reply must be a JSON object with a "success" field. Anything else
	                     // ends in a JSONException, which is only printed.
	                     String success=jObj.getString("success");
	                     if(success.equalsIgnoreCase("true"))
	                     {
	                      Log.d("TRUE RESPONSE", response);
	                     }
	                     else{
	                      Log.d("FALSE RESPONSE", response);
	                     } 
	                 } catch (JSONException e){
	                     e.printStackTrace();
	                 } 
	              }
	          }, new Response.ErrorListener()
	        {
	                  @Override
	                public void onErrorResponse(VolleyError error) {
	                  Log.d("RESPONSE", "That didn't work!");
	                 }
	    }
	    )
	        
	        { 
	            @Override 
	            protected Map<String, String> getParams() {
	                  Map<String, String> params = new HashMap<String, String>();

	                  params.put("pushid", pushId);
	                  params.put("pushtype", pushType);
	                  return params; 

	            } 

	    };
	    // One request queue is made for the process and reused. Volley calls both listeners on the
	    // main thread.
	    AppRequestQueue.get(this).add(pushRequest); 
	    }
	    }catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only users without the no-ads purchase reach the ad paths. Every path ends in finish().
		AppSettings.getInstance(this);
		boolean isNoAdPurchased = AppSettings.isNoAds();
		boolean isFirst = AppSettings.isFirst();
		boolean isFirstDisplay = AppSettings.isFirstDisplay();

		if (isNoAdPurchased == false && isFirst == false
				&& isFirstDisplay == false) {
			String lastDate;
			String currentDate;

			lastDate = AppSettings.getLastLaunchDate();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
			currentDate = dateformat.format(new Date());

			// Dates are compared as 8-digit yyyyMMdd strings. A match means an ad was already
			// dated today, so only the click counter runs.
			if (lastDate.equals(currentDate)) {
				countAndShowAd();
			} else {
				// Only this branch records today's date. The branch that shows an already loaded
				// ad leaves the stored date unchanged.
				if (AdManager.fullscreenAd.isLoaded()) {
					AdManager.fullscreenAd.show();
				} else {
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					AdManager.fullscreenAd.loadAd(adRequest);
					AdManager.fullscreenAd.show();
					AppSettings.setLastLaunchDate(currentDate);
					// When the interstitial is closed, this listener finishes the activity.
					AdManager.adClosedListener = new AdManager.AdClosedListener() {
						@Override
						public final void onAdClosed() {
							finish();
						}
					};
				}
			}

			// With first-run set to true, later back presses take the else-if branch below unless
			// something resets the flag.
			AppSettings.setFirstRun(true);
			AppSettings.setFirstDisplay(true);
			if (!lastDate.equals(currentDate)) {
				countAndShowAd();
			}
		} else if (isFirst == true && isNoAdPurchased == false) {
			AppSettings.setFirstDisplay(false);
			countAndShowAd();
		}
		finish();
	}

	/**
	 * Counts back presses from 0 to 5 without showing anything. On the sixth call it shows a
	 * loaded interstitial, starts loading the next one, and resets the count to 0. If no ad is
	 * loaded, the count stays at 5, so the next call tries again.
	 */
	private static void countAndShowAd() {
		int clickNo = AppSettings.getClickNumber();
		if (clickNo < 5) {
			clickNo++;
			AppSettings.setClickNumber(clickNo);
		} else {
			if (AdManager.fullscreenAd.isLoaded()) {
				AdManager.fullscreenAd.show();
				AdRequest adRequest = new AdRequest.Builder().build();
				AdManager.fullscreenAd.loadAd(adRequest);
				AppSettings.setClickNumber(0);
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlBack:
			Intent intent = new Intent(getApplicationContext(),
					HomeScreen.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
