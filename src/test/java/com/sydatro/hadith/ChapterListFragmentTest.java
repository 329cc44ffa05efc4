package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.quaretra.model.BookDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterListFragmentTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    private static String chapter(ChapterListFragment screen) {
        return ((TextView) screen.findViewById(R.id.tv_chapterNumber)).getText() + " "
                + ((TextView) screen.findViewById(R.id.tv_chapterName)).getText();
    }

    /** Job 7: one chapter's hadith from the extras it reads; back/next chapter stay within the book. */
    @Test
    public void showsChapterAndStepsWithinTheBook() {
        BookDetails book = new BookDetails();
        book.title = "tbl_muslim";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListFragment.class)
                .putExtra("EXTRA_BOOKDETAILS", book)
                .putExtra("EXTRA_chapterCount", 2)
                .putExtra("EXTRA_chapterNumber", 1)
                .putExtra("EXTRA_chapterName", "Faith");
        ChapterListFragment screen = HadithFlow.start(ChapterListFragment.class, intent);
        ListView list = screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Chapter 1 Faith", chapter(screen));

        HadithFlow.click(screen, R.id.btn_hadithpreview_backchapter);
        assertEquals("Chapter 1 Faith", chapter(screen));
        HadithFlow.click(screen, R.id.btn_hadithpreview_nextchapter);
        assertEquals("Chapter 2 Prayer", chapter(screen));
        assertEquals("Sample text: walking to the mosque raises a person step by step.",
                ((com.quaretra.adapter.HadithItem) list.getAdapter().getItem(1)).text);
        HadithFlow.click(screen, R.id.btn_hadithpreview_nextchapter);
        assertEquals("Chapter 2 Prayer", chapter(screen));
    }
}
