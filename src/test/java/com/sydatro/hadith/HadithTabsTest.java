package com.sydatro.hadith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.app.data.IndexCache;
import com.app.data.NoteRepository;
import com.app.data.TagStore;
import com.azazqureshi.rennovo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HadithTabsTest {
    @Before
    public void setUp() throws Exception {
        HadithFlow.reset();
    }

    private static View child(ExpandableListView list) {
        return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HadithFlow.idle();
    }

    /** Job 5: the bookmarks tab groups by book, a bookmark opens its hadith, delete asks and removes it. */
    @Test
    public void bookmarksTabOpensAndDeletes() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(1, 1);
        HadithFlow.menu(preview, 0);

        HadithView view = HadithFlow.hadithView();
        ExpandableListView list = HadithFlow.tab(view, 1).findViewById(R.id.exp_list_book_mark);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        HadithFlow.clickItem(list, 1);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(HadithChapterPreview.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("EXTRA_indexID"));
        assertEquals(2, open.getIntExtra("EXTRA_chapterNumber", 0));

        child(list).findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(0, IndexCache.instance.countIndex(5, "tbl_bukhari"));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    /** Job 5: the notes tab edits a note through EditeNoteDialogFragment. */
    @Test
    public void notesTabEditsNote() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 0);
        HadithFlow.note(preview, "first words");

        HadithView view = HadithFlow.hadithView();
        ExpandableListView list = HadithFlow.tab(view, 3).findViewById(R.id.exp_list_note);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        child(list).findViewById(R.id.rlgonoteedit).performClick();
        EditeNoteDialogFragment edit = HadithFlow.follow(view, EditeNoteDialogFragment.class);
        EditText text = edit.findViewById(R.id.et_note);
        assertEquals("first words", text.getText().toString());
        text.setText("second words");
        HadithFlow.click(edit, R.id.btn_update);
        assertEquals("second words", NoteRepository.instance.findNote(1, "001", "1").title);
    }

    /** Job 5: the tags tab groups by tag, manage opens the tag screen, delete asks and unlinks. */
    @Test
    public void tagsTabManagesAndDeletes() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 1);
        HadithFlow.tag(preview, "Patience");

        HadithView view = HadithFlow.hadithView();
        View tab = HadithFlow.tab(view, 2);
        ExpandableListView list = tab.findViewById(R.id.exp_list_tag);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, TagStore.store.countTags(2, "tbl_bukhari"));

        tab.findViewById(R.id.btn_tags_manage).performClick();
        HadithFlow.follow(view, TagsDialogFragment.class);

        child(list).findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(0, TagStore.store.countTags(2, "tbl_bukhari"));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    /** After a long press deletes tags (with checked ones ticked), the list shows just the stored tags. */
    @Test
    public void deletedTagsAllLeaveTheTagList() {
        HadithChapterPreview preview = HadithFlow.bukhariPreview(0, 0);
        HadithFlow.menu(preview, 1);
        TagsDialogFragment tags = HadithFlow.follow(preview, TagsDialogFragment.class);
        com.utils.AppSettings.isPurchased = true;
        for (String name : new String[]{"first", "second", "third"}) {
            ((EditText) tags.findViewById(R.id.txttag)).setText(name);
            HadithFlow.click(tags, R.id.btnaddtag);
        }
        android.widget.ListView list = tags.findViewById(R.id.lvtaglist);
        ((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.cb_tagName_sel)).setChecked(true);
        list.getChildAt(2).performLongClick();
        confirm();
        assertEquals(com.app.data.DatabaseHelper.instance.getTags().size(), list.getAdapter().getCount());
    }
}
