package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.GarneLin.babynames;
import com.azazqureshi.rennovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tappingATabShowsItsPageAndTurningThePageSelectsItsTab() {
        babynames screen = Robolectric.buildActivity(babynames.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) screen.findViewById(R.id.tabs)).getChildAt(0);

        assertEquals(3, strip.getChildCount());
        assertEquals(screen.getString(R.string.strgirlname), ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());

        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(strip.getChildAt(1).isSelected());
        assertFalse(strip.getChildAt(2).isSelected());
    }
}
