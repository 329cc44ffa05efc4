package com.rennovo.host;

import android.app.Application;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application of every Robolectric run (robolectric.properties): each test, and each run of the host, is a new
 * app process. Robolectric keeps one JVM, so the statics that a real process would start without are cleared here:
 * the settings stores' cached preferences (reopened on the new app's folders) and FileProvider's cached roots.
 */
public class FreshProcess extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.utils.Stores.reopen();
        localserver.LocalServer.start();   // every http(s) request of the app is answered on this machine
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
