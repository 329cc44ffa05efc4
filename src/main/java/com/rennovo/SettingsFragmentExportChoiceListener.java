/*
 * Handles the export choice list. Index 0 or 1 is stored as the fragment's exportMode and a new
 * ExportTask is started. Any other index only closes the dialog, and the dialog is dismissed after
 * the task starts.
 */
package com.rennovo;

import android.content.DialogInterface;

final class SettingsFragmentExportChoiceListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    SettingsFragmentExportChoiceListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i == 0) {
            fragment.exportMode = 0;
            fragment.exportTask = fragment.new ExportTask();
            fragment.exportTask.execute(new Void[0]);
        } else if (i == 1) {
            fragment.exportMode = 1;
            fragment.exportTask = fragment.new ExportTask();
            fragment.exportTask.execute(new Void[0]);
        }
        dialoginterface.dismiss();
    }
}
