/*
 * Handles the import and export menu, closing the dialog first and then acting on the chosen
 * index. Index 0 passes the fragment to SettingsFragment.access$2600. Index 1 builds an Intent for
 * the ImportFile activity, stores it in launchIntent and hands it to fragment.a. Index 2 opens an
 * info page with the ImportInfo and instructions strings. Other indices only close the dialog.
 */
package com.rennovo;

import android.content.DialogInterface;
import android.content.Intent;

import com.azazqureshi.rennovo.R;
import com.utils.InfoPageLauncher;

final class SettingsFragmentImportExportChoiceListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    SettingsFragmentImportExportChoiceListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if (i == 0) {
            SettingsFragment.access$2600(fragment);
            return;
        }
        if (i == 1) {
            fragment.launchIntent = new Intent(fragment.k()
                    .getApplicationContext(), ImportFile.class);
            fragment.a(fragment.launchIntent);
            return;
        }
        if (i == 2) {
            InfoPageLauncher.openInfoPageWithTitle(fragment.k(), fragment.l()
                    .getString(R.string.ImportInfo), fragment.l().getString(R.string.instructions));
        }
    }
}
