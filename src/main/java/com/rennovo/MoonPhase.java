/*
 * Shows today's moon phase by stacking a day-specific shadow image over a full-moon image.
 * onCreate loads settings, binds the views and wires the back button, then defers all image work
 * to a layout listener, because the images are decoded to the moon view's measured size, which is
 * only known after layout. The listener shifts today's date by the Hijri correction, converts it
 * to a Hijri day, and picks the shadow resource from that day number.
 */
package com.rennovo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.Solnodex.CardsSettings;
import com.SyviLia.CoreMethods;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.utils.AppSettings;
import com.utils.FontManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MoonPhase extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

	/**
	 * Bottom layer; receives the full-moon image.
	 */
	private ImageView moonImage;
	/**
	 * Top layer; receives the day's shadow image, or null on day 14.
	 */
	private ImageView moonShadowImage;
	/**
	 * Acts as a once-only marker: it is set on the first usable layout pass, so later passes
	 * return at once and the images are not decoded again.
	 */
	private Bitmap moonBitmap;
	RelativeLayout backButton;
	TextView moonPhaseLabel;
	AppSettings settings;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hides the support action bar
		getSupportActionBar().hide();
		setContentView(R.layout.moonphase);
		settings = AppSettings.getInstance(this);
		AppSettings.loadSettings();
		moonImage = (ImageView) findViewById(R.id.imgmoon);
		moonShadowImage = (ImageView) findViewById(R.id.imgmoonblack);
		backButton = (RelativeLayout) findViewById(R.id.rlBack);
		moonPhaseLabel = (TextView) findViewById(R.id.lblMoonPhase);
		FontManager.getInstance(this);
		backButton.setOnClickListener(this);
		moonImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Global layout listeners fire on every layout pass and this one is never
						// removed, so this guard is what limits the work to a single run.
						if (moonBitmap != null) {
							return;
						}
						// The side is the smaller measured dimension, so both images decode as
						// squares that fit the view; a 300x400 view gives 300x300.
						int height = Math.min(moonImage.getMeasuredWidth(),
								moonImage.getMeasuredHeight());
						// Before the first measure both sizes are 0, so the listener waits for a
						// later pass rather than creating an empty bitmap.
						if (height <= 0) {
							return;
						}
						moonBitmap = Bitmap.createBitmap(height, height,
								Bitmap.Config.ARGB_8888);
						Bitmap fullMoonBitmap = CoreMethods.getInstance()
								.decodeBitmapFromResource(MoonPhase.this, "moon_ns", true,
										height, height);
						Bitmap moonshadowBitmap = null;
						String day_number;
						Calendar now = Calendar.getInstance();
						GregorianCalendar gCal = new GregorianCalendar();
						// The preferences are loaded lazily, since the next statement reads from
						// them.
						if (CardsSettings.prefs == null)
							CardsSettings.loadSettings(MoonPhase.this);
						// The offset is stored as a string, and "-1" is used when it is absent; a
						// non-numeric value makes parseInt throw.
						int hijriDateNumber = Integer
								.parseInt(CardsSettings.prefs.getString(
										AppSettings.hijriDateKey, "-1"));
						// Shift today by hijriCorrection plus the stored offset (base 1, set by
						// CardsSettings.loadSettings): a correction shown as 0 uses today. GregorianCalendar is lenient
						// by default, so a day of 0 or 32 rolls into the adjacent month.
						gCal.set(Calendar.DAY_OF_MONTH,
								now.get(Calendar.DAY_OF_MONTH)
										+ (AppSettings.hijriCorrection + hijriDateNumber));
						HijriDate hDate = new HijriDate(gCal);
						// The converter is initialised before each conversion.
						HijriConverter.init();
						HijriDate hijriToday = HijriConverter.convert(hDate);
						// day 14 is full moon: no shadow overlay
						if (hijriToday.day == 14) {
						} else {
							// The day is zero-padded to two digits to build the resource name, so
							// day 7 gives "moon_07_ns" and day 23 gives "moon_23_ns".
							if (hijriToday.day < 10) {
								day_number = "0" + hijriToday.day;
							} else {
								day_number = String.valueOf(hijriToday.day);
							}
							moonshadowBitmap = CoreMethods
									.getInstance()
									.decodeBitmapFromResource(MoonPhase.this,
											"moon_" + day_number + "_ns", true,
											height, height);
						}
						moonImage.setImageBitmap(fullMoonBitmap);
						// On day 14 moonshadowBitmap is still null here, which clears the shadow
						// layer and leaves only the full moon.
						moonShadowImage.setImageBitmap(moonshadowBitmap);
					}
				});
	}

	@Override
	public void onDestroy() {
		// Requests a garbage collection before teardown; the VM treats this only as a hint.
		System.gc();
		super.onDestroy();
	}

}
