/*
 * Shows the prayer time adjustment menu. Besides the back row, four rows each open their own
 * settings screen: calculation method, Asr method, manual per-prayer minutes and DST offset.
 * onCreate binds the rows from the prayertimeadjust layout and registers this activity as their
 * click listener, and onClick dispatches by view id.
 */
package com.rennovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public class PrayerTimeAdjust extends Activity implements View.OnClickListener {
    RelativeLayout backView, calcMethodRow, asrMethodRow, manualAdjustRow, dstAdjustRow;
    TextView titleLabel;

    @Override
    public void onClick(View view) {
        // Branches are chosen by comparing ids, so each row needs its own id in the layout; a view
        // that matches no branch does nothing.
        if (view.getId() == backView.getId()) {
            finish();
        } else if (view.getId() == calcMethodRow.getId()) {
            // The application context here only names the package for the target class.
            // startActivity is called on this activity, so the new screen opens in this activity's
            // task.
            Intent intent_calculation = new Intent(getApplicationContext(), PrayerCalMethod.class);
            startActivity(intent_calculation);

        } else if (view.getId() == manualAdjustRow.getId()) {
            Intent intent_manualadjust = new Intent(getApplicationContext(), PrayerManualAdjust.class);
            startActivity(intent_manualadjust);

        } else if (view.getId() == dstAdjustRow.getId()) {

            Intent intent_dstadjust = new Intent(getApplicationContext(), PrayerDSTAdjust.class);
            startActivity(intent_dstadjust);
        } else if (view.getId() == asrMethodRow.getId()) {

            Intent intent_asrmethod = new Intent(getApplicationContext(), Prayerasrmethod.class);
            startActivity(intent_asrmethod);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayertimeadjust);
        // The guard keeps setStatusBarColor, added in API 21, off older devices. The flags let the
        // window draw the status bar itself in the given color.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = PrayerTimeAdjust.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        titleLabel = (TextView) findViewById(R.id.lblTitle);
        calcMethodRow = (RelativeLayout) findViewById(R.id.rlCalculationMethod);
        asrMethodRow = (RelativeLayout) findViewById(R.id.rlAsrMethod);
        manualAdjustRow = (RelativeLayout) findViewById(R.id.rlManualAdjustment);
        dstAdjustRow = (RelativeLayout) findViewById(R.id.rlDstAdjust);

        titleLabel.setText(getResources().getString(R.string.strprayertimeadjust));

        //button click..
        calcMethodRow.setOnClickListener(this);
        manualAdjustRow.setOnClickListener(this);
        dstAdjustRow.setOnClickListener(this);
        asrMethodRow.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
