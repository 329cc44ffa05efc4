package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HadithListTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    private static String chapter(HadithList list) {
        return ((TextView) list.findViewById(R.id.lblChapterTitle)).getText().toString();
    }

    /** Job 3: a hadith of a chaptered book opens HadithChapterPreview on that hadith; info opens HadithInfo. */
    @Test
    public void hadithOpensChapterPreviewAndInfo() {
        HadithList list = HadithFlow.hadithList(3, 1);
        HadithFlow.clickItem((ListView) list.findViewById(R.id.hadithlist), 2);
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(HadithChapterPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals("6", preview.getStringExtra("EXTRA_indexID"));

        HadithFlow.click(list, R.id.rlInfo);
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(HadithInfo.class.getName(), info.getComponent().getClassName());
    }

    /** Job 3: a flat book's hadith opens HadithPreviewFragment. */
    @Test
    public void flatHadithOpensPreviewFragment() {
        HadithList list = HadithFlow.hadithList(1, 0);
        HadithFlow.clickItem((ListView) list.findViewById(R.id.hadithlist), 1);
        HadithPreviewFragment preview = HadithFlow.follow(list, HadithPreviewFragment.class);
        assertEquals("Sample text: greet people you know and people you do not know.",
                ((TextView) preview.findViewById(R.id.tv_viewpage_content)).getText().toString());
    }

    /** Previous/next chapter stop at the book's first and last chapter. */
    @Test
    public void chapterButtonsStayWithinTheBook() {
        HadithList list = HadithFlow.hadithList(3, 0);
        assertEquals("Revelation", chapter(list));
        HadithFlow.click(list, R.id.rlprevious);
        assertEquals("Revelation", chapter(list));
        HadithFlow.click(list, R.id.rlnext);
        assertEquals("Belief", chapter(list));
        assertEquals(3, ((ListView) list.findViewById(R.id.hadithlist)).getAdapter().getCount());
        HadithFlow.click(list, R.id.rlnext);
        assertEquals("Belief", chapter(list));
        HadithFlow.click(list, R.id.rlprevious);
        assertEquals("Revelation", chapter(list));
    }

    /** With chapters 1 and 4 (a gap), next reaches chapter 4, and the list keeps its own rows. */
    @Test
    public void nextChapterReachesTheChapterAfterAGap() {
        HadithView view = HadithFlow.hadithView();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(view.getDatabasePath("HadithDB").getPath(), null, 0);
        db.execSQL("UPDATE tbl_bukhari SET chapterNumber = '004' WHERE chapterNumber = '002'");
        db.close();
        HadithList list = HadithFlow.hadithList(3, 0);
        HadithFlow.click(list, R.id.rlnext);
        assertEquals("Belief", chapter(list));
        ListView rows = list.findViewById(R.id.hadithlist);
        assertEquals(3, rows.getAdapter().getCount());

        HadithFlow.clickItem(rows, 0);
        HadithChapterPreview preview = HadithFlow.follow(list, HadithChapterPreview.class);
        HadithFlow.click(preview, R.id.rlpreviouschapter);
        assertEquals("4", rows.getAdapter().getView(0, null, rows).getTag());
        HadithFlow.click(preview, R.id.rlnextchapter);
        assertEquals("4", ((TextView) preview.findViewById(R.id.tv_viewpage_subtitle)).getText().toString());
    }
}
