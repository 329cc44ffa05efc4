/*
 * Lists the sajda entries and marks which suras have all of their audio downloaded.
 * fragmentBecameVisible calls getQuranSajdas, which loads every tbl_sajdas row into the static
 * QuranSetting.quranSajdasArr. getDownLoadAyaarr then collects the suras that count as fully
 * downloaded. getAllDownloadAya flags each entry against that collection and calls SetListData to
 * bind the adapter. These steps must run in that order. onCreateView must run first, because it
 * sets lvQuranSajdas and quranSetting.
 */
package com.Garvalix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.Adapter.sajdasAdapter;
import com.Garvalix.Item.Sajdasitem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;

public class QuranSajdas extends Fragment implements FragmentRefereshInterface {
	Cursor Cur;
	ListView lvQuranSajdas;
	QuranSqlLiteDbHelper dbQuranHelper;
	static SQLiteDatabase db;
	String qry;
	public static sajdasAdapter sajdaslistadapter;
	ArrayList<String> downloadayaarr;
	Sajdasitem sajdasitem;
	/**
	 * Static loop index that is reset to 0 before each pass over quranSajdasArr.
	 */
	static int arrpos = 0;
	QuranSetting quranSetting;
	boolean _areLecturesLoaded = false;
	Boolean isDownloded = false;

	public static QuranSajdas newInstance(int page, String title) {
		QuranSajdas quranAboutFragment = new QuranSajdas();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		quranAboutFragment.setArguments(args);
		return quranAboutFragment;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.quransajdas, container, false);
		System.gc();

		lvQuranSajdas = (ListView) v.findViewById(R.id.lvquransurah);
		// getQuranSajdas and the download checks read quranSajdasArr and audioisdownload through
		// this instance.
		quranSetting = QuranSetting.getInstance(getActivity());
		quranSetting.loadQuranSettingValue();
		return v;
	}

	private void getQuranSajdas() {
		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase
				.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);
		// The static list is replaced on each load. quranSetting.quranSajdasArr below refers to
		// this same static field.
		QuranSetting.quranSajdasArr = new ArrayList<Sajdasitem>();

		String strQur = "SELECT * from tbl_sajdas";
		Cur = db.rawQuery(strQur, null);
		if (Cur != null && Cur.getCount() > 0) {
			Cur.moveToFirst();
			do {
				sajdasitem = new Sajdasitem();
				sajdasitem.setid(Cur.getString(Cur.getColumnIndex("indexID")));
				sajdasitem.setsura(Cur.getString(Cur.getColumnIndex("sura")));
				sajdasitem.setaya(Cur.getString(Cur.getColumnIndex("ayas")));
				sajdasitem.setisRed(Cur.getString(Cur.getColumnIndex("isRed")));
				sajdasitem.settblqurantext(Cur.getString(Cur
						.getColumnIndex("tbl_quranText")));
				sajdasitem.settblensahih(Cur.getString(Cur
						.getColumnIndex("tbl_en_sahih")));
				sajdasitem.settblurjalandhry(Cur.getString(Cur
						.getColumnIndex("tbl_ur_jalandhry")));
				quranSetting.quranSajdasArr.add(sajdasitem);
			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();

		getDownLoadAyaarr();
		getAllDownloadAya();
	}

	private void getDownLoadAyaarr() {
		downloadayaarr = null;
		downloadayaarr = new ArrayList<String>();
		arrpos = 0;
		db = SQLiteDatabase
				.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);
		arrpos = 0;
		// One query runs per sajda entry. A sura that appears in several entries is added once per
		// entry, so downloadayaarr can hold duplicates.
		while (arrpos < quranSetting.quranSajdasArr.size()) {
			sajdasitem = new Sajdasitem();
			sajdasitem = quranSetting.quranSajdasArr.get(arrpos);
			// The column name comes from quranSetting.audioisdownload and is spliced into the SQL,
			// while the sura is passed as a bound argument. A count of 0 means no verse of that
			// sura has the column set to '0'.
			qry = "Select sura from tbl_quranText where "
					+ quranSetting.audioisdownload + " = '0' and sura = ?";

			Cur = db.rawQuery(qry,
					new String[] { String.valueOf(sajdasitem.getsura()) });
			Cur.moveToFirst();
			int cnt = Cur.getCount();
			Cur.close();
			if (cnt == 0) {
				downloadayaarr.add(sajdasitem.getsura());
			}
			++arrpos;
		}
		db.close();
	}

	private void getAllDownloadAya() {
		db = SQLiteDatabase
				.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);
		arrpos = 0;
		arrpos = 0;
		while (arrpos < QuranSetting.quranSajdasArr.size()) {
			isDownloded = false;
			sajdasitem = new Sajdasitem();
			sajdasitem = QuranSetting.quranSajdasArr.get(arrpos);

			// Linear scan by string equality. For example, if downloadayaarr holds "7" and "13",
			// an entry with sura "13" is flagged true and one with sura "17" is flagged false.
			for (int i = 0; i < downloadayaarr.size(); i++) {
				if (downloadayaarr.get(i).equals(sajdasitem.getsura())) {
					isDownloded = true;
					break;
				}
			}
			sajdasitem.setisDownloadallaya(isDownloded);
			// get returned this same object, so the set leaves the list unchanged. The flag was
			// already written on the shared item.
			quranSetting.quranSajdasArr.set(arrpos, sajdasitem);
			++arrpos;
		}
		db.close();
		SetListData();
	}

	private void SetListData() {

		sajdaslistadapter = new sajdasAdapter(getActivity(),
				quranSetting.quranSajdasArr);
		lvQuranSajdas.setAdapter(sajdaslistadapter);
		// Forces the rows to redraw with the new adapter's data.
		lvQuranSajdas.invalidateViews();
	}

	/**
	 * Performs the same check as one pass of getDownLoadAyaarr, returning true when the count is
	 * 0. It does not open a database, so db must already be open when it is called.
	 */
	private Boolean allDownloaded(String sura) {
		qry = "Select sura from tbl_quranText where "
				+ quranSetting.audioisdownload + " = '0' and sura = ?";
		Cur = db.rawQuery(qry, new String[] { String.valueOf(sura) });
		Cur.moveToFirst();
		int cnt = Cur.getCount();
		Cur.close();

		return (cnt == 0) ? true : false;
	}

	@Override
	public void fragmentBecameVisible() {
		getQuranSajdas();
	}
}
