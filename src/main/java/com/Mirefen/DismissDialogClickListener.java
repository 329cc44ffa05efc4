/*
 * Dismisses the dialog whose button was pressed; no other state of the calculation screen changes.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    DismissDialogClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
