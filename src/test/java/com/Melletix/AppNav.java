package com.Melletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.rennovo.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.database.Cursor;


/**
 * Test support: walks the app as a person does (start HomeScreen, tap a tile, follow the activity
 * it started).
 */
public final class AppNav {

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

	/** Runs the download service that the app started, until done (10 s at most). */
	public static void runDownloads(java.util.function.BooleanSupplier done) throws InterruptedException {
		Robolectric.buildService(com.downloadfileutil.FileDownloadService.class).create().startCommand(0, 1);
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** HomeScreen as the launcher starts it (it copies the asset databases). */
	public static HomeScreen home() {
		CONTROLLERS.clear();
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

	/** The next started activity, which must be of this class, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return next;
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
