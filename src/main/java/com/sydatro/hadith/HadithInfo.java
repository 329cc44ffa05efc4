/*
 * Shows a book name and its info text, taken from the "hadithbookname" and "hadithinfo" intent
 * extras, in two labels. Tapping the back area closes the screen.
 */
package com.sydatro.hadith;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

public class HadithInfo extends Activity {

			RelativeLayout backView;
			String bookName;
			String hadithInfo;
			TextView titleView, infoView;

			@Override
			protected void onCreate(final Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.hadithinfo);
				this.bookName = getIntent().getStringExtra("hadithbookname");
				this.hadithInfo = getIntent().getStringExtra("hadithinfo");
				this.titleView = (TextView) findViewById(R.id.lblTitle);
				this.infoView = (TextView) findViewById(R.id.lblInfo);
				this.backView = (RelativeLayout) findViewById(R.id.rlbackview);
				this.titleView.setText(this.bookName);
				this.infoView.setText(this.hadithInfo);
				// The whole back layout acts as the close control, and finish returns to the
				// previous activity.
				this.backView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						finish();
					}
				});

			}
}
