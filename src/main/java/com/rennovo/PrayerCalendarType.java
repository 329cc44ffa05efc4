/*
 * Lets the user pick one calendar type. The first row stores "0" and the second stores "1" under
 * AppSettings.prayerCalendarTypeKey, and two check boxes mirror the choice. onCreate loads
 * settings, ticks the box that matches the stored AppSettings.prayerCalendarType, and then
 * registers the row clicks. Both onClick and that first tick go through selectCalendarType.
 */
package com.rennovo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

public class PrayerCalendarType extends Activity implements View.OnClickListener {

    AppSettings appPrefs;
    RelativeLayout backView, gregorianRow, hijriRow;
    TextView titleLabel;
    CheckBox gregorianCheck, hijriCheck;

    /**
     * Keeps the two boxes mutually exclusive by clearing both before ticking the chosen one, then
     * saves val as a string. When it is called with the value already stored, as onCreate does, it
     * writes that same value back.
     */
    private void selectCalendarType(String val, CheckBox checkbox) {
        gregorianCheck.setChecked(false);
        hijriCheck.setChecked(false);
        checkbox.setChecked(true);
        AppSettings.setStringSetting(AppSettings.prayerCalendarTypeKey, val);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backView.getId()) {
            finish();
        } else if (view.getId() == gregorianRow.getId()) {

            selectCalendarType("0", gregorianCheck);
        } else if (view.getId() == hijriRow.getId()) {
            selectCalendarType("1", hijriCheck);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayercalendartype);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = PrayerCalendarType.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        appPrefs = AppSettings.getInstance(this);
        AppSettings.loadSettings();

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        titleLabel = (TextView) findViewById(R.id.lblTitle);
        titleLabel.setText(getResources().getString(R.string.caltype));
        gregorianRow = (RelativeLayout) findViewById(R.id.rlgregoriancal);
        hijriRow = (RelativeLayout) findViewById(R.id.rlhijrical);
        gregorianCheck = (CheckBox) findViewById(R.id.chkcalendartype1);
        hijriCheck = (CheckBox) findViewById(R.id.chkcalendartype2);

        // The boxes ignore direct taps, so only the row listeners, which go through
        // selectCalendarType, can change them and the stored value.
        gregorianCheck.setClickable(false);
        hijriCheck.setClickable(false);

        // A stored value other than 0 or 1 matches neither branch, so both boxes stay unticked and
        // nothing is written.
        if (AppSettings.prayerCalendarType == 0) {
            selectCalendarType("0", gregorianCheck);
        } else if (AppSettings.prayerCalendarType == 1) {
            selectCalendarType("1", hijriCheck);
        }

        gregorianRow.setOnClickListener(this);
        hijriRow.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
