package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.azazqureshi.rennovo.R;
import com.sydatro.Place;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

@RunWith(RobolectricTestRunner.class)
public class ShareprayertimetableTest {

	Application app;

	@Before
	public void setUp() {
		app = Place.makkah();
		AppSettings.currentTab = 7;
	}

	static PrayerTimeRow row(shareprayertimetable a, int i) {
		return (PrayerTimeRow) ((ListView) a.findViewById(R.id.prayertimelist)).getAdapter().getItem(i);
	}

	@Test
	public void weekTableStartsTodayWithItsHijriDayAndPagesByAWeek() {
		shareprayertimetable a = Robolectric.buildActivity(shareprayertimetable.class).setup().get();
		LocalDate today = LocalDate.now();
		assertEquals(9, ((ListView) a.findViewById(R.id.prayertimelist)).getAdapter().getCount()); // 7 days, 2 blank rows
		assertTrue(row(a, 0).date.startsWith(today.getDayOfMonth() + " "));
		// Umm al-Qura day of today, with the default (zero) correction
		assertTrue(row(a, 0).hijri.startsWith(HijrahDate.from(today).get(ChronoField.DAY_OF_MONTH) + " "));
		a.findViewById(R.id.imgplus).performClick();
		assertTrue(row(a, 0).date.startsWith(today.plusDays(7).getDayOfMonth() + " "));
	}

	@Test
	public void shareSendsTheTableImageThroughTheFileProvider() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shareprayertimetable a = Robolectric.buildActivity(shareprayertimetable.class).setup().get();
		a.findViewById(R.id.rlshare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertEquals(app.getPackageName() + ".fileprovider", image.getAuthority());
	}

	@Test
	public void firstShareWithoutPermissionAsksTheSystem() {
		shareprayertimetable a = Robolectric.buildActivity(shareprayertimetable.class).setup().get();
		a.findViewById(R.id.rlshare).performClick();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
	}
}
