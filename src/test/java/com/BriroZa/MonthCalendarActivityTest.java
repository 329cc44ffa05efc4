package com.BriroZa;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.sydatro.Place;
import com.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** Umm al-Qura: 1 Ramadan 1445 = 11 March 2024, so 1 March 2024 = 20 Sha'ban 1445. */
@RunWith(RobolectricTestRunner.class)
public class MonthCalendarActivityTest {

	static DayCell firstDay(MonthCalendarActivity a) {
		ViewGroup grid = a.findViewById(R.id.month_calendar_view);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i) instanceof DayCell && grid.getChildAt(i).getVisibility() == View.VISIBLE)
				return (DayCell) grid.getChildAt(i);
		return null;
	}

	static String text(DayCell cell, int i) {
		return ((TextView) cell.getChildAt(i)).getText().toString();
	}

	static ActivityController<MonthCalendarActivity> march2024() {
		ActivityController<MonthCalendarActivity> c = Robolectric.buildActivity(MonthCalendarActivity.class).setup();
		long back = ChronoUnit.MONTHS.between(LocalDate.of(2024, 3, 1), LocalDate.now().withDayOfMonth(1));
		for (long m = 0; m < back; m++)
			c.get().findViewById(R.id.rlprevious).performClick();
		return c;
	}

	@Test
	public void gridShowsTheHijriDayUnderEachDateAndMarksToday() {
		Place.fresh();
		MonthCalendarActivity a = Robolectric.buildActivity(MonthCalendarActivity.class).setup().get();
		DayCell today = firstDay(a);
		ViewGroup grid = a.findViewById(R.id.month_calendar_view);
		for (int i = grid.indexOfChild(today); i < grid.getChildCount(); i++)
			if (grid.getChildAt(i).getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor() != 0)
				today = (DayCell) grid.getChildAt(i);
		assertEquals("" + LocalDate.now().getDayOfMonth(), text(today, 0));

		a = march2024().get();
		assertEquals("1", text(firstDay(a), 0));
		assertEquals("20", text(firstDay(a), 1));
	}

	@Test
	public void correctionAppliesAndIsResetOnLeaving() {
		Place.fresh();
		AppSettings.setStringSetting(AppSettings.hijriCorrectionKey, "0"); // shown as +1 day
		AppSettings.loadSettings();
		ActivityController<MonthCalendarActivity> c = march2024();
		assertEquals("21", text(firstDay(c.get()), 1));
		c.get().findViewById(R.id.rlbackview).performClick();
		assertEquals(20, HijriConverter.toHijri(new HijriDate(false, 1, 3, 2024)).day);
	}
}
