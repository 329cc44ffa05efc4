package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HadithViewTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    /** Job 1: five tabs, the books tab loaded, info opens the info page, a tab loads when shown. */
    @Test
    public void tabsBooksInfoAndTabLoading() {
        HadithView view = HadithFlow.hadithView();
        ViewGroup strip = (ViewGroup) ((ViewGroup) view.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals("Search", ((TextView) strip.getChildAt(4)).getText().toString());
        assertEquals(5, ((ListView) view.findViewById(R.id.lvhadithbook)).getAdapter().getCount());

        View bookmarks = HadithFlow.tab(view, 1);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.tv_empty).getVisibility());

        HadithFlow.click(view, R.id.rlaboutus);
        assertEquals(hadithintroduction.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }
}
