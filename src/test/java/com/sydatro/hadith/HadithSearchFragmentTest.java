package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HadithSearchFragmentTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    private static void search(View tab, String text) throws InterruptedException {
        ((EditText) tab.findViewById(R.id.et_search)).setText(text);
        tab.findViewById(R.id.imgBtn_search).performClick();
        TextView count = tab.findViewById(R.id.tv_searchcount);
        for (int i = 0; i < 200 && count.getText().length() == 0; i++) {
            Thread.sleep(50);
            HadithFlow.idle();
        }
    }

    /** Job 6: all books, OR groups: count line with the query highlighted, results grouped by book; a result opens its preview. */
    @Test
    public void searchAllBooksGroupsAndOpensResult() throws Exception {
        HadithView view = HadithFlow.hadithView();
        View tab = HadithFlow.tab(view, 4);
        search(tab, "prayer OR mercy");
        TextView count = tab.findViewById(R.id.tv_searchcount);
        assertEquals("3 results for prayer OR mercy", count.getText().toString());
        assertTrue(count.getText() instanceof Spanned);
        ExpandableListView results = tab.findViewById(R.id.resultlist);
        assertEquals(3, results.getExpandableListAdapter().getGroupCount());
        assertEquals("Sahih Al-Bukhari", results.getExpandableListAdapter().getGroup(1));

        results.expandGroup(1);
        HadithFlow.clickItem(results, 2);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(HadithChapterPreview.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("EXTRA_indexID"));
        assertEquals(2, open.getIntExtra("EXTRA_chapterNumber", 0));
    }

    /** One book, by hadith number. */
    @Test
    public void searchOneBookByNumber() throws Exception {
        HadithView view = HadithFlow.hadithView();
        View tab = HadithFlow.tab(view, 4);
        ((Spinner) tab.findViewById(R.id.spn_searchtype)).setSelection(5);
        tab.findViewById(R.id.tb_IsNumber).performClick();
        search(tab, "3");
        assertEquals("1 results for 3", ((TextView) tab.findViewById(R.id.tv_searchcount)).getText().toString());
        ExpandableListView results = tab.findViewById(R.id.resultlist);
        assertEquals("Sahih Muslim", results.getExpandableListAdapter().getGroup(0));
    }

    /** A search that ends after the device was turned leaves the new search tab as it is. */
    @Test
    public void searchEndingAfterTheScreenIsTurnedLeavesTheNewTabAlone() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        try {
            HadithView view = HadithFlow.hadithView();
            View tab = HadithFlow.tab(view, 4);
            ((EditText) tab.findViewById(R.id.et_search)).setText("prayer");
            tab.findViewById(R.id.imgBtn_search).performClick();
            view = HadithFlow.recreate(view);
            queued.get(0).run();
            HadithFlow.idle();
            TextView count = HadithFlow.tab(view, 4).findViewById(R.id.tv_searchcount);
            assertEquals("", count.getText().toString());
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }

    /** A query the parser cannot take shows the search error and closes the loading dialog. */
    @Test
    public void unparsableQueryShowsErrorAndClosesLoading() throws Exception {
        View tab = HadithFlow.tab(HadithFlow.hadithView(), 4);
        ((EditText) tab.findViewById(R.id.et_search)).setText("it\"s");
        tab.findViewById(R.id.imgBtn_search).performClick();
        android.app.AlertDialog error = null;
        for (int i = 0; i < 200 && error == null; i++) {
            Thread.sleep(50);
            HadithFlow.idle();
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (!(d instanceof ProgressDialog) && d instanceof android.app.AlertDialog) error = (android.app.AlertDialog) d;
        }
        assertEquals(tab.getContext().getString(R.string.searchError), shadowOf(error).getMessage());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog) assertFalse(d.isShowing());
    }
}
