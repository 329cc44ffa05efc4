package com.rennovo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.SyviLia.CoreMethods;
import com.azazqureshi.rennovo.R;
import com.sydatro.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoonPhaseTest {

	static Bitmap moon(MoonPhase a, int day, int size) {
		return CoreMethods.getInstance().decodeBitmapFromResource(a, String.format("moon_%02d_ns", day), true, size, size);
	}

	@Test
	public void shadowOfTodaysHijriDay() {
		Place.fresh();
		MoonPhase a = Robolectric.buildActivity(MoonPhase.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int day = HijrahDate.from(LocalDate.now()).get(ChronoField.DAY_OF_MONTH);
		ImageView shadow = a.findViewById(R.id.imgmoonblack);
		if (day == 14) { // full moon: no shadow
			assertTrue(shadow.getDrawable() == null);
			return;
		}
		Bitmap shown = ((BitmapDrawable) shadow.getDrawable()).getBitmap();
		int size = Math.min(((ImageView) a.findViewById(R.id.imgmoon)).getWidth(), ((ImageView) a.findViewById(R.id.imgmoon)).getHeight());
		assertTrue(shown.sameAs(moon(a, day, size)));
		assertFalse(shown.sameAs(moon(a, day == 1 ? 2 : day - 1, size)));
	}
}
