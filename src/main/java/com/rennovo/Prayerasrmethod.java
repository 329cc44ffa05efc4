/*
 * Lets the user choose between two Asr methods, stored as "0" or "1" under asrMethodKey. Each
 * option row is clickable, and selectMethod clears both boxes, ticks the chosen one and writes its
 * value at once, with no separate save step. onCreate ticks the box that matches the loaded
 * setting.
 */
package com.rennovo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

public class Prayerasrmethod extends Activity implements View.OnClickListener {

	RelativeLayout backLayout;
	TextView titleLabel;
	CheckBox shafiiCheck;
	CheckBox hanafiCheck;
	RelativeLayout shafiiLayout;
	RelativeLayout hanafiLayout;
	AppSettings settings;

	/**
	 * Unticks both boxes first so exactly one stays ticked, then saves the choice immediately.
	 */
	private void selectMethod(String which, CheckBox c){
		shafiiCheck.setChecked(false);
		hanafiCheck.setChecked(false);

		c.setChecked(true);
		AppSettings.setStringSetting(AppSettings.asrMethodKey,which);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==backLayout.getId()){
			finish();
		}else if(v.getId()==shafiiLayout.getId()){
			selectMethod("0", shafiiCheck);
		}else if(v.getId()==hanafiLayout.getId()){
			selectMethod("1", hanafiCheck);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayerasrmethod);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		settings=AppSettings.getInstance(this);
		AppSettings.loadSettings();

		backLayout=(RelativeLayout)findViewById(R.id.rlbackview);
		titleLabel=(TextView)findViewById(R.id.lblTitle);
		titleLabel.setText(getResources().getString(R.string.asrmethod));
		shafiiCheck=(CheckBox)findViewById(R.id.chkasrmethod1);
		hanafiCheck=(CheckBox)findViewById(R.id.chkasrmethod2);
		// The boxes do not take taps; clicks go to the surrounding rows, whose listener calls
		// selectMethod.
		shafiiCheck.setClickable(false);
		hanafiCheck.setClickable(false);
		shafiiLayout=(RelativeLayout)findViewById(R.id.rlshafiiasrmethod);
		hanafiLayout=(RelativeLayout)findViewById(R.id.rlhanafiasrmethod);

		shafiiLayout.setOnClickListener(this);
		hanafiLayout.setOnClickListener(this);

		// Writes the loaded value back unchanged while ticking its box; any value other than 0 or
		// 1 leaves both boxes empty.
		if(AppSettings.asrMethod ==0){
			selectMethod("0", shafiiCheck);
		}else if(AppSettings.asrMethod ==1){
			selectMethod("1", hanafiCheck);
		}

		backLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
