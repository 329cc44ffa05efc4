package com.Zalbero;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hajj and Umrah guide: the menu, the cached guide, the step screen, and the paths without a server. */
@RunWith(RobolectricTestRunner.class)
public class HajjGuideTest {

    @Before
    public void fresh() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.loadSettings();   // the app's language as saved (English in a fresh process)
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The guide as GuideView caches it after a fetch (steps in CalcSettings' fields, as Gson writes them). */
    private static void cache(String key, String day) throws Exception {
        JSONArray steps = new JSONArray();
        String[][] rows = {{"1", "Ihram", "Before", "http://guides.example/img/1.jpg", "<p>Enter the state of ihram.</p>"},
                {"2", "Tawaf", "In Makkah", "http://guides.example/img/2.jpg", "<p>Walk around the Kaaba seven times.</p>"}};
        for (String[] r : rows) {
            steps.put(new JSONObject().put("calcMethod", Integer.parseInt(r[0])).put("cityName", r[1]).put("countryName", r[2])
                    .put("timeZoneId", r[3]).put("language", r[4]));
        }
        JSONObject entry = new JSONObject().put("timeStamp", day).put("ArrayListOfObj", steps.toString());
        AppSettings.setStringSetting("hajjUmrahInfo", new JSONObject().put(key, entry.toString()).toString());
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    private static GuideView guide() {
        return guide(R.id.rlhajjguide, "hajj");
    }

    private static GuideView guide(int tile, String key) {
        HajjView menu = Robolectric.buildActivity(HajjView.class).setup().get();
        menu.findViewById(tile).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(key, next.getStringExtra("guidview"));
        GuideView g = Robolectric.buildActivity(GuideView.class, next).setup().get();
        idle();
        return g;
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
        return false;
    }

    private static long asked(String prefix) {
        return new java.util.ArrayList<>(localserver.LocalServer.requests()).stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** The step titles the guide lists, once the server's answer is in. */
    private static List<String> steps(GuideView g) throws InterruptedException {
        RecyclerView list = g.findViewById(R.id.rvGuide);
        for (int i = 0; i < 200 && (loading() || list.getAdapter() == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(loading());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lblTitle)).getText().toString());
        }
        return titles;
    }

    private static void paid() {
        RuntimeEnvironment.getApplication().getSharedPreferences("IslamicProSettings", Context.MODE_PRIVATE).edit()
                .putBoolean("ispurchase", true).commit(); // test only: a paying user may fetch the guide
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.lblTitle)).getText().toString();
    }

    @Test
    public void cachedGuideListsStepsAndDetailStartsAtTheTappedStep() throws Exception {
        cache("hajj_en", today());
        GuideView g = guide();
        RecyclerView list = g.findViewById(R.id.rvGuide);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(g).getNextStartedActivity();
        hajjviewdetail d = Robolectric.buildActivity(hajjviewdetail.class, next).setup().get();
        assertEquals("2.Tawaf", title(d));
        d.findViewById(R.id.rlnext).performClick();   // last step: stays
        assertEquals("2.Tawaf", title(d));
        d.findViewById(R.id.rlprevious).performClick();
        assertEquals("1.Ihram", title(d));
    }

    @Test
    public void staleCacheIsStillReadOffline() throws Exception {
        cache("hajj_en", "01-01-2020");
        offline();
        GuideView g = guide();
        assertEquals(2, ((RecyclerView) g.findViewById(R.id.rvGuide)).getAdapter().getItemCount());
    }

    @Test
    public void freeUserWithoutCacheIsToldInsteadOfAnEndlessLoadingDialog() {
        GuideView g = guide();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof android.app.AlertDialog);
        assertFalse(loading());
        assertNull(((RecyclerView) g.findViewById(R.id.rvGuide)).getAdapter());
    }

    @Test
    public void guideIsServedCachedThenReadFromTheCacheOffline() throws Exception {
        paid();
        String request = "POST www.guides.example//appowner/api/hajjandumrah.php lang=hajj_en"; // Volley's form body
        long before = asked(request);
        GuideView g = guide();
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) shown |= d instanceof android.app.ProgressDialog;
        assertTrue(shown);
        assertEquals("[Ihram, Mina, Arafat, Muzdalifah, Jamarat and Tawaf al-Ifadah]", steps(g).toString());
        assertEquals(before + 1, asked(request));
        assertTrue(new JSONObject(AppSettings.getStringSetting("hajjUmrahInfo", null)).has("hajj_en"));

        offline();
        RecyclerView again = guide().findViewById(R.id.rvGuide);
        assertEquals(5, again.getAdapter().getItemCount());
        assertEquals(before + 1, asked(request)); // no second request
    }

    @Test
    public void umrahGuideIsServedInTheAppLanguage() throws Exception {
        paid();
        AppSettings.setStringSetting(AppSettings.languageTypeKey, "1");   // Arabic
        AppSettings.loadSettings();
        String request = "POST www.guides.example//appowner/api/hajjandumrah.php lang=umrah_ar";
        long before = asked(request);
        GuideView g = guide(R.id.rlumrahguide, "umrah");
        assertEquals("[الإحرام, الطواف, السعي, الحلق أو التقصير]", steps(g).toString());
        assertEquals(before + 1, asked(request));
    }
}
