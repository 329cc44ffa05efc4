package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.location.Location;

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
}
