package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.data.IndexCache;
import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HadithPreviewFragmentTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    private static String text(HadithPreviewFragment preview) {
        return ((TextView) preview.findViewById(R.id.tv_viewpage_content)).getText().toString();
    }

    /** Job 4 (flat book): previous/next stop at the book's ends; bookmark keeps the free-user limit. */
    @Test
    public void flatPreviewStepsAndBookmarks() {
        HadithList list = HadithFlow.hadithList(0, 0);
        HadithFlow.clickItem((ListView) list.findViewById(R.id.hadithlist), 0);
        HadithPreviewFragment preview = HadithFlow.follow(list, HadithPreviewFragment.class);
        assertEquals("Sample text one: mercy is wider than any mistake a servant makes.", text(preview));
        HadithFlow.click(preview, R.id.rlprevious);
        assertEquals("Sample text one: mercy is wider than any mistake a servant makes.", text(preview));
        HadithFlow.click(preview, R.id.rlnext);
        HadithFlow.click(preview, R.id.rlnext);
        HadithFlow.click(preview, R.id.rlnext);
        assertEquals("Sample text three: charity given in secret is kept and multiplied.", text(preview));

        HadithFlow.menu(preview, 0);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_bookmarked).getVisibility());
        HadithFlow.click(preview, R.id.rlprevious);
        HadithFlow.menu(preview, 0);
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.iv_bookmarked).getVisibility());
        assertEquals(1, IndexCache.instance.countIndex(3, "tbl_qudsi") + IndexCache.instance.countIndex(2, "tbl_qudsi"));
    }
}
