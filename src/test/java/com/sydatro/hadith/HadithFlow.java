package com.sydatro.hadith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.GiftPrefs;
import com.utils.HadithAlertManager;

import org.robolectric.Robolectric;

import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Test support: walks the hadith screens the way the app joins them. */
final class HadithFlow {
    private HadithFlow() {
    }

    /** The static flags that outlive a test (the stores themselves are reopened by FreshProcess). */
    static void reset() throws Exception {
        AppSettings.hadithMode = 0;
        GiftPrefs.giftPack1Count = 1;
        GiftPrefs.giftPack2Count = 1;
        GiftPrefs.giftPack3Count = 1;
        HadithAlertManager.showAlert = false;
        controllers.clear();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(c.get(), c);
        idle();
        return c.get();
    }

    /** The screen comes back to the front (after a screen it started has finished). */
    static void resume(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** The screen is destroyed and made again, as when the device is turned. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreate(T activity) {
        ActivityController<?> c = controllers.remove(activity);
        c.recreate();
        controllers.put(c.get(), c);
        return (T) c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the screen the activity started last and starts it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static void clickItem(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the preview's action menu (rllock) and picks an item. */
    static void menu(Activity preview, int item) {
        click(preview, R.id.rllock);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Menu > note: writes a new note for the shown hadith; returns the note screen. */
    static NotesDialogFragment note(Activity preview, String text) {
        menu(preview, 2);
        NotesDialogFragment note = follow(preview, NotesDialogFragment.class);
        ((android.widget.EditText) note.findViewById(R.id.et_note)).setText(text);
        click(note, R.id.btn_update);
        resume(preview);
        return note;
    }

    /** Menu > tag: adds a tag and links the shown hadith to it. */
    static void tag(Activity preview, String name) {
        menu(preview, 1);
        TagsDialogFragment tags = follow(preview, TagsDialogFragment.class);
        ((android.widget.EditText) tags.findViewById(R.id.txttag)).setText(name);
        click(tags, R.id.btnaddtag);
        ListView list = tags.findViewById(R.id.lvtaglist);
        View row = list.getAdapter().getView(0, null, list);
        ((android.widget.CheckBox) row.findViewById(R.id.cb_tagName_sel)).setChecked(true);
        click(tags, R.id.btn_update);
        resume(preview);
    }

    static HadithView hadithView() {
        return start(HadithView.class, null);
    }

    /** Shows a tab and returns its fragment's view. */
    static View tab(HadithView view, int page) {
        ViewPager pager = view.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        idle();
        Fragment f = (Fragment) view.pagerAdapter.instantiateItem(pager, page);
        return f.getView();
    }

    /** HadithView > books tab > book > (chapterlist > chapter) > HadithList. */
    static HadithList hadithList(int book, int chapter) {
        HadithView view = hadithView();
        ListView books = view.findViewById(R.id.lvhadithbook);
        clickItem(books, book);
        if (book < 3) return follow(view, HadithList.class);
        chapterlist chapters = follow(view, chapterlist.class);
        clickItem((ListView) chapters.findViewById(R.id.lvchapterlist), chapter);
        return follow(chapters, HadithList.class);
    }

    /** Opens one hadith of Sahih Al-Bukhari (book 3) in HadithChapterPreview. */
    static HadithChapterPreview bukhariPreview(int chapter, int hadith) {
        HadithList list = hadithList(3, chapter);
        clickItem((ListView) list.findViewById(R.id.hadithlist), hadith);
        return follow(list, HadithChapterPreview.class);
    }
}
