package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookIndexFragmentTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    /** Job 2: a flat book opens its hadith list straight away. */
    @Test
    public void flatBookOpensHadithList() {
        HadithList list = HadithFlow.hadithList(0, 0);
        ListView rows = list.findViewById(R.id.hadithlist);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(android.view.View.GONE, list.findViewById(R.id.rlChapterHeader).getVisibility());
    }

    /** Job 2: a chaptered book lists its chapters, the filter narrows them, info opens the intro. */
    @Test
    public void chapteredBookListsFiltersAndOpensChapter() {
        HadithView view = HadithFlow.hadithView();
        HadithFlow.clickItem((ListView) view.findViewById(R.id.lvhadithbook), 3);
        chapterlist chapters = HadithFlow.follow(view, chapterlist.class);
        ListView list = chapters.findViewById(R.id.lvchapterlist);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) chapters.findViewById(R.id.et_search)).setText("Bel");
        HadithFlow.idle();
        assertEquals(1, list.getAdapter().getCount());

        HadithFlow.clickItem(list, 0);
        HadithList hadiths = HadithFlow.follow(chapters, HadithList.class);
        assertEquals("Belief", ((TextView) hadiths.findViewById(R.id.lblChapterTitle)).getText().toString());
        assertEquals(3, ((ListView) hadiths.findViewById(R.id.hadithlist)).getAdapter().getCount());
    }

    /** A chapter list opened for a second book leaves the first book's rows as they were. */
    @Test
    public void secondChapterListKeepsFirstListsRows() {
        HadithView view = HadithFlow.hadithView();
        ListView books = view.findViewById(R.id.lvhadithbook);
        HadithFlow.clickItem(books, 3);
        chapterlist bukhari = HadithFlow.follow(view, chapterlist.class);
        HadithFlow.clickItem(books, 4);
        HadithFlow.follow(view, chapterlist.class);
        ListView list = bukhari.findViewById(R.id.lvchapterlist);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chapterName);
        assertEquals("Revelation", name.getText().toString());
    }
}
