/*
 * Displays a title and an introduction text taken from the intent extras "title" and "intro", with
 * a back control that closes the screen.
 */
package com.sydatro.hadith;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public class IntroChapter extends Activity {

    RelativeLayout backView;
    TextView titleView, introView;
    /**
     * The empty initial values are replaced in onCreate; a missing extra makes them null, and the
     * heading then reads "Introduction of null".
     */
    String intro = "", title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);

        // The status bar colour is applied only from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        titleView = (TextView) findViewById(R.id.lblTitle);
        introView = (TextView) findViewById(R.id.lblIntro);

        intro = getIntent().getStringExtra("intro");
        title = getIntent().getStringExtra("title");

        titleView.setText("Introduction of " + title);
        introView.setText(intro);

        // The back area only finishes this activity.
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

}
