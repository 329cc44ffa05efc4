package com.sydatro;

import static org.junit.Assert.assertEquals;

import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.sydatro.timezone.TimeZoneLookup;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Known pairs of the Umm al-Qura calendar (Saudi Arabia): 1 Ramadan 1445 = Monday 11 March 2024,
 * 1 Muharram 1446 = Sunday 7 July 2024. Outside Umm al-Qura's range the tabular Islamic calendar,
 * whose civil epoch 1 Muharram 1 AH is 16 July 622 (Julian) = 19 July 622 (proleptic Gregorian).
 */
public class HijriConverterTest {

	@After
	public void reset() {
		HijriConverter.setDayCorrection(0);
	}

	static String s(HijriDate d) {
		return d.year + "-" + d.month + "-" + d.day;
	}

	@Test
	public void gregorianToHijriAndBack() {
		HijriDate h = HijriConverter.toHijri(new HijriDate(false, 11, 3, 2024));
		assertEquals("1445-9-1", s(h));
		assertEquals(Calendar.MONDAY, h.getDayOfWeek());
		assertEquals("Monday", HijriDate.weekdayNames[h.getDayOfWeek() % 7]);
		assertEquals("Ramadhan", HijriDate.getHijriMonthName(h.month));
		assertEquals("2024-3-11", s(HijriConverter.convert(new HijriDate(true, 1, 9, 1445))));
		assertEquals("1446-1-1", s(HijriConverter.convert(new HijriDate(false, 7, 7, 2024))));
		assertEquals("2024-7-7", s(HijriConverter.toGregorian(new HijriDate(true, 1, 1, 1446))));
	}

	@Test
	public void dayCorrection() {
		HijriConverter.setDayCorrection(1);
		assertEquals("1445-9-1", s(HijriConverter.toHijri(new HijriDate(false, 10, 3, 2024))));
		assertEquals("2024-3-10", s(HijriConverter.toGregorian(new HijriDate(true, 1, 9, 1445))));
		HijriConverter.setOffset(-1);
		assertEquals("1445-9-1", s(HijriConverter.toHijri(new HijriDate(false, 12, 3, 2024))));
		assertEquals("2024-3-12", s(HijriConverter.toGregorian(new HijriDate(true, 1, 9, 1445))));
	}

	@Test
	public void tabularCalendarOutsideUmmAlQura() {
		assertEquals("622-7-19", s(HijriConverter.toGregorian(new HijriDate(true, 1, 1, 1))));
		assertEquals("1-1-1", s(HijriConverter.toHijri(new HijriDate(false, 19, 7, 622))));
	}

	@Test
	public void zoneForCoordinates() throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/timezonesDB.json")), StandardCharsets.UTF_8);
		assertEquals("Asia/Riyadh", TimeZoneLookup.nearestZone(json, 21.4225, 39.8262)); // Makkah
		assertEquals("Europe/London", TimeZoneLookup.nearestZone(json, 51.5074, -0.1278));
		assertEquals("Asia/Karachi", TimeZoneLookup.nearestZone(json, 24.8607, 67.0011));
		assertEquals("Asia/Jakarta", TimeZoneLookup.nearestZone(json, -6.2088, 106.8456));
		assertEquals("America/Chicago", TimeZoneLookup.nearestZone(json, 41.8781, -87.6298));
		for (String id : json.split("\"zone\":\\s*\"")) // every zone of the file is a real zone id
			if (!id.startsWith("["))
				assertEquals(id.substring(0, id.indexOf('"')), TimeZone.getTimeZone(id.substring(0, id.indexOf('"'))).getID());
	}
}
