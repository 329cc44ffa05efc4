package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	/** The home screen's and the wizard's lookup tasks ask for the fix from a thread without a Looper (an AsyncTask). */
	@Test
	public void aBackgroundTaskGetsTheFix() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationService service = new LocationService(app);
		HomeScreenTest.inLondon(app); // the first fix comes after the service was made
		AtomicReference<Location> fix = new AtomicReference<>();
		Thread task = new Thread(() -> fix.set(service.requestLocation()));
		task.start();
		task.join();
		assertNotNull(fix.get());
		assertEquals(HomeScreenTest.LAT, fix.get().getLatitude(), 1e-6);
	}

	/** GPS on, the network provider off: the fix comes from GPS. */
	@Test
	public void gpsAloneGivesTheFix() {
		Application app = RuntimeEnvironment.getApplication();
		HomeScreenTest.inLondon(app);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		LocationService service = new LocationService(app);
		assertEquals(HomeScreenTest.LAT, service.getLatitude(), 1e-6);
	}

	/** The providers are asked for updates until a fix arrives, then no longer. */
	@Test
	public void updatesStopOnceAFixArrives() {
		Application app = RuntimeEnvironment.getApplication();
		HomeScreenTest.inLondon(app);
		LocationService service = new LocationService(app);
		HomeScreenTest.inLondon(app); // the next fix
		shadowOf(android.os.Looper.getMainLooper()).idle();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(service));
	}
}
