/*
 * Edits five minute offsets, for Fajr, Dhuhr, Asr, Maghrib and Isha, each with its own seek bar
 * and label. Every bar is centred on 30: position = 30 + stored offset, and offset = position - 30
 * on the way back. onCreate places the bars from the AppSettings fields and fills in the labels.
 * After that, one shared listener saves each change as a string under that prayer's key and
 * refreshes the matching label.
 */
package com.rennovo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

public class PrayerManualAdjust extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    AppSettings appPrefs;
    RelativeLayout backView;
    TextView titleLabel;
    /**
     * Bars and labels are matched by prayer. onProgressChanged needs each bar to have its own id
     * so it can find the right label and key.
     */
    SeekBar fajrSeek, dhuhrSeek, asrSeek, maghribSeek, ishaSeek;
    TextView fajrLabel, dhuhrLabel, asrLabel, maghribLabel, ishaLabel;

    @Override
    public void onClick(View v) {
        if (v.getId() == backView.getId()) {
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayermanualadjust);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = PrayerManualAdjust.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        // getInstance runs before loadSettings, and both run before the adjust fields are read
        // below.
        appPrefs = AppSettings.getInstance(this);
        AppSettings.loadSettings();

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        titleLabel = (TextView) findViewById(R.id.lblTitle);
        titleLabel.setText(getResources().getString(R.string.manualadjust));

        fajrSeek = (SeekBar) findViewById(R.id.seekBarfajr);
        dhuhrSeek = (SeekBar) findViewById(R.id.seekBardhuhr);
        asrSeek = (SeekBar) findViewById(R.id.seekBarasr);
        maghribSeek = (SeekBar) findViewById(R.id.seekBarmaghrib);
        ishaSeek = (SeekBar) findViewById(R.id.seekBarisha);

        fajrLabel = (TextView) findViewById(R.id.lblfajradjust);
        dhuhrLabel = (TextView) findViewById(R.id.lbldhuhradjust);
        asrLabel = (TextView) findViewById(R.id.lblasradjust);
        maghribLabel = (TextView) findViewById(R.id.lblmaghribadjust);
        ishaLabel = (TextView) findViewById(R.id.lblishaadjust);

        // An offset of -5 becomes position 25 and +10 becomes 40. SeekBar clamps any position
        // outside its range to the nearest end.
        fajrSeek.setProgress(30 + AppSettings.fajrAdjust);
        dhuhrSeek.setProgress(30 + AppSettings.dhuhrAdjust);
        asrSeek.setProgress(30 + AppSettings.asrAdjust);
        maghribSeek.setProgress(30 + AppSettings.maghribAdjust);
        ishaSeek.setProgress(30 + AppSettings.ishaAdjust);

        // Labels are computed from the bar's own progress rather than the stored field. After any
        // clamping they therefore show the value the bar actually holds, for example 25 - 30 = -5.
        fajrLabel.setText(fajrSeek.getProgress() - 30 + " " + getResources().getString(R.string.strminutes));
        dhuhrLabel.setText(dhuhrSeek.getProgress() - 30 + " " + getResources().getString(R.string.strminutes));
        asrLabel.setText(asrSeek.getProgress() - 30 + " " + getResources().getString(R.string.strminutes));
        maghribLabel.setText(maghribSeek.getProgress() - 30 + " " + getResources().getString(R.string.strminutes));
        ishaLabel.setText(ishaSeek.getProgress() - 30 + " " + getResources().getString(R.string.strminutes));

        // Listeners are attached only after the starting positions are set, so the setProgress
        // calls above save nothing.
        fajrSeek.setOnSeekBarChangeListener(this);
        dhuhrSeek.setOnSeekBarChangeListener(this);
        asrSeek.setOnSeekBarChangeListener(this);
        maghribSeek.setOnSeekBarChangeListener(this);
        ishaSeek.setOnSeekBarChangeListener(this);

        backView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before the activity ends; the runtime may ignore the
        // request.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // One listener serves all five bars; the id match picks which label to update and which
        // key to write. Every change is saved at once, whether it came from the user or from code,
        // because fromUser is not checked.
        if (seekBar.getId() == fajrSeek.getId()) {
            fajrLabel.setText(progress - 30 + " " + getResources().getString(R.string.strminutes));
            AppSettings.setStringSetting(AppSettings.fajrAdjustKey, "" + (progress - 30));
        } else if (seekBar.getId() == dhuhrSeek.getId()) {
            dhuhrLabel.setText(progress - 30 + " " + getResources().getString(R.string.strminutes));
            AppSettings.setStringSetting(AppSettings.dhuhrAdjustKey, "" + (progress - 30));
        } else if (seekBar.getId() == asrSeek.getId()) {
            asrLabel.setText(progress - 30 + " " + getResources().getString(R.string.strminutes));
            AppSettings.setStringSetting(AppSettings.asrAdjustKey, "" + (progress - 30));
        } else if (seekBar.getId() == maghribSeek.getId()) {
            maghribLabel.setText(progress - 30 + " " + getResources().getString(R.string.strminutes));
            AppSettings.setStringSetting(AppSettings.maghribAdjustKey, "" + (progress - 30));
        } else if (seekBar.getId() == ishaSeek.getId()) {
            ishaLabel.setText(progress - 30 + " " + getResources().getString(R.string.strminutes));
            AppSettings.setStringSetting(AppSettings.ishaAdjustKey, "" + (progress - 30));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
