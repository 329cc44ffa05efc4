/*
 * Shows saved notes in an expandable list grouped by key. onCreateView inflates the layout, takes
 * the shared database helper and stores the list view in a static field. Data loads only when
 * onComplete runs, which builds the adapter from the helper's getTableInfoByBook map.
 * onDestroyView clears the static reference only if it still points at this fragment's list, then
 * releases the helper.
 */
package com.sydatro.hadith;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.Garvalix.Callback;
import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.NotesListAdapter;
import com.app.data.HadithDatabaseHelper;
import com.quaretra.model.Note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NotesFragment extends android.support.v4.app.Fragment
        implements Callback {
    View rootView;
    private HadithDatabaseHelper dbHelper;
    NotesListAdapter notesAdapter;
    HashMap<String, List<Note>> notes;
    List<String> noteKeys;
    /**
     * Static, so code outside this instance can reach it, and a newer instance overwrites it in
     * onCreateView.
     */
    public static ExpandableListView notesList;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_4, container, false);
        dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getActivity(), HadithDatabaseHelper.class);
        rootView = view;
        notesList = (ExpandableListView) rootView.findViewById(R.id.exp_list_note);
        return rootView;
    }

    @Override
    public final void onComplete() {
        View view = this.rootView;
        this.notes = this.dbHelper.getTableInfoByBook();
        this.noteKeys = new ArrayList();
        // Group keys follow HashMap iteration order.
        for (String key : this.notes.keySet()) {
            this.noteKeys.add(key);
        }
        this.notesAdapter = new NotesListAdapter(getActivity(), this.noteKeys, this.notes);
        this.notesList.setAdapter(this.notesAdapter);
        this.notesList.setEmptyView(view.findViewById(R.id.tv_empty));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The identity check stops an older fragment's teardown from clearing a list that a newer
        // instance has already stored.
        if (rootView != null && notesList == rootView.findViewById(R.id.exp_list_note)) {
            notesList = null;
        }
        // Releases the helper taken in onCreateView, whatever its state; the dbHelper field keeps
        // its reference.
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
    }
}
