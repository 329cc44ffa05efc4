/*
 * Shows the upgrade screen, with styled header and help texts in custom fonts, and sends taps on
 * the get-pro label to StartUpProActivity. Opening the screen, pressing back and tapping the close
 * area each run the same steps. Each stores isFirstTime and isWeekDayShow as true, sets the
 * matching fields on helper, then calls loadSettings.
 */
package com.rennovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

public class upgrade_Pro extends Activity implements View.OnClickListener {
	TextView headerText, upgradeText, supportText, proAlertText, proDataText,
			helpText, proText;
	/**
	 * Static, so the fonts stay reachable through the class; they are loaded again from assets on
	 * every onCreate.
	 */
	public static Typeface boldTypeface, mediumTypeface;
	AppSettings helper;
	RelativeLayout closeLayout;

	@Override
	public void onBackPressed() {

		// Repeats onCreate's writes so the flags are true when the user leaves this way; keep the
		// three copies of this sequence in step.
		helper.setBooleanSetting(helper.isFirstTimeKey, true);
		helper.setBooleanSetting(
				helper.isWeekDayShowKey, true);
		helper.isWeekDayShow = true;
		helper.isFirstTime = true;
		helper.loadSettings();
		super.onBackPressed();

	}

	@Override
	public void onClick(View v) {
		// Only proText registers this activity as its listener, so no view id check is made here.
		startActivity(new Intent(getApplicationContext(),
				StartUpProActivity.class));
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_pro);

		helper = AppSettings
				.getInstance(upgrade_Pro.this);
		helper.setBooleanSetting(helper.isFirstTimeKey, true);
		helper.setBooleanSetting(
				helper.isWeekDayShowKey, true);
		helper.isWeekDayShow = true;
		helper.isFirstTime = true;
		helper.loadSettings();
		
		headerText = (TextView) findViewById(R.id.lblheader);
		supportText = (TextView) findViewById(R.id.lblsupportus);
		helpText = (TextView) findViewById(R.id.lblhelpus);
		proDataText = (TextView) findViewById(R.id.lblprodata);
		proText = (TextView) findViewById(R.id.lblgetpro);
		proAlertText = (TextView) findViewById(R.id.lblproalert);
		upgradeText = (TextView) findViewById(R.id.lblupgrade);
		closeLayout = (RelativeLayout) findViewById(R.id.rlClose);
		// The header joins two string resources, the second in a yellow tint; the help text below
		// uses grey, then black.
		String htmlString = "<font color=#ffffff>"+getResources().getString(R.string.upgrade_to)+" </font>" +
				"<font color=#f8f893>"+getResources().getString(R.string.pro)+"</font>";
		headerText.setText(Html.fromHtml(htmlString));

		String htmlStringhelp = "<font color=#535252>"+getResources().getString(R.string.help_us)+" </font>" +
				"<font color=#000000>"+getResources().getString(R.string.adfree)+ "</font>";
		helpText.setText(Html.fromHtml(htmlStringhelp));
		// createFromAsset throws if the font file is not found in assets, which would stop
		// onCreate.
		boldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Dosis-ExtraBold.otf");
		mediumTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Dosis-Medium.otf");
		headerText.setTypeface(boldTypeface);
		supportText.setTypeface(mediumTypeface);
		proDataText.setTypeface(mediumTypeface);
		proText.setTypeface(mediumTypeface);
		proAlertText.setTypeface(mediumTypeface);
		helpText.setTypeface(mediumTypeface);
		upgradeText.setTypeface(mediumTypeface);

		closeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				helper.setBooleanSetting(
						helper.isFirstTimeKey, true);
				helper.setBooleanSetting(
						helper.isWeekDayShowKey, true);
				helper.isWeekDayShow = true;
				helper.isFirstTime = true;
				helper.loadSettings();
				finish();
			}

		});

		proText.setOnClickListener(this);

	}

}
