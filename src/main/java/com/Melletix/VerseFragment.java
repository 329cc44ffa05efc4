package com.Melletix;

import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.QuranDbHelper;
import com.Melletix.adapter.DailyVerseAdapter;
import com.Melletix.verse.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.VerseSettings;

import java.util.ArrayList;

/**
 * Lists favourite entries from the store selected by VerseSettings.quoteVersion.
 */
public final class VerseFragment extends f {
	ListView listView;
	VerseSettings verseStore;
	ArrayList<Verse> verses;
	DailyVerseAdapter adapter;

	@Override
	public final View a(LayoutInflater layoutInflater, ViewGroup viewgroup) {
		View view = layoutInflater.inflate(R.layout.fragment_one, viewgroup, false);
		listView = (ListView) view.findViewById(R.id.lvdailyverse);
		verseStore = VerseSettings.getInstance(k());
		VerseSettings.loadSettings();
		return view;
	}

	@Override
	public final void a(Bundle bundle) {
		super.a(bundle);
	}

	@Override
	public final void b(boolean flag) {
		super.b(flag);
		if (flag && k_2 >= 4)
			o();
	}

	@Override
	public final void o() {
		super.o();
		if (!V)
			return;
		// The list and adapter are rebuilt on every call from the favourites of the matching
		// store: 1 QuranDbHelper, 2 VerseDatabase2, 3 VerseDatabase. Any other value leaves the
		// current adapter in place.
		if (VerseSettings.quoteVersion == 1) {
			verses = new ArrayList<Verse>();
			verses = (new QuranDbHelper(k())).getFavoriteVerses();
			adapter = new DailyVerseAdapter(k(), verses);
			listView.setAdapter(adapter);
			listView.invalidateViews();
		} else if (VerseSettings.quoteVersion == 2) {
			verses = new ArrayList<Verse>();
			verses = (new VerseDatabase2(k())).getFavorites();
			adapter = new DailyVerseAdapter(k(), verses);
			listView.setAdapter(adapter);
			listView.invalidateViews();
		} else if (VerseSettings.quoteVersion == 3) {
			verses = new ArrayList<Verse>();
			verses = (new VerseDatabase(k())).getFavorites();
			adapter = new DailyVerseAdapter(k(), verses);
			listView.setAdapter(adapter);
			listView.invalidateViews();
		}
	}
}
