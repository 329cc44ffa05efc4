/*
 * Dialog click listener tied to a SettingsFragment that closes the dialog on any button press,
 * whatever the index.
 */
package com.rennovo;

import android.content.DialogInterface;

final class SettingsFragmentDismissListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    SettingsFragmentDismissListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
