package com.Melletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.rennovo.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test support: walks the app as a person does (start HomeScreen, tap a tile, follow the activity
 * it started) and clears the static singletons and database handles that outlive one test.
 */
public final class AppNav {

	static final String[] STATIC_HOLDERS = { "com.utils.AppSettings", "com.utils.AppSettings2", "com.utils.VerseSettings",
			"com.utils.LansalorSettings", "com.utils.GiftPrefs", "com.utils.HomeSetting", "com.utils.HomePrefs",
			"com.utils.HomeScreenSetting", "com.Selteria.DuaSettings", "com.Selteria.settings.DuaSettings",
			"com.Garvalix.QuranDbHelper", "com.Melletix.VerseDatabase", "com.Melletix.VerseDatabase2",
			"com.Lansalor.TasbihDbHelper", "com.Lansalor.Tasbih", "com.Lansalor.LansalorCounter",
			"com.Selteria.DuaDatabaseHelper", "com.Selteria.FavouriteDuasFragment", "com.Selteria.adapters.FavouriteDuaAdapter",
			"com.Selteria.DuaListFragment", "com.Solnodex.CardsSettings", "com.Selteria.DuaAudioService", "com.ZalreLia.Allahname.AudioService" };

	/** Nulls the static singletons, preferences, contexts, players and open databases of the app's holders. */
	public static void reset() {
		CONTROLLERS.clear();
		for (String name : STATIC_HOLDERS) {
			try {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					int m = f.getModifiers();
					if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) continue;
					Class<?> t = f.getType();
					if (f.getName().equals("instance") || SQLiteDatabase.class.isAssignableFrom(t) || android.media.MediaPlayer.class.isAssignableFrom(t) || Context.class.isAssignableFrom(t)
							|| SharedPreferences.class.isAssignableFrom(t) || SharedPreferences.Editor.class.isAssignableFrom(t)) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.IdentityHashMap<>();

	static <T extends Activity> org.robolectric.android.controller.ActivityController<T> keep(org.robolectric.android.controller.ActivityController<T> c) {
		CONTROLLERS.put(c.get(), c);
		return c;
	}

	/** Back from top to under: top finishes and under comes to the front again (paused, resumed). */
	public static void back(Activity top, Activity under) {
		top.finish();
		CONTROLLERS.get(top).pause().stop().destroy();
		CONTROLLERS.get(under).pause().resume();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** HomeScreen as the launcher starts it (it copies the asset databases); fresh statics first. */
	public static HomeScreen home() {
		reset();
		HomeScreen home = keep(Robolectric.buildActivity(HomeScreen.class)).setup().get();
		idle();
		return home;
	}

	/** Taps the view with this id. */
	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The next started activity of this class (others started before it are passed over), created and resumed. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
				T next = keep(Robolectric.buildActivity(cls, intent)).setup().get();
				idle();
				return next;
			}
		}
		throw new AssertionError("not started: " + cls.getName());
	}

	/** Whether an activity of this class was started (consumes the started intents up to it). */
	public static Intent started(Activity from, Class<?> cls) {
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) return intent;
		}
		return null;
	}

	/** The first column of the first row of this query on the app's database db. */
	public static int count(String db, String sql) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		d.close();
		return n;
	}

	/** Runs sql on the app's database db (test set-up of stored state). */
	public static void exec(String db, String sql) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		d.execSQL(sql);
		d.close();
	}
}
