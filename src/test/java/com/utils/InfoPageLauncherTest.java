package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.Mirefen.MirefenCalculation;
import com.Mirefen.MirefenInfoView;
import com.azazqureshi.rennovo.R;
import com.rennovo.Hijricalender;
import com.sydatro.hadith.HadithView;
import com.sydatro.hadith.hadithintroduction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Info buttons open the info page with the page or text their screen names. */
@RunWith(RobolectricTestRunner.class)
public class InfoPageLauncherTest {

	static Intent tapInfo(Class<? extends Activity> screen, int infoId) {
		// MirefenCalculation reads the "isupdate" extra that its list screen sends; the others ignore it.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isupdate", "false");
		Activity a = Robolectric.buildActivity(screen, start).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(infoId).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> page, Intent sent) {
		assertEquals(page.getName(), sent.getComponent().getClassName());
		return Robolectric.buildActivity(page, sent).setup().get();
	}

	@Test
	public void calendarInfoShowsItsTextOnTheInfoPage() {
		Intent sent = tapInfo(Hijricalender.class, R.id.rlInfo);
		hadithintroduction page = open(hadithintroduction.class, sent);
		String text = page.getString(R.string.calenderinfo);
		WebView web = page.findViewById(R.id.webviewhistory);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(TextUtils.htmlEncode(text)));
	}

	@Test
	public void hadithInfoShowsItsAssetPage() throws Exception {
		Intent sent = tapInfo(HadithView.class, R.id.rlaboutus);
		hadithintroduction page = open(hadithintroduction.class, sent);
		WebView web = page.findViewById(R.id.webviewhistory);
		String name = page.getString(R.string.hadithinfo);
		assertEquals("file:///android_asset/" + name, shadowOf(web).getLastLoadedUrl());
		try (InputStream in = page.getAssets().open(name)) {
			assertTrue(in.read() >= 0);
		}
	}

	@Test
	public void zakatInfoRowOpensItsPageUnderItsTitle() {
		Intent sent = tapInfo(MirefenCalculation.class, R.id.rlNisaabInfo);
		MirefenInfoView page = open(MirefenInfoView.class, sent);
		assertEquals(page.getString(R.string.strnisaab), ((TextView) page.findViewById(R.id.lblTitle)).getText().toString());
		assertEquals("file:///android_asset/" + page.getString(R.string.nisaabinfo),
				shadowOf((WebView) page.findViewById(R.id.webviewhistory)).getLastLoadedUrl());
	}
}
