/*
 * Edits the Hijri date correction with a seek bar, showing the offset in days and saving it on
 * every move. The stored value is always one less than the number shown: a shown offset of d is
 * kept as d-1. onCreate turns the stored value into a shown value and a bar position, and
 * onProgressChanged does the reverse and writes the setting.
 */
package com.rennovo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

public class Prayerhijricorrection extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

	RelativeLayout backLayout;
	TextView titleLabel;
	TextView dayLabel;
	SeekBar offsetSeekBar;
	AppSettings settings;
	int centerValue=5;

	@Override
	public void onClick(View v) {
		if(v.getId()==backLayout.getId()){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayerhijricorection);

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
		titleLabel.setText(getResources().getString(R.string.hijricorrection));
		dayLabel=(TextView)findViewById(R.id.lblhijriday);
		offsetSeekBar=(SeekBar)findViewById(R.id.seekBarhijricorrection);
		offsetSeekBar.setOnSeekBarChangeListener(this);

		backLayout.setOnClickListener(this);

		Log.e("SETTING","HijriCorrectionday ==> "+AppSettings.hijriCorrection);
		dayLabel.setText((AppSettings.hijriCorrection+1)+" "+getResources().getString(R.string.strday));

		// Seek bar position 5 stands for a shown offset of zero days
		int val = 0;
		// Both branches give 5 plus the shown offset; a stored -1 shows 0 days at position 5, and
		// a stored 1 shows 2 days at position 7.
		if((AppSettings.hijriCorrection+1)<0){
			val = 5-(-(AppSettings.hijriCorrection+1));
		}else{
			val = 5+(AppSettings.hijriCorrection+1);
		}
		// If this changes the bar's progress, the listener runs and stores the same value again.
		offsetSeekBar.setProgress(val);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		centerValue=5;
		// Position 3 gives a shown offset of -2, which is saved below as "-3".
		int shownDays=progress-centerValue;
		Log.e("SETTING","progress ==> "+shownDays);
		String correction=String.valueOf(shownDays-1);
		Log.e("SETTING","HijriCorrectionday ==> "+correction);
		// Saved on every change, including while dragging, so leaving with the back button needs
		// no save step.
		AppSettings.setStringSetting(AppSettings.hijriCorrectionKey,correction);
		dayLabel.setText(shownDays+ " "+getResources().getString(R.string.strday));
    }
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
