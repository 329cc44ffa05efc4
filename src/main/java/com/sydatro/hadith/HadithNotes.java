/*
 * Shows the saved notes from the database in an expandable list grouped by header. onCreateView
 * only inflates the layout, acquires the ORMLite helper and keeps the root view. The list is
 * filled later, each time fragmentBecameVisible runs, by reading every note again. onDestroyView
 * drops the view references and releases the helper.
 */
package com.sydatro.hadith;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.model.Notes;
import com.Quaretra.ui.NotesExpandableListAdapter;
import com.Garvalix.FragmentRefereshInterface;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HadithNotes extends Fragment implements FragmentRefereshInterface {
    View getview;
    public static ExpandableListView exp_notes;
    List<String> headerList;
    HashMap<String, List<Notes>> notes_hashMap;
    private DatabaseHelper dbhelper;
    NotesExpandableListAdapter expandAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_4, container, false);
        dbhelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        getview = v;
        exp_notes = (ExpandableListView) getview.findViewById(R.id.exp_list_note);


        return getview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static field only when it still points at this view's list, so a newer
        // instance that replaced it keeps its reference.
        if (getview != null && exp_notes == getview.findViewById(R.id.exp_list_note)) {
            exp_notes = null;
        }
        getview = null;
        if (dbhelper != null) {
            // ORMLite counts helper acquisitions, so this release matches the getHelper call in
            // onCreateView.
            OpenHelperManager.releaseHelper();
            dbhelper = null;
        }
    }

    private void initiateComponent(View view) {
        notes_hashMap = dbhelper.getAllNotes();
        headerList = new ArrayList<String>();
        // Headers follow HashMap iteration order, which is not sorted.
        for (String key : notes_hashMap.keySet()) {
            headerList.add(key);
        }
        expandAdapter = new NotesExpandableListAdapter(getActivity(), headerList, notes_hashMap);
        exp_notes.setAdapter(expandAdapter);
        View v = view.findViewById(R.id.tv_empty);
        exp_notes.setEmptyView(v);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void fragmentBecameVisible() {
        // Before onCreateView or after onDestroyView there is no view to fill, so the call is
        // ignored.
        if (getview == null) {
            return;
        }
        initiateComponent(getview);

    }
}
