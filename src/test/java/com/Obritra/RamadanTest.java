package com.Obritra;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.dateinfo.DateInfoProvider;
import com.sydatro.PrayerSchedule;
import com.sydatro.timezone.TimeZoneUpdater;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ramadan timetable: the 30 rows of a year, suhoor and iftar from the computed prayer times, the year, correction, alarm and share controls. */
@RunWith(RobolectricTestRunner.class)
public class RamadanTest {

    @Before
    public void makkah() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.setStringSetting(AppSettings.userLatitudeKey, "21.4225");
        AppSettings.setStringSetting(AppSettings.userLongitudeKey, "39.8262");
        AppSettings.setStringSetting(AppSettings.userCityKey, "Makkah");
        AppSettings.setStringSetting(AppSettings.timeZoneIdKey, "Asia/Riyadh");
        AppSettings.setIntSetting(AppSettings.imsakKey, 10);
        // The timetable of 1446 AH, whatever the year the test runs in.
        AppSettings.setStringSetting("year", "" + (1446 - DateInfoProvider.forDate(new Date()).baseYear));
    }

    private static RamadanView open() {
        RamadanView v = Robolectric.buildActivity(RamadanView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private static RamadanItem row(RamadanView v, int n) {
        return (RamadanItem) ((ListView) v.findViewById(R.id.lvramadan)).getAdapter().getItem(n);
    }

    /** "5:17 AM" or "06:25 PM" as minutes of the day. */
    private static int minutes(String t) {
        String[] hm = t.replaceAll("[^0-9:]", "").split(":");
        int h = Integer.parseInt(hm[0]) % 12 + (t.contains("PM") ? 12 : 0);
        return h * 60 + Integer.parseInt(hm[1]);
    }

    @Test
    public void thirtyRowsFromFirstRamadanWithSuhoorAndIftarFromTheComputedTimes() {
        RamadanView v = open();
        assertEquals("Ramadan1446(2025)", ((TextView) v.findViewById(R.id.lblramadanyear)).getText().toString());
        assertEquals(30, ((ListView) v.findViewById(R.id.lvramadan)).getAdapter().getCount());
        assertEquals("1 Ramadan\n1446", row(v, 0).gethijri());
        assertTrue(row(v, 0).getdate(), row(v, 0).getdate().startsWith("01 March 2025"));   // Umm al-Qura
        assertTrue(row(v, 29).getdate(), row(v, 29).getdate().startsWith("30 March 2025"));
        PrayerSchedule day1 = new PrayerSchedule();
        TimeZoneUpdater.applyTimeZone(v, day1, new GregorianCalendar(2025, 2, 1), false);
        int fajr = day1.times[0].time.hour * 60 + (int) day1.times[0].time.minute;
        int maghrib = day1.times[5].time.hour * 60 + (int) day1.times[5].time.minute;
        assertEquals(fajr - 10, minutes(row(v, 0).getsuhoor()));   // imsak: 10 minutes before Fajr
        assertEquals(maghrib, minutes(row(v, 0).getiftaar()));
        assertEquals("Makkah", ((TextView) v.findViewById(R.id.lblcityname)).getText().toString());
    }

    @Test
    public void yearDayCorrectionAndAlarmControls() {
        RamadanView v = open();
        v.findViewById(R.id.rlnextyear).performClick();
        assertEquals("Ramadan1447(2026)", ((TextView) v.findViewById(R.id.lblramadanyear)).getText().toString());
        assertTrue(row(v, 0).getdate().startsWith("18 February 2026"));
        v.findViewById(R.id.rlprevyear).performClick();
        v.findViewById(R.id.rlplusdate).performClick();   // one day of correction: the month starts a day earlier
        assertTrue(row(v, 0).getdate(), row(v, 0).getdate().startsWith("28 February 2025"));
        assertEquals("0", AppSettings.getStringSetting(AppSettings.hijriCorrectionKey, "-1"));
        v.findViewById(R.id.rlsuhooralarm).performClick();
        v.findViewById(R.id.rliftaaralarm).performClick();
        AppSettings.loadSettings();
        assertTrue(AppSettings.isSuhoorAlarmOn);
        assertTrue(AppSettings.isIftaarAlarmOn);
    }

    @Test
    public void shareOpensTheTableOfTheShownRamadan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RamadanView v = open();
        v.findViewById(R.id.btnsharetbl).performClick();
        assertEquals(ShareRamadanprayerTable.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> first = ShareRamadanprayerTable.timetableData.get(0);
        assertEquals(1446, first.get("hijriyear"));
        assertEquals("2025-3-1", first.get("year") + "-" + first.get("month") + "-" + first.get("day"));
    }
}
