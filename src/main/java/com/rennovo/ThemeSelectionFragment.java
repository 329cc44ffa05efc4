/*
 * Shows five prayer rows from settingthemes and opens the viewthemes activity for the row tapped,
 * passing the prayer name under the extra prayerselecttheme. The fragment is the click listener
 * for all five rows, and onClick tells them apart by view id.
 */
package com.rennovo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;

public final class ThemeSelectionFragment extends android.support.v4.app.Fragment implements
        View.OnClickListener {

    RelativeLayout fajrRow;

    RelativeLayout dhuhrRow;

    RelativeLayout asrRow;

    RelativeLayout maghribRow;

    RelativeLayout ishaRow;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settingthemes, container, false);

        fajrRow = (RelativeLayout) view.findViewById(R.id.rlfajrtheme);
        dhuhrRow = (RelativeLayout) view.findViewById(R.id.rldhuhrtheme);
        asrRow = (RelativeLayout) view.findViewById(R.id.rlasrtheme);
        maghribRow = (RelativeLayout) view.findViewById(R.id.rlmaghribtheme);
        ishaRow = (RelativeLayout) view.findViewById(R.id.rlishatheme);

        fajrRow.setOnClickListener(this);
        dhuhrRow.setOnClickListener(this);
        asrRow.setOnClickListener(this);
        maghribRow.setOnClickListener(this);
        ishaRow.setOnClickListener(this);

        return view;
    }

    /**
     * Ids are compared with the row fields set in onCreateView, so this relies on the view having
     * been created. For example, tapping rlasrtheme sends "asr". A view matching no row still
     * starts the activity, with an empty string as the extra.
     */
    @Override
    public final void onClick(View view) {
        String selectPrayerTheme = "";
        if (view.getId() == fajrRow.getId()) {
            selectPrayerTheme = "fajr";
        } else if (view.getId() == dhuhrRow.getId()) {
            selectPrayerTheme = "dhuhr";
        } else if (view.getId() == asrRow.getId()) {
            selectPrayerTheme = "asr";
        } else if (view.getId() == maghribRow.getId()) {
            selectPrayerTheme = "maghrib";
        } else if (view.getId() == ishaRow.getId()) {
            selectPrayerTheme = "isha";
        }

        Intent intent = new Intent(getActivity(), viewthemes.class);
        intent.putExtra("prayerselecttheme", selectPrayerTheme);
        startActivity(intent);
    }

}
