package com.RenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseInstanceIDServiceTest {
    private static final String REGISTER = "POST www.registration-host.example/app/api/registerdevice.php ";
    private Application app;
    private int before;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        before = posts().size();
    }

    private static List<String> posts() {
        List<String> posts = new ArrayList<>();
        synchronized (LocalServer.requests()) {
            for (String r : LocalServer.requests()) if (r.startsWith(REGISTER)) posts.add(r.substring(REGISTER.length()));
        }
        return posts;
    }

    private String storedRegistration() {
        return app.getSharedPreferences("REG_APP_PREF", Context.MODE_PRIVATE).getString("registration_id", "");
    }

    /** A new token, as the push system hands it over; waits for the registration server's answer. */
    private void refreshToken(int postsExpected) throws InterruptedException {
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        for (int i = 0; i < 150 && posts().size() - before < postsExpected; i++) Thread.sleep(20);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewTokenIsSavedAndTheDeviceRegisteredOnce() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location makkah = new Location(LocationManager.NETWORK_PROVIDER);
        makkah.setLatitude(21.4225);
        makkah.setLongitude(39.8262);
        shadowOf(lm).simulateLocation(makkah);

        refreshToken(1);
        assertEquals(FirebaseInstanceId.LOCAL_TOKEN, RegistrationPrefs.getRegId(app));
        List<String> posts = posts().subList(before, posts().size());
        assertEquals(1, posts.size());
        assertTrue(posts.get(0), posts.get(0).contains("devicetoken=" + FirebaseInstanceId.LOCAL_TOKEN));
        assertTrue(posts.get(0), posts.get(0).contains("latitude=21.4225"));
        assertEquals(FirebaseInstanceId.LOCAL_TOKEN, storedRegistration());
        assertTrue(AppSettings.isRegistrationDone());

        refreshToken(2);
        assertEquals("a registered device is not posted again", before + 1, posts().size());
    }

    @Test
    public void withoutALocationTheEmptyPostIsRefusedAndNothingIsStored() throws Exception {
        refreshToken(1);
        assertEquals(List.of(""), posts().subList(before, posts().size()));
        assertEquals("", storedRegistration());
    }
}
