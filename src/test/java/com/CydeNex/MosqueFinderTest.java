package com.CydeNex;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mosque finder: the places answer listed nearest first with km or miles, the footer to the details screen, the
 * empty state. The places search runs on the test thread and is answered by the local server (stubs/files/
 * maps.googleapis.com/...); the footer and empty-state tests hand their answer to the screen's own fetch task.
 */
@RunWith(RobolectricTestRunner.class)
public class MosqueFinderTest {

    // Near the Kaaba (21.4225, 39.8262): the first listed is about 2.2 km away (WGS84), the second 0.5 km.
    private static final String ANSWER = "{\"results\":["
            + "{\"name\":\"Far Mosque\",\"place_id\":\"far\",\"vicinity\":\"North road\",\"geometry\":{\"location\":{\"lat\":21.4425,\"lng\":39.8262}}},"
            + "{\"name\":\"Near Mosque\",\"place_id\":\"near\",\"formatted_address\":\"Market street\",\"geometry\":{\"location\":{\"lat\":21.4270,\"lng\":39.8262}}}]}";

    @Before
    public void noSearch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> { });   // the search task is queued and never run
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    private static MapActivity answered(String answer) throws Exception {
        MapActivity m = Robolectric.buildActivity(MapActivity.class).setup().get();
        m.latitude = 21.4225;
        m.longitude = 39.8262;
        Constructor<?> c = Class.forName("com.CydeNex.MapActivity$FetchVenuesTask").getDeclaredConstructor(MapActivity.class);
        c.setAccessible(true);
        MapActivity.FetchVenuesTask task = (MapActivity.FetchVenuesTask) c.newInstance(m);
        if (answer != null) task.response = answer;
        else task.doInBackground(null);   // the places search itself, answered by the local server
        task.onPostExecute("");
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    private static List<String> rows(MapActivity m) {
        ListView l = m.findViewById(R.id.listviewmosque);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            out.add(((TextView) row.findViewById(R.id.lblvenuename)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.lblvenueaddress)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.lblvenuedistance)).getText());
        }
        return out;
    }

    @Test
    public void mosquesAreListedNearestFirstInKilometresOrMiles() throws Exception {
        MapActivity m = answered(null);
        assertTrue(new ArrayList<>(LocalServer.requests()).stream().anyMatch(r -> r.startsWith("GET maps.googleapis.com/maps/api/place/nearbysearch/json ")));
        assertEquals("[Masjid Al-Furqan | 12 Garden Lane | 0.18 km, Masjid Ar-Rahmah | 4 Market Street | 0.40 km, "
                + "Masjid An-Noor | 88 Hill Road, Old Town | 1.20 km]", rows(m).toString());
        assertEquals(View.GONE, m.findViewById(R.id.rlemptydata).getVisibility());

        MosquePrefs.saveBoolean(MosquePrefs.milesKey, true);   // the km/miles setting
        MapActivity inMiles = answered(null);
        assertEquals("[Masjid Al-Furqan | 12 Garden Lane | 0.11 mi, Masjid Ar-Rahmah | 4 Market Street | 0.25 mi, "
                + "Masjid An-Noor | 88 Hill Road, Old Town | 0.75 mi]", rows(inMiles).toString());
    }

    @Test
    public void footerOpensTheDetailsOfTheChosenPlace() throws Exception {
        MapActivity m = answered(ANSWER);
        m.findViewById(R.id.rlfooter).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(venueDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("near", next.getStringExtra("venueid"));
    }

    @Test
    public void noAnswerShowsTheEmptyState() throws Exception {
        MapActivity m = answered("");
        assertEquals(0, ((ListView) m.findViewById(R.id.listviewmosque)).getAdapter().getCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlemptydata).getVisibility());
    }
}
