package com.RenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rennovo.HomeScreen;
import com.rennovo.PrayersTime;

import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Delivers a data message as the push system does, taps the notification it posts, returns the screen opened. */
    private Intent deliverAndTap(String type) throws Exception {
        String data = "{\"payload\":[{\"pushid\":\"77\",\"title\":\"Asr soon\",\"type\":\"" + type
                + "\",\"description\":\"Time to get ready\",\"link\":\"\",\"pushtype\":\"2\"}]}";
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("data", data)).create().startCommand(0, 1);

        Context app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Asr soon", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Time to get ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("77", opened.getStringExtra("pushId"));
        assertEquals("2", opened.getStringExtra("pushType"));
        return opened;
    }

    @Test
    public void aPrayerTimePushOpensPrayerTimesWhichCountsThePush() throws Exception {
        Intent opened = deliverAndTap("3");
        assertEquals(PrayersTime.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildActivity(PrayersTime.class, opened).setup();
        String count = null;
        for (int i = 0; i < 250 && count == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (LocalServer.requests()) {
                for (String r : LocalServer.requests()) if (r.startsWith("POST push.example/api/pushcount.php ")) count = r;
            }
        }
        assertTrue(count, count.contains("pushid=77") && count.contains("pushtype=2"));
    }

    @Test
    public void aPushOfUnknownTypeOpensTheHomeScreen() throws Exception {
        assertEquals(HomeScreen.class.getName(), deliverAndTap("99").getComponent().getClassName());
    }
}
