package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.Garvalix.QuranSurahDetail;
import com.azazqureshi.rennovo.R;
import com.sydatro.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BedtimeAndKahfTest {

	@Before
	public void setUp() {
		Place.makkah();
	}

	@Test
	public void bedtimeShowsItsAssetPage() throws Exception {
		bedtime b = Robolectric.buildActivity(bedtime.class).setup().get();
		assertEquals("file:///android_asset/bedtime.html", shadowOf((WebView) b.findViewById(R.id.webviewhistory)).getLastLoadedUrl());
		b.getAssets().open("bedtime.html").close();
	}

	@Test
	public void kahfReminderOpensSura18() {
		AlkhafReminder a = Robolectric.buildActivity(AlkhafReminder.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent sura = shadowOf(a).getNextStartedActivity();
		assertEquals(QuranSurahDetail.class.getName(), sura.getComponent().getClassName());
		assertEquals("18", sura.getStringExtra("suraid"));
	}
}
