package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.data.DatabaseHelper;
import com.app.data.IndexCache;
import com.app.data.NoteRepository;
import com.azazqureshi.rennovo.R;
import com.EllaVik.StartUpProActivity;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HadithChapterPreviewTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    private static String number(android.app.Activity preview) {
        return ((TextView) preview.findViewById(R.id.tv_viewpage_subtitle)).getText().toString();
    }

    private static int visibility(android.app.Activity preview, int id) {
        return preview.findViewById(id).getVisibility();
    }

    /** Job 4: bookmark, note and tag the hadith from the menu; the icons follow. */
    @Test
    public void menuBookmarksNotesAndTags() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(1, 1);
        assertEquals("5", number(preview));
        assertEquals(View.INVISIBLE, visibility(preview, R.id.iv_bookmarked));

        HadithFlow.menu(preview, 0);
        assertEquals(View.VISIBLE, visibility(preview, R.id.iv_bookmarked));
        assertEquals(1, IndexCache.instance.countIndex(5, "tbl_bukhari"));

        assertTrue(HadithFlow.note(preview, "Read again tonight").isFinishing());
        assertEquals(View.VISIBLE, visibility(preview, R.id.iv_noted));
        assertEquals("Read again tonight", NoteRepository.instance.findNote(5, "002", "5").title);

        HadithFlow.tag(preview, "Faith");
        assertEquals(View.VISIBLE, visibility(preview, R.id.iv_tagged));
    }

    /** Previous/next hadith stay inside the chapter (indexIDs 4..6 of chapter 002). */
    @Test
    public void hadithButtonsStopAtTheChapterBounds() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(1, 0);
        assertEquals("4", number(preview));
        assertEquals(4, preview.dbHelper.getMinIndexOfChapter("tbl_bukhari", "Belief"));
        assertEquals(6, preview.dbHelper.getMaxIndexOfChapter("tbl_bukhari", "Belief"));
        HadithFlow.click(preview, R.id.rlprevious);
        assertEquals("4", number(preview));
        HadithFlow.click(preview, R.id.rlnext);
        HadithFlow.click(preview, R.id.rlnext);
        assertEquals("6", number(preview));
        HadithFlow.click(preview, R.id.rlnext);
        assertEquals("6", number(preview));
        HadithFlow.click(preview, R.id.rlprevious);
        assertEquals("5", number(preview));
    }

    /** Previous/next chapter stop at the book's first and last chapter. */
    @Test
    public void chapterButtonsStopAtTheBookBounds() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 2);
        assertEquals("3", number(preview));
        HadithFlow.click(preview, R.id.rlpreviouschapter);
        assertEquals("1", number(preview));
        HadithFlow.click(preview, R.id.rlnextchapter);
        assertEquals("4", number(preview));
        assertEquals("002 Belief", ((TextView) preview.findViewById(R.id.tv_bookName)).getText().toString());
        HadithFlow.click(preview, R.id.rlnextchapter);
        assertEquals("4", number(preview));
        HadithFlow.click(preview, R.id.rlnext);
        HadithFlow.click(preview, R.id.rlnext);
        assertEquals("6", number(preview));
    }

    /** A free user gets one bookmark; the next one offers the unlock screen and saves nothing. */
    @Test
    public void freeUserBookmarkLimit() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 0);
        HadithFlow.menu(preview, 0);
        HadithFlow.click(preview, R.id.rlnext);
        HadithFlow.menu(preview, 0);
        assertEquals(View.INVISIBLE, visibility(preview, R.id.iv_bookmarked));
        assertEquals(0, IndexCache.instance.countIndex(2, "tbl_bukhari"));
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HadithFlow.follow(preview, StartUpProActivity.class);

        AppSettings.isPurchased = true;
        HadithFlow.menu(preview, 0);
        assertEquals(View.VISIBLE, visibility(preview, R.id.iv_bookmarked));
    }

    /** Free users also get one note and one tag. */
    @Test
    public void freeUserNoteAndTagLimits() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 0);
        HadithFlow.note(preview, "first");
        HadithFlow.click(preview, R.id.rlnext);
        HadithFlow.menu(preview, 2);
        assertEquals(null, org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity());
        assertEquals(getString(R.string.msgHadithNote), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        HadithFlow.menu(preview, 1);
        TagsDialogFragment tags = HadithFlow.follow(preview, TagsDialogFragment.class);
        for (String name : new String[]{"first", "second"}) {
            ((EditText) tags.findViewById(R.id.txttag)).setText(name);
            HadithFlow.click(tags, R.id.btnaddtag);
        }
        assertEquals(1, DatabaseHelper.instance.getTags().size());
        assertEquals(getString(R.string.msgHadithTag), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Text size is kept in the preferences; hadith mode 1 shows white text on black. */
    @Test
    public void textSizeAndDarkMode() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 0);
        HadithFlow.click(preview, R.id.rlaboutus);
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SeekBar) popup.findViewById(R.id.font_size_bar)).setProgress(6);
        AppSettings.setStringSetting(AppSettings.hadithModeKey, "1");

        HadithChapterPreview again = HadithFlow.bukhariPreview(0, 1);
        TextView content = again.findViewById(R.id.tv_viewpage_content);
        assertEquals(20f * content.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, content.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) again.findViewById(R.id.ll_main).getBackground()).getColor());
    }

    /** Share > copy puts the hadith and its citation on the clipboard; share image opens the card screen. */
    @Test
    public void shareAsTextAndAsCard() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(1, 1);
        HadithFlow.menu(preview, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HadithFlow.idle();
        ClipboardManager clip = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.startsWith("Sample text: a believer wishes"));
        assertTrue(text, text.contains("[Bukhari, Chp:Belief, No. 5]"));

        HadithFlow.menu(preview, 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNotNull(HadithFlow.follow(preview, com.Solnodex.showCardImage.class));
    }
}
