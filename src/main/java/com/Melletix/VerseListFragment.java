/*
 * Lists the verses that one of three databases marks as displayed, choosing the database by
 * VerseSettings.quoteVersion. The list is loaded when the view is created, on each resume, and
 * whenever a local "TAG_REFRESH" broadcast arrives. The hosting pager activity sends that
 * broadcast on resume and when this page becomes current. Each load builds a new list and a new
 * adapter, so the screen shows the database state at that moment.
 */
package com.Melletix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.QuranDbHelper;
import com.Melletix.adapter.VerseListAdapter;
import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.VerseSettings;

import java.sql.SQLException;
import java.util.ArrayList;

public final class VerseListFragment extends Fragment {
    ArrayList<Verse> verses;
    VerseListAdapter adapter;
    ListView listView;
    VerseSettings settings;
    private FragmentActivity activity;
    private String selectedVerse;
    RefreshReceiver refreshReceiver;

    /**
     * Index 1 resets and reads the first database with no fallback, so an empty result gives an
     * empty list. Indexes 2 and 3 fall back to the single verse with id "1" when nothing is marked
     * displayed, and to an empty list when that lookup also gives null. Any other index leaves
     * verses as a new empty list and keeps the old adapter.
     */
    private void loadVerses(int index) {
        verses = new ArrayList<>();
        if (index == 1) {
            QuranDbHelper quranDbHelper = new QuranDbHelper(getActivity());
            quranDbHelper.resetDisplayedVerse();
            verses = quranDbHelper.getDisplayedVerses();
            this.adapter = new VerseListAdapter(getActivity(), verses, index);
            this.listView.setAdapter(this.adapter);
            this.listView.invalidateViews();
        } else if (index == 2) {
            VerseDatabase2 verseDatabase2 = new VerseDatabase2(getActivity());
            verseDatabase2.repairDisplayState();
            verses = verseDatabase2.getDisplayedVerses();
            if (verses == null || verses.size() == 0) {
                Verse verse = null;
                try {
                    // keeps the catch valid even where getVerse declares no SQLException
                    if (false) {
                        throw (SQLException) null;
                    }
                    verse = verseDatabase2.getVerse("1");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // A fresh list replaces a null or empty result, so the adapter is never given null
                // in these branches.
                verses = new ArrayList<>();
                if (verse != null) {
                    verses.add(verse);
                }
            }
            this.adapter = new VerseListAdapter(getActivity(), verses, index);
            this.listView.setAdapter(this.adapter);
            this.listView.invalidateViews();
        } else if (index == 3) {
            VerseDatabase verseDatabase = new VerseDatabase(getActivity());
            verseDatabase.checkDisplayState();
            verses = verseDatabase.getDisplayedVerses();
            if (verses == null || verses.size() == 0) {
                Verse verse = null;
                try {
                    // keeps the catch valid even where getVerse declares no SQLException
                    if (false) {
                        throw (SQLException) null;
                    }
                    verse = verseDatabase.getVerse("1");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                verses = new ArrayList<>();
                if (verse != null) {
                    verses.add(verse);
                }
            }
            this.adapter = new VerseListAdapter(getActivity(), verses, index);
            this.listView.setAdapter(this.adapter);
            this.listView.invalidateViews();
        }
        if (this.selectedVerse != null) {
            for (int i2 = 0; i2 < this.verses.size(); i2++) {
                if (this.selectedVerse.equals(this.verses.get(i2).verseId)) {
                    Intent intent = new Intent(this.activity, ViewVerse.class);
                    intent.putExtra("SelectPos", i2);
                    intent.putExtra("tblSelectType", index);
                    intent.putExtra("Description", this.verses.get(i2).desc);
                    startActivity(intent);
                    break;
                }
            }
            this.selectedVerse = null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        this.listView = (ListView) view.findViewById(R.id.lvdailyverse);
        refreshReceiver = new RefreshReceiver();
        // Paired with the unregister call in onDestroyView(). Both use the same receiver instance, so this
        // field must not be replaced in between.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(refreshReceiver, new IntentFilter("TAG_REFRESH"));
        // Settings are reloaded before the first load, so quoteVersion is read from the current
        // stored state.
        this.settings = VerseSettings.getInstance(this.getActivity());
        VerseSettings.loadSettings();
        loadVerses(VerseSettings.quoteVersion);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public final void onResume() {
        super.onResume();
        VerseSettings.loadSettings();
        // This runs in addition to the load in onCreateView and the refresh broadcast the activity
        // sends on resume, so a single resume can rebuild the list more than once. Each rebuild
        // only replaces the adapter.
        loadVerses(VerseSettings.quoteVersion);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // getActivity() is still attached at this point in the fragment lifecycle. Once the
        // receiver is removed, refresh broadcasts no longer call loadVerses on a list whose view
        // is gone.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.refreshReceiver);
    }

    /**
     * Handles the local refresh broadcast by reloading the settings and the list, the same way
     * onResume does.
     */
    final class RefreshReceiver extends BroadcastReceiver {
        private RefreshReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            VerseSettings.loadSettings();
            loadVerses(VerseSettings.quoteVersion);
        }
    }
}
