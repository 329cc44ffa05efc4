/*
 * Shows every surah from the tbl_sura table of the app's SQLite database as a list, marking which
 * surahs have all their aya audio downloaded. When the view is created, getQuranSurah fills the
 * surah list on the shared QuranSetting object. getDownLoadAyaarr then opens the database again
 * and collects the ids of fully downloaded surahs. getAllDownloadAya copies that result into each
 * item's flag and binds the adapter. The list view and adapter are static so other classes can
 * reach them, and onDestroyView clears them.
 */
package com.Garvalix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvalix.Adapter.surahAdapter;
import com.Garvalix.Item.Surahitem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;

public class QuranSurah extends Fragment implements AbsListView.OnScrollListener,
		FragmentRefereshInterface {

	public static surahAdapter surahlistadapter;
	public static ListView lvQuranSurah;

	Cursor Cur;
	static SQLiteDatabase db;
	TextView btntranslet;
	QuranSetting quranSetting;
	Surahitem surahitem;
	String qry;
	Boolean isDownloded = false;
	QuranSqlLiteDbHelper dbQuranHelper;
	ArrayList<String> downloadayaarr;
	/**
	 * Static loop index shared by both passes over the surah list; each loop resets it to 0 before
	 * use.
	 */
	static int arrpos = 0;

	/**
	 * Stores page and title in the arguments under "someInt" and "someTitle"; nothing in this
	 * class reads them back.
	 */
	public static QuranSurah newInstance(int page, String title) {
		QuranSurah quranSurah = new QuranSurah();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		quranSurah.setArguments(args);
		return quranSurah;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		View v = getView();
		// Clears the statics only when they still point at this fragment's own list view, so a
		// newer instance that has already set its own is left alone.
		if (v != null && lvQuranSurah != null
				&& v.findViewById(R.id.lvquransurah) == lvQuranSurah) {
			lvQuranSurah = null;
			surahlistadapter = null;
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quransurah, container, false);

		System.gc();

		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		btntranslet = (TextView) v.findViewById(R.id.btntranslate);
		lvQuranSurah = (ListView) v.findViewById(R.id.lvquransurah);

		quranSetting = QuranSetting.getInstance(getActivity());

		// Runs before getQuranSurah, which reads quranSetting fields, including the column name
		// used in the download query.
		quranSetting.loadQuranSettingValue();

		lvQuranSurah.setOnScrollListener(this);

		// All queries run here on the calling thread before the view is returned.
		getQuranSurah();

		return v;
	}

	public void getQuranSurah() {
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH
				+ dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// Replaces the shared list, so each call rebuilds it from scratch instead of appending to
		// the previous load.
		quranSetting.quranSurahArr = new ArrayList<Surahitem>();
		String strQur = "SELECT * from tbl_sura";
		Cur = db.rawQuery(strQur, null);
		if (Cur != null) {
			// On an empty table the loop is skipped and the adapter is built over an empty list.
			if (Cur.getCount() > 0) {
				Cur.moveToFirst();
				do {
					surahitem = new Surahitem();
					surahitem.setid(Cur.getString(Cur.getColumnIndex("indexID")));
					surahitem.setaya(Cur.getString(Cur.getColumnIndex("ayas")));
					surahitem.setstart(Cur.getString(Cur.getColumnIndex("start")));
					surahitem.setname(Cur.getString(Cur.getColumnIndex("name")));
					surahitem.settname(Cur.getString(Cur.getColumnIndex("tname")));
					surahitem.setename(Cur.getString(Cur.getColumnIndex("ename")));
					surahitem.settype(Cur.getString(Cur.getColumnIndex("type")));
					surahitem.setorder(Cur.getString(Cur.getColumnIndex("order")));
					surahitem.setrukus(Cur.getString(Cur.getColumnIndex("rukus")));
					surahitem.setsurasid(Cur.getString(Cur.getColumnIndex("suras_Id")));
					surahitem.settblqurantext(Cur.getString(Cur.getColumnIndex("tbl_quranText")));
					surahitem.settblensahih(Cur.getString(Cur.getColumnIndex("tbl_en_sahih")));
					surahitem.settblurjalandhry(Cur.getString(Cur.getColumnIndex("tbl_ur_jalandhry")));
					quranSetting.quranSurahArr.add(surahitem);
				} while (Cur.moveToNext());
			}
		}
		Cur.close();
		db.close();
		// Order matters: getAllDownloadAya reads downloadayaarr, which this call fills.
		getDownLoadAyaarr();
		getAllDownloadAya();
	}

	// Collects the ids of surahs that have no aya left without downloaded audio
	private void getDownLoadAyaarr() {
		downloadayaarr = null;
		downloadayaarr = new ArrayList<String>();
		arrpos = 0;
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH
				+ dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

		for (arrpos = 0; arrpos < quranSetting.quranSurahArr.size(); arrpos++) {
			surahitem = new Surahitem();
			surahitem = quranSetting.quranSurahArr.get(arrpos);
			// The column name comes from quranSetting.audioisdownload and is joined into the SQL,
			// while the sura id is bound through ?. For example, a surah with 7 rows of which 2
			// hold '0' gives count 2 and is not added. A surah with no rows at all in
			// tbl_quranText also gives count 0 and is added.
			qry = "Select sura from tbl_quranText where " + quranSetting.audioisdownload + " = '0' and sura = ?";
			Cur = db.rawQuery(qry, new String[] { String.valueOf(surahitem.getid()) });
			Cur.moveToFirst();
			int count = Cur.getCount();
			Cur.close();
			if (count == 0) {
				downloadayaarr.add(surahitem.getid());
			}
		}
		db.close();
	}

	private void getAllDownloadAya() {

		for (arrpos = 0; arrpos < quranSetting.quranSurahArr.size(); arrpos++) {
			// Reset for each surah so a match found for the previous surah does not carry over.
			isDownloded = false;
			surahitem = new Surahitem();
			surahitem = quranSetting.quranSurahArr.get(arrpos);
			// Linear scan using string equality on ids, so the cost is the number of surahs times
			// the number of downloaded surahs.
			for (int i = 0; i < downloadayaarr.size(); i++) {
				if (downloadayaarr.get(i).equals(surahitem.getid())) {
					isDownloded = true;
					break;
				}
			}
			surahitem.setisDownloadallaya(isDownloded);
			// Writes back the same object that get returned, so the shared list keeps the updated
			// flag.
			quranSetting.quranSurahArr.set(arrpos, surahitem);
		}
		SetListData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void fragmentBecameVisible() {
	}

	private void SetListData() {

		// A new adapter is built over the shared list on every load.
		surahlistadapter = new surahAdapter(getActivity(),
				quranSetting.quranSurahArr);
		lvQuranSurah.setAdapter(surahlistadapter);
	}

}
