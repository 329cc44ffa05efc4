/*
 * Edits the daylight-saving offset in whole hours with a seek bar, and toggles automatic DST with
 * a switch image. The stored offset maps to a bar position by adding baseOffset. Each position
 * change maps back through constrainValue, is saved as a string under dstAdjustKey, and is shown
 * in the label. While automatic DST is on, updateSwitch disables the bar, so the user can drag it
 * only when the switch is off.
 */
package com.rennovo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

public class PrayerDSTAdjust extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    AppSettings appPrefs;
    RelativeLayout backView, automaticRow;
    TextView titleLabel, dstValueLabel;
    SeekBar dstSeekBar;
    /**
     * The bar position that stands for an offset of zero; positions below it are negative offsets.
     */
    int baseOffset = 2;
    ImageView automaticSwitch;

    /**
     * Only the drawable and the bar's enabled state change here; onClick takes care of storing the
     * flag.
     */
    private void updateSwitch(Boolean isAutomatic) {
        if (isAutomatic) {
            automaticSwitch.setBackgroundResource(R.drawable.switchon);
            dstSeekBar.setEnabled(false);
        } else {
            automaticSwitch.setBackgroundResource(R.drawable.switchoff);
            dstSeekBar.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backView.getId()) {
            finish();
        } else if (v.getId() == automaticRow.getId()) {
            // Flips the flag both in storage and in the static field, so updateSwitch sees the new
            // value at once.
            if (AppSettings.isAutomaticDst) {
                AppSettings.setBooleanSetting(AppSettings.automaticDstKey, false);
                AppSettings.isAutomaticDst = false;
            } else {
                AppSettings.setBooleanSetting(AppSettings.automaticDstKey, true);
                AppSettings.isAutomaticDst = true;
            }
            updateSwitch(AppSettings.isAutomaticDst);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayerdstadjust);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = PrayerDSTAdjust.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        appPrefs = AppSettings.getInstance(this);
        AppSettings.loadSettings();

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        titleLabel = (TextView) findViewById(R.id.lblTitle);
        titleLabel.setText(getResources().getString(R.string.dstadjust));
        dstSeekBar = (SeekBar) findViewById(R.id.seekBarDST);
        dstValueLabel = (TextView) findViewById(R.id.lbldstvalue);
        automaticSwitch = (ImageView) findViewById(R.id.imgautomatic);
        automaticRow = (RelativeLayout) findViewById(R.id.rlautomatic);

        dstValueLabel.setText(AppSettings.dstAdjust + " " + getResources().getString(R.string.strhour));
        // Both branches give baseOffset plus the offset: for -1, 2 - 1 = 1; for 1, 2 + 1 = 3.
        // setProgress runs before the listener is registered, so this first positioning saves
        // nothing.
        int dstProgress = 0;
        if (AppSettings.dstAdjust < 0)
            dstProgress = baseOffset - (-AppSettings.dstAdjust);
        else
            dstProgress = baseOffset + AppSettings.dstAdjust;
        dstSeekBar.setProgress(dstProgress);

        backView.setOnClickListener(this);
        dstSeekBar.setOnSeekBarChangeListener(this);
        automaticRow.setOnClickListener(this);
        updateSwitch(AppSettings.isAutomaticDst);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppSettings.setStringSetting(AppSettings.dstAdjustKey, "" + constrainValue(progress));
        this.dstValueLabel.setText("" + constrainValue(progress) + " " + getResources().getString(R.string.strhour));
    }

    /**
     * Reverses the mapping from onCreate: position 1 gives -(2 - 1) = -1, position 2 gives 0, and
     * position 5 gives 3. baseOffset is reset to 2 first, so the result does not depend on the
     * field's earlier value.
     */
    private int constrainValue(int actualVal) {
        baseOffset = 2;
        return actualVal < baseOffset ? -(baseOffset - actualVal) : actualVal - baseOffset;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
