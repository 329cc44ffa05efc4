package com.Dordalor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.hadith.hadithintroduction;
import com.utils.BookManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.Melletix.AppNav.idle;
import static com.Melletix.AppNav.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Islamic books: the book menu, topics and favourites tabs, search, and the entry screens. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /** BooksView, then the book button: returns the BookListView it opens. */
    private static ActivityController<BookListView> book(int buttonId) {
        BooksView menu = Robolectric.buildActivity(BooksView.class).setup().get();
        menu.findViewById(buttonId).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(BookListView.class.getName(), next.getComponent().getClassName());
        ActivityController<BookListView> c = Robolectric.buildActivity(BookListView.class, next).setup();
        idle();
        return c;
    }

    private static List<String> rows(Activity a, int listId, int labelId) {
        ListView list = a.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(labelId)).getText().toString());
        }
        return out;
    }

    private static String shown(Activity detail) {
        return ((TextView) detail.findViewById(R.id.lblBookTitle)).getText().toString();
    }

    @Test
    public void eachBookButtonOpensItsTableWithTopicsFavouritesAndAbout() {
        BookListView list = book(R.id.rlBook2).get();
        assertEquals("tbl_sahabas", BookManager.bookTitle);
        assertEquals(2, ((ViewPager) list.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("[Abu Bakr, Umar ibn al-Khattab, Uthman ibn Affan]", rows(list, R.id.lvBookTopic, R.id.lblbookname).toString());
        list.findViewById(R.id.rlaboutus).performClick();
        Intent about = shadowOf(list).getNextStartedActivity();
        assertEquals(hadithintroduction.class.getName(), about.getComponent().getClassName());
        assertEquals(BookManager.bookPath, about.getStringExtra("infopage"));
    }

    @Test
    public void titleSearchThenTapOpensThatEntry() {
        BookListView list = book(R.id.rlBook1).get();
        ((EditText) list.findViewById(R.id.et_search)).setText("nu");
        list.findViewById(R.id.imgBtn_search).performClick();
        assertEquals("[Nuh]", rows(list, R.id.lvBookTopic, R.id.lblbookname).toString());
        ListView topics = list.findViewById(R.id.lvBookTopic);
        topics.getAdapter().getView(0, null, topics).performClick();
        BookDetail detail = next(list, BookDetail.class);
        assertEquals("2.Nuh", shown(detail));
    }

    @Test
    public void previousAndNextWrapAtTheEnds() {
        BookListView list = book(R.id.rlBook1).get();
        ListView topics = list.findViewById(R.id.lvBookTopic);
        topics.getAdapter().getView(2, null, topics).performClick();
        BookDetail detail = next(list, BookDetail.class);
        assertEquals("3.Ibrahim", shown(detail));
        detail.findViewById(R.id.rlnext).performClick();
        assertEquals("1.Adam", shown(detail));
        detail.findViewById(R.id.rlprevious).performClick();
        assertEquals("3.Ibrahim", shown(detail));
    }

    @Test
    public void favouriteSetInDetailAppearsInFavouritesTabAndOpensThere() {
        ActivityController<BookListView> c = book(R.id.rlBook1);
        BookListView list = c.get();
        ListView topics = list.findViewById(R.id.lvBookTopic);
        topics.getAdapter().getView(1, null, topics).performClick();
        BookDetail detail = next(list, BookDetail.class);
        detail.findViewById(R.id.rlFav).performClick();
        c.pause().resume();
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        assertEquals("[Nuh]", rows(list, R.id.lvBookFav, R.id.lbltopicname).toString());
        ListView favs = list.findViewById(R.id.lvBookFav);
        favs.getAdapter().getView(0, null, favs).performClick();
        FavBookDetail fav = next(list, FavBookDetail.class);
        assertEquals("1.Nuh", shown(fav));
        fav.findViewById(R.id.rlFav).performClick(); // unstar
        c.pause().resume();
        idle();
        assertEquals("[]", rows(list, R.id.lvBookFav, R.id.lbltopicname).toString());
    }
}
