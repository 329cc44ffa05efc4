package com.Garvalix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the Quran tests: a fresh app, the screens as the app opens them, taps. */
final class QuranTesting {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Storage granted (FreshProcess gives each test fresh settings and database, as a free user). */
	static void fresh() {
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return a;
	}

	static Quranview quran() {
		return start(Quranview.class, new Intent(app(), Quranview.class));
	}

	/** Opens a sura the way the Surah tab's row does. */
	static QuranSurahDetail sura(int position) {
		Quranview q = quran();
		shadowOf(q).clearNextStartedActivities();
		View row = ((AdapterView<?>) q.findViewById(R.id.lvquransurah)).getAdapter().getView(position, null, null);
		row.performClick();
		return start(QuranSurahDetail.class, shadowOf(q).getNextStartedActivity());
	}

	/** Selects a tab and returns its fragment's view. */
	static View page(Quranview q, int n) {
		android.support.v4.view.ViewPager pager = q.findViewById(R.id.pager);
		pager.setCurrentItem(n);
		idle();
		return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, n)).getView();
	}

	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	static AdapterView<?> firstList(View root) {
		if (root instanceof AdapterView) return (AdapterView<?>) root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				AdapterView<?> v = firstList(g.getChildAt(i));
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Taps the view showing text, or the nearest clickable parent (a list row). */
	static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) throw new AssertionError("no view shows " + text);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		idle();
	}

	/** Taps the row of a list whose view shows text (rows below the screen too). */
	static void tapRow(View list, String text) {
		AdapterView<?> l = (AdapterView<?>) list;
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View row = l.getAdapter().getView(i, null, (ViewGroup) l);
			if (find(row, text) != null) {
				tap(row, text);
				return;
			}
			seen.append(i).append(':').append(texts(row)).append(' ');
		}
		throw new AssertionError("no row shows " + text + "; rows: " + seen);
	}

	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Lets background tasks finish and their results reach the screen. */
	static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static View dialogView() {
		return dialog().getWindow().getDecorView();
	}

	static void dialogItem(int n) {
		AdapterView<?> list = firstList(dialogView());
		list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
		idle();
	}

	static void dialogButton(String text) {
		View b = find(dialogView(), text);
		if (!(b instanceof Button)) throw new AssertionError("no button " + text);
		b.performClick();
		idle();
	}

	static String dialogMessage() {
		TextView m = dialogView().findViewById(android.R.id.message);
		return m == null ? null : m.getText().toString();
	}

	static String str(int id) {
		return app().getString(id);
	}

	static SharedPreferences quranPrefs() {
		return app().getSharedPreferences("IslamicProQuran", 0);
	}

	static String one(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("QuranDB.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	static void exec(String sql, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("QuranDB.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql, args);
		db.close();
	}
}
