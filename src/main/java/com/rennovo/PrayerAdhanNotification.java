/*
 * Lists the adhan chosen for each of the five daily prayers and opens SettingPrayerAdhan to change
 * one of them. onCreate tints the status bar on API 21 and later, and shows and loads a banner ad
 * unless AppSettings.isPurchased is set. It then binds the rows and routes every click through
 * onClick. onResume rebuilds the labels from the static AppSettings adhan ids, so a choice made in
 * the settings screen appears when the user returns here.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.utils.AppSettings;

public class PrayerAdhanNotification extends Activity implements
		View.OnClickListener {
	RelativeLayout backView;
	TextView titleView;
	RelativeLayout fajrRow;
	RelativeLayout dhuhrRow;
	RelativeLayout asrRow;
	RelativeLayout maghribRow;
	RelativeLayout ishaRow;
	TextView fajrLabel;
	TextView dhuhrLabel;
	TextView asrLabel;
	TextView maghribLabel;
	TextView ishaLabel;
	/**
	 * Display names for the adhan choices, read from the string array resource; onResume indexes
	 * it with the stored ids.
	 */
	String[] adhanNames;
	AppSettings settings;
	LinearLayout nativeAdContainer;

	/**
	 * The parameter names do not match the extras they fill: the settings key goes out as
	 * "adhanname", the localized prayer name as "adhan", and the id "1" to "5" as
	 * "adhannotification".
	 */
	private void openAdhanSettings(String adhanname, String notificationId,
			String adhan) {
		Intent settingsIntent = new Intent(getApplicationContext(),
				SettingPrayerAdhan.class);
		settingsIntent.putExtra("adhannotification", notificationId);
		settingsIntent.putExtra("adhanname", adhanname);
		settingsIntent.putExtra("adhan", adhan);
		startActivity(settingsIntent);
	}

	@Override
	public void onClick(View v) {
		// Ids are matched against each bound view's id rather than constant cases, so a view that
		// onCreate did not bind would fail here.
		int id = v.getId();
		if (id == backView.getId()) {
			finish();
		} else if (id == fajrRow.getId()) {
			// Notification ids run "1" to "5" in prayer order, Fajr through Isha, each paired with
			// that prayer's settings key and localized name.
			openAdhanSettings(AppSettings.fajrAdhanKey, "1",
					getResources().getString(R.string.fajr));
		} else if (id == dhuhrRow.getId()) {
			openAdhanSettings(AppSettings.dhuhrAdhanKey, "2",
					getResources().getString(R.string.dhur));
		} else if (id == asrRow.getId()) {
			openAdhanSettings(AppSettings.asrAdhanKey, "3",
					getResources().getString(R.string.asr));
		} else if (id == maghribRow.getId()) {
			openAdhanSettings(AppSettings.maghribAdhanKey, "4",
					getResources().getString(R.string.maghrib));
		} else if (id == ishaRow.getId()) {
			openAdhanSettings(AppSettings.ishaAdhanKey, "5",
					getResources().getString(R.string.isha));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.adhannotification);
		adhanNames = getResources().getStringArray(R.array.adhanarr);
		// Obtaining the instance comes before the isPurchased check below, which reads a static
		// field of AppSettings.
		settings = AppSettings.getInstance(this);
		// setStatusBarColor exists only from API 21; the status bar draws the color only when the
		// system-bar flag is added and the translucent-status flag is cleared.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
		nativeAdContainer = (LinearLayout) findViewById(R.id.llForNative);
		// Unpurchased installs get a visible container and an ad request; purchased ones have the
		// container removed from layout with GONE.
		if (!AppSettings.isPurchased) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			nativeAdContainer.setVisibility(View.VISIBLE);
			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder().build();

			// Attach the Ad to the instance of the ad view as declared in the
			// layout.
			adView.loadAd(adRequest);
		} else
			nativeAdContainer.setVisibility(LinearLayout.GONE);

		backView = (RelativeLayout) findViewById(R.id.rlbackview);
		titleView = (TextView) findViewById(R.id.lblTitle);

		fajrRow = (RelativeLayout) findViewById(R.id.rlfajradhan);
		dhuhrRow = (RelativeLayout) findViewById(R.id.rldhuhradhan);
		asrRow = (RelativeLayout) findViewById(R.id.rlasradhan);
		maghribRow = (RelativeLayout) findViewById(R.id.rlmaghribadhan);
		ishaRow = (RelativeLayout) findViewById(R.id.rlishaadhan);

		titleView.setText(getResources().getString(R.string.stradhannofi));
		fajrLabel = (TextView) findViewById(R.id.lblfajradhan);
		dhuhrLabel = (TextView) findViewById(R.id.lbldhuhradhan);
		asrLabel = (TextView) findViewById(R.id.lblasradhan);
		maghribLabel = (TextView) findViewById(R.id.lblmaghrbadhan);
		ishaLabel = (TextView) findViewById(R.id.lblishaadhan);
		fajrRow.setOnClickListener(this);
		dhuhrRow.setOnClickListener(this);
		asrRow.setOnClickListener(this);
		maghribRow.setOnClickListener(this);
		ishaRow.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored ids count from 1, so id n shows adhanNames[n-1]: an id of 3 shows adhanNames[2].
		// An id of 0 shows the first name, the same as 1. Any id above the array length would
		// throw. The same mapping repeats for each of the four prayers below.
		if (AppSettings.fajrAdhanId == 0)
			fajrLabel.setText(adhanNames[0]);
		else
			fajrLabel.setText(adhanNames[AppSettings.fajrAdhanId - 1]);
		if (AppSettings.dhuhrAdhanId == 0)
			dhuhrLabel.setText(adhanNames[0]);
		else
			dhuhrLabel.setText(adhanNames[AppSettings.dhuhrAdhanId - 1]);
		if (AppSettings.asrAdhanId == 0)
			asrLabel.setText(adhanNames[0]);
		else
			asrLabel.setText(adhanNames[AppSettings.asrAdhanId - 1]);
		if (AppSettings.maghribAdhanId == 0)
			maghribLabel.setText(adhanNames[0]);
		else
			maghribLabel.setText(adhanNames[AppSettings.maghribAdhanId - 1]);
		if (AppSettings.ishaAdhanId == 0)
			ishaLabel.setText(adhanNames[0]);
		else
			ishaLabel.setText(adhanNames[AppSettings.ishaAdhanId - 1]);
	}

}
