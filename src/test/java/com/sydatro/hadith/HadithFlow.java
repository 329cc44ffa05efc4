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

import com.app.data.BookCache;
import com.app.data.DatabaseHelper;
import com.app.data.HadithRepository;
import com.app.data.IndexCache;
import com.app.data.NoteRepository;
import com.app.data.QudsiDataSource;
import com.app.data.SunnahDataSource;
import com.app.data.TagStore;
import com.azazqureshi.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.utils.AppSettings;
import com.utils.GiftPrefs;
import com.utils.HadithAlertManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Test support: walks the hadith screens the way the app joins them. */
final class HadithFlow {
    private HadithFlow() {
    }

    /** The app keeps its stores in statics; each test gets a fresh database, so drop them. */
    static void reset() throws Exception {
        BookCache.instance = null;
        IndexCache.instance = null;
        TagStore.store = null;
        NoteRepository.instance = null;
        DatabaseHelper.instance = null;
        HadithRepository.instance = null;
        QudsiDataSource.instance = null;
        SunnahDataSource.instance = null;
        AppSettings.isPurchased = false;
        AppSettings.hadithMode = 0;
        GiftPrefs.giftPack1Count = 1;
        GiftPrefs.giftPack2Count = 1;
        GiftPrefs.giftPack3Count = 1;
        HadithAlertManager.showAlert = false;
        for (String name : new String[]{"helper", "instanceCount"}) {
            Field f = OpenHelperManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("helper") ? null : (Object) 0);
        }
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
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return next;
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

    static HadithView hadithView() {
        HadithView view = Robolectric.buildActivity(HadithView.class).setup().get();
        idle();
        return view;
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
