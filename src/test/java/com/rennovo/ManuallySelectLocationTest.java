package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.utils.AppSettings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManuallySelectLocationTest.CityGeocoder.class)
public class ManuallySelectLocationTest {

    /** The phone's geocoder knows one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            if (!name.startsWith("Makkah")) return Collections.emptyList();
            Address a = new Address(Locale.ENGLISH);
            a.setLocality("Makkah");
            a.setAdminArea("Makkah Province");
            a.setCountryName("Saudi Arabia");
            a.setCountryCode("SA");
            a.setLatitude(21.4225);
            a.setLongitude(39.8262);
            return Collections.singletonList(a);
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typingACityListsItAndPickingItSavesItAsTheManualLocation() throws Exception {
        ManuallySelectLocation screen = Robolectric.buildActivity(ManuallySelectLocation.class).setup().get();
        screen.searchEditText.getOnFocusChangeListener().onFocusChange(screen.searchEditText, true);
        screen.searchEditText.setText("Makkah");
        settle();

        RecyclerView list = screen.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView row = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("Makkah, Makkah Province, Saudi Arabia", row.getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("21.4225", AppSettings.getStringSetting(AppSettings.userLatitudeKey, ""));
        assertEquals("Makkah", AppSettings.getStringSetting(AppSettings.userCityKey, ""));
        assertEquals("Saudi Arabia", AppSettings.getStringSetting(AppSettings.userCountryKey, ""));
        assertEquals("3.0", AppSettings.getStringSetting(AppSettings.userTimeZoneKey, ""));
        assertTrue(AppSettings.getBooleanSetting(AppSettings.manualLocationKey, false));
        assertTrue(screen.isFinishing());
    }
}
