/*
 * Shows the calendar settings menu and routes its taps: the back row closes the screen, and the
 * other two rows each start a further settings activity, PrayerCalendarType or
 * Prayerhijricorrection. onCreate binds the rows from the prayercalsetting layout and registers
 * this activity as the click listener for all of them, so onClick must tell them apart by view id.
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

public class PrayerCalSetting extends Activity implements View.OnClickListener {
    RelativeLayout backView, calendarTypeRow, hijriCorrectionRow;
    TextView titleLabel;

    @Override
    public void onClick(View view) {
        // All three rows share this listener, so the view id picks the branch. A click from any
        // other view matches no branch and does nothing.
        if (view.getId() == backView.getId()) {
            finish();
        } else if (view.getId() == calendarTypeRow.getId()) {
            Intent intent_calendartype = new Intent(getApplicationContext(), PrayerCalendarType.class);
            startActivity(intent_calendartype);

        } else if (view.getId() == hijriCorrectionRow.getId()) {
            Intent intent_hijricorrection = new Intent(getApplicationContext(), Prayerhijricorrection.class);
            startActivity(intent_hijricorrection);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayercalsetting);
        // setStatusBarColor exists only from API 21. The draws-system-bar flag lets the window
        // paint the bar itself, and clearing translucent status stops it overriding the color set
        // here.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = PrayerCalSetting.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        titleLabel = (TextView) findViewById(R.id.lblTitle);
        calendarTypeRow = (RelativeLayout) findViewById(R.id.rlcaltype);
        hijriCorrectionRow = (RelativeLayout) findViewById(R.id.rlhijiricorrection);

        titleLabel.setText(getResources().getString(R.string.strcalsetting));

        //button click..
        calendarTypeRow.setOnClickListener(this);
        hijriCorrectionRow.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before the activity is torn down; the runtime is free to
        // ignore the request.
        System.gc();
        super.onDestroy();
    }
}
