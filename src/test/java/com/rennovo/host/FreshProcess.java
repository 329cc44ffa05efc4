package com.rennovo.host;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The application of every Robolectric run (robolectric.properties): each test, and each run of the host, is a new
 * app process. Robolectric keeps one JVM, so the statics that a real process would start without are cleared here:
 * the app's settings stores, databases, players and ORMLite helper (reopened on the new app's folders), the purchase
 * flag (a free user), FileProvider's cached roots and the LocalBroadcastManager with the receivers of earlier tests' screens.
 */
public class FreshProcess extends Application {
    /** The app's classes that keep settings, databases, players or contexts in statics. */
    static final String[] HOLDERS = {"com.utils.AppSettings", "com.utils.AppSettings2", "com.utils.VerseSettings",
            "com.utils.HomePrefs", "com.utils.SettingsStore", "com.utils.BookManager", "com.utils.AdManager",
            "com.utils.MirefenSettings", "com.utils.BabyNameManager", "com.utils.RateUsHelper", "com.utils.LansalorSettings",
            "com.utils.HadithAlertManager", "com.utils.GiftPrefs", "com.utils.HomeSetting", "com.utils.HomeScreenSetting",
            "com.Solnodex.CardsSettings", "com.CydeNex.MosquePrefs", "com.CydeNex.Mapsettign", "com.Selteria.DuaSettings",
            "com.Selteria.settings.DuaSettings", "com.com.sydatro.data.UserSettings", "com.Garvalix.QuranDbHelper",
            "com.Melletix.VerseDatabase", "com.Melletix.VerseDatabase2", "com.Lansalor.TasbihDbHelper", "com.Lansalor.Tasbih",
            "com.Lansalor.LansalorCounter", "com.Selteria.DuaDatabaseHelper", "com.Selteria.FavouriteDuasFragment",
            "com.Selteria.adapters.FavouriteDuaAdapter", "com.Selteria.DuaListFragment", "com.Selteria.DuaAudioService",
            "com.ZalreLia.Allahname.AudioService", "com.app.data.BookCache", "com.app.data.IndexCache", "com.app.data.TagStore",
            "com.app.data.NoteRepository", "com.app.data.DatabaseHelper", "com.app.data.HadithRepository",
            "com.app.data.QudsiDataSource", "com.app.data.SunnahDataSource",
            "com.j256.ormlite.android.apptools.OpenHelperManager"};

    @Override
    public void onCreate() {
        super.onCreate();
        reopenStores();
        com.utils.AppSettings.isPurchased = false;
        localserver.LocalServer.start();   // every http(s) request of the app is answered on this machine
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Nulls the holders' static instances, preferences, contexts, players, open databases and ORMLite helper. */
    private static void reopenStores() {
        for (String name : HOLDERS) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                    Class<?> t = f.getType();
                    if (t == c || f.getName().equals("instance") || SharedPreferences.class.isAssignableFrom(t)
                            || SharedPreferences.Editor.class.isAssignableFrom(t) || Context.class.isAssignableFrom(t)
                            || SQLiteDatabase.class.isAssignableFrom(t) || MediaPlayer.class.isAssignableFrom(t)
                            || OrmLiteSqliteOpenHelper.class.isAssignableFrom(t)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    } else if (f.getName().equals("instanceCount")) {
                        f.setAccessible(true);
                        f.setInt(null, 0);
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}
