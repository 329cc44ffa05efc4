/*
 * Lists the user's favorite verses, taking them from one of three stores chosen by
 * VerseSettings.quoteVersion (1, 2 or 3). onCreateView inflates the layout, keeps the list view
 * and loads the shared settings. onResume then rebuilds the adapter from the chosen store's
 * favorites, but only while the fragment is visible to the user. setUserVisibleHint calls onResume
 * itself when the fragment becomes visible after it is already resumed, so paging to it refreshes
 * the list.
 */
package com.Melletix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.QuranDbHelper;
import com.Melletix.adapter.DailyVerseAdapter;
import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.VerseSettings;

import java.util.ArrayList;

public final class VerseFragment extends Fragment {
	ListView listView;
	VerseSettings verseStore;
	ArrayList<Verse> verses;
	DailyVerseAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle savedState) {
		View view = layoutInflater.inflate(R.layout.fragment_one, viewgroup, false);
		listView = (ListView) view.findViewById(R.id.lvdailyverse);
		verseStore = VerseSettings.getInstance(getActivity());
		// onResume runs after this and reads VerseSettings.quoteVersion to pick the store, so the
		// settings are loaded first.
		VerseSettings.loadSettings();
		return view;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final void setUserVisibleHint(boolean flag) {
		super.setUserVisibleHint(flag);
		if (flag && isResumed())
			onResume();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A quoteVersion other than 1, 2 or 3 leaves the list with whatever adapter it already
		// had, or none on the first resume.
		if (!getUserVisibleHint())
			return;
		if (VerseSettings.quoteVersion == 1) {
			verses = new ArrayList<Verse>();
			verses = (new QuranDbHelper(getActivity())).getFavoriteVerses();
			adapter = new DailyVerseAdapter(getActivity(), verses);
			listView.setAdapter(adapter);
			listView.invalidateViews();
		} else if (VerseSettings.quoteVersion == 2) {
			verses = new ArrayList<Verse>();
			verses = (new VerseDatabase2(getActivity())).getFavorites();
			adapter = new DailyVerseAdapter(getActivity(), verses);
			listView.setAdapter(adapter);
			listView.invalidateViews();
		} else if (VerseSettings.quoteVersion == 3) {
			verses = new ArrayList<Verse>();
			verses = (new VerseDatabase(getActivity())).getFavorites();
			adapter = new DailyVerseAdapter(getActivity(), verses);
			listView.setAdapter(adapter);
			listView.invalidateViews();
		}
	}
}
