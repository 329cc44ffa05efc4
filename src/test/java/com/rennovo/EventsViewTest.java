package com.rennovo;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/** Event days checked against the Umm al-Qura calendar (e.g. 1 Muharram 1446 = 7 July 2024). */
@RunWith(RobolectricTestRunner.class)
public class EventsViewTest {

	static String eventDate(ListView list, int i) {
		return ((Map<?, ?>) list.getAdapter().getItem(i)).get("EventDate").toString();
	}

	static String day(int hYear, int hMonth, int hDay) {
		return LocalDate.from(HijrahDate.of(hYear, hMonth, hDay)).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
	}

	@Test
	public void eventsOf2024() {
		Place.fresh();
		EventsView a = Robolectric.buildActivity(EventsView.class).setup().get();
		for (int y = LocalDate.now().getYear(); y > 2024; y--)
			a.findViewById(R.id.rlpreviousdate).performClick();
		String header = ((TextView) a.findViewById(R.id.lblcurrentdate)).getText().toString(); // e.g. 1446AH(2024)
		assertEquals("(2024)", header.substring(header.indexOf('(')));
		int hYear = Integer.parseInt(header.substring(0, header.indexOf("AH")));
		ListView list = a.findViewById(R.id.lvevent);
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(day(hYear, 1, 1), eventDate(list, 0)); // Islamic New Year
		assertEquals(day(hYear, 9, 1), eventDate(list, 5)); // 1 Ramadan
		assertEquals(day(hYear, 12, 10), eventDate(list, 10)); // Eid al-Adha
	}
}
