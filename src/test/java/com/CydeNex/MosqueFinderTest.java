package com.CydeNex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mosque finder: the places near the device listed nearest first with km or miles, the footer to the details screen
 * of the nearest, the empty state. The places search runs on the test thread and is answered by the local server
 * (the places in stubs/files/maps.googleapis.com/...); the empty-state test hands its answer to the screen's own
 * fetch task.
 */
@RunWith(RobolectricTestRunner.class)
public class MosqueFinderTest {

    @Before
    public void noSearch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(r -> { });   // the search task is queued and never run
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    /** The device's location (GPS on; the network fix, which LocationService reads first), with the permission granted. */
    private static void deviceAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    private static MapActivity answered(String answer) throws Exception {
        MapActivity m = Robolectric.buildActivity(MapActivity.class).setup().get();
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
    public void mosquesNearTheDeviceAreListedNearestFirstInKilometresOrMiles() throws Exception {
        deviceAt(51.5074, -0.1278);   // London
        MapActivity m = answered(null);
        assertTrue(new ArrayList<>(LocalServer.requests()).stream().anyMatch(r -> r.startsWith("GET maps.googleapis.com/maps/api/place/nearbysearch/json ")));
        assertEquals("[Baitul Ilm Mosque | 7 Canal Walk, Southwark, London | 1.14 km, "
                + "Masjid Al-Huda | 21 Bell Yard, Soho, London | 1.29 km, "
                + "Masjid Ar-Rahman | 40 Mill Road, Hackney, London | 6.56 km]", rows(m).toString());
        assertEquals(View.GONE, m.findViewById(R.id.rlemptydata).getVisibility());

        MosquePrefs.saveBoolean(MosquePrefs.milesKey, true);   // the km/miles setting
        deviceAt(40.7128, -74.0060);   // New York
        MapActivity inMiles = answered(null);
        assertEquals("[Masjid As-Salam | 118 Orchard Lane, Manhattan, New York | 0.51 mi, "
                + "Al-Iman Islamic Center | 62 East 9th Walk, Manhattan, New York | 1.32 mi, "
                + "Masjid Al-Ikhlas | 305 Pacific Row, Brooklyn, New York | 2.88 mi]", rows(inMiles).toString());
    }

    @Test
    public void footerOpensTheDetailsOfTheNearestMosque() throws Exception {
        deviceAt(51.5074, -0.1278);
        MapActivity m = answered(null);
        m.findViewById(R.id.rlfooter).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(venueDetails.class.getName(), next.getComponent().getClassName());
        venueDetails d = Robolectric.buildActivity(venueDetails.class, next).setup().get();
        TextView name = d.findViewById(R.id.lblvenuename);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {   // the details request, answered by the local server
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Baitul Ilm Mosque", name.getText().toString());
        assertEquals("7 Canal Walk, Southwark, London", ((TextView) d.findViewById(R.id.lblvenueaddress)).getText().toString());
        assertEquals("+44 20 7946 0102", ((TextView) d.findViewById(R.id.lblvenuephone)).getText().toString());
    }

    @Test
    public void noAnswerShowsTheEmptyState() throws Exception {
        MapActivity m = answered("");
        assertEquals(0, ((ListView) m.findViewById(R.id.listviewmosque)).getAdapter().getCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.rlemptydata).getVisibility());
    }

    @Test
    public void footerWithNoMosqueFoundOpensNothing() throws Exception {
        MapActivity m = answered("");
        m.findViewById(R.id.rlfooter).performClick();
        assertEquals(null, shadowOf(m).getNextStartedActivity());
    }
}
