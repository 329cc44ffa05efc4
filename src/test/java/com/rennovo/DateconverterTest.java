package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;
import com.sydatro.Place;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Umm al-Qura pairs: 1 Ramadan 1445 = Monday 11 March 2024; 1 Muharram 1446 = Sunday 7 July 2024. */
@RunWith(RobolectricTestRunner.class)
public class DateconverterTest {

	@Before
	public void setUp() {
		Place.fresh();
	}

	static void pick(Dateconverter a, int field, String item) {
		a.findViewById(field).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = d.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i).toString().equals(item)) {
				shadowOf(d).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError(item + " not offered");
	}

	static String convert(String direction, String day, String month, String year) {
		SharedState.calendarType = direction;
		Dateconverter a = Robolectric.buildActivity(Dateconverter.class).setup().get();
		pick(a, R.id.rlday, day);
		pick(a, R.id.rlmonth, month);
		pick(a, R.id.rlyear, year);
		a.findViewById(R.id.btndateconvert).performClick();
		return ((TextView) a.findViewById(R.id.lblconvertdate)).getText().toString();
	}

	@Test
	public void convertsBothWays() {
		assertEquals("Monday, 11 March, 2024", convert("Greogorian", "1", "Ramadhan", "1445"));
		assertEquals("Sunday, 1 Muharram, 1446", convert("Hijri", "7", "July", "2024"));
	}

	@Test
	public void withAHijriCorrectionOfOneDay() {
		AppSettings.setStringSetting(AppSettings.hijriCorrectionKey, "0"); // shown as +1 day
		AppSettings.loadSettings();
		assertEquals("Sunday, 1 Ramadhan, 1445", convert("Hijri", "10", "March", "2024"));
		assertEquals("Sunday, 10 March, 2024", convert("Greogorian", "1", "Ramadhan", "1445"));
	}
}
