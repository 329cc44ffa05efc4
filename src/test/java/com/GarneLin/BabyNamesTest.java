package com.GarneLin;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Baby names: the three tabs, the filters, favourites and the letter bar. */
@RunWith(RobolectricTestRunner.class)
public class BabyNamesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(babynames a, int n) {
        ViewPager pager = a.findViewById(R.id.pager);
        return ((android.support.v4.app.Fragment) ((TabPagerAdapter) pager.getAdapter()).getItem(n)).getView();
    }

    private static List<String> names(View page) {
        ListView list = page.findViewById(R.id.country_lvcountry);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((NameEntry) list.getAdapter().getItem(i)).name);
        return out;
    }

    private static View row(View page, int n) {
        ListView list = page.findViewById(R.id.country_lvcountry);
        return list.getAdapter().getView(n, null, list);
    }

    private static babynames open() {
        babynames a = Robolectric.buildActivity(babynames.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void threeTabsListBoysGirlsAndFavourites() {
        babynames a = open();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("[Adam, Ali, Bilal, Hamza, Yusuf, Zaid]", names(page(a, 0)).toString());
        assertEquals("[Aisha, Amina, Fatima, Maryam, Zainab]", names(page(a, 1)).toString());
        pager.setCurrentItem(2);
        idle();
        assertEquals("[Maryam, Yusuf]", names(page(a, 2)).toString());
    }

    @Test
    public void bothFilterBoxesNarrowTheListByName() {
        babynames a = open();
        View boys = page(a, 0);
        ((EditText) boys.findViewById(R.id.filter_edit)).setText("ha");
        assertEquals("[Hamza]", names(boys).toString());     // starts with, any case
        ((EditText) boys.findViewById(R.id.filter_edit)).setText("");
        assertEquals(6, names(boys).size());
        ((EditText) boys.findViewById(R.id.txtSearch)).setText("al");
        assertEquals("[Ali, Bilal]", names(boys).toString()); // starts with, or contains
        View girls = page(a, 1);
        ((EditText) girls.findViewById(R.id.txtSearch)).setText("Ma");
        assertEquals("[Maryam]", names(girls).toString());
        ((EditText) girls.findViewById(R.id.filter_edit)).setText("tim");
        assertEquals("[Fatima]", names(girls).toString());
    }

    @Test
    public void starredNameAppearsInFavouritesAndLeavesWhenUnstarred() {
        babynames a = open();
        row(page(a, 0), 0).findViewById(R.id.btnfav).performClick(); // Adam
        ViewPager pager = a.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View favs = page(a, 2);
        assertEquals("[Adam, Maryam, Yusuf]", names(favs).toString());
        row(favs, 0).findViewById(R.id.btnfav).performClick();
        assertEquals("[Maryam, Yusuf]", names(favs).toString());
        // The flag is in the database too: a fresh screen lists the same favourites.
        babynames again = open();
        again.<ViewPager>findViewById(R.id.pager).setCurrentItem(2);
        idle();
        assertEquals("[Maryam, Yusuf]", names(page(again, 2)).toString());
    }

    @Test
    public void letterBarJumpsToTheFirstNameOfThatLetter() {
        babynames a = open();
        View boys = page(a, 0);
        SideBar bar = boys.findViewById(R.id.sidrbar);
        int y = (int) (bar.getHeight() * (java.util.Arrays.asList(SideBar.letters).indexOf("H") + 0.5) / SideBar.letters.length);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        ListView list = boys.findViewById(R.id.country_lvcountry);
        assertEquals(3, list.getSelectedItemPosition() == ListView.INVALID_POSITION ? list.getFirstVisiblePosition() : list.getSelectedItemPosition());
        assertEquals("H", ((TextView) boys.findViewById(R.id.dialog)).getText().toString());
    }

    @Test
    public void sharingAFavouriteSendsItsPictureWithTheCaption() throws Exception {
        babynames a = open();
        a.<ViewPager>findViewById(R.id.pager).setCurrentItem(2);
        idle();
        row(page(a, 2), 0).findViewById(R.id.btnshare).performClick(); // Maryam
        for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        android.content.Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("Free Islamic Baby Names App: http://app.example/share", share.getStringExtra(android.content.Intent.EXTRA_TEXT));
        assertEquals(true, share.getParcelableExtra(android.content.Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void shareMakesAPictureOfTheNameAndInfoOpensTheInfoPage() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        babynames a = open();
        row(page(a, 0), 3).findViewById(R.id.btnshare).performClick(); // Hamza
        for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        android.content.Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        java.io.File png = new java.io.File(a.getFilesDir(), "ShareDirectory/thumbnails/shareImageBOY.png");
        assertEquals(true, png.length() > 0);

        a.findViewById(R.id.rlaboutus).performClick();
        android.content.Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(com.sydatro.hadith.hadithintroduction.class.getName(), info.getComponent().getClassName());
        assertEquals(a.getString(R.string.babynamesinfo), info.getStringExtra("infopage"));
    }
}
