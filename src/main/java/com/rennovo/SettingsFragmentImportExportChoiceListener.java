package com.rennovo;

import android.content.DialogInterface;
import android.content.Intent;

import com.azazqureshi.rennovo.R;
import com.utils.InfoPageLauncher;

/**
 * Item indexes follow the dialog's item order. The dialog is dismissed first, and indexes other
 * than 0, 1 and 2 do nothing.
 */
final class SettingsFragmentImportExportChoiceListener implements DialogInterface.OnClickListener {

    final SettingsFragment this$0;

    SettingsFragmentImportExportChoiceListener(SettingsFragment fragment) {
        super();
        this.this$0 = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if (i == 0) {
            SettingsFragment.access$2600(this$0);
            return;
        }
        if (i == 1) {
            // The intent is kept in launchIntent before being passed to a.
            this$0.launchIntent = new Intent(this$0.k()
                    .getApplicationContext(), ImportFile.class);
            this$0.a(this$0.launchIntent);
            return;
        }
        if (i == 2) {
            InfoPageLauncher.openInfoPageWithTitle(this$0.k(), this$0.l()
                    .getString(R.string.ImportInfo), this$0.l().getString(R.string.instructions));
        }
    }
}
