/*
 * Confirms a reset by marking the screen as changed and calling owner.resetForm. It then cancels
 * the dialog, which also fires any OnCancelListener.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    ResetDialogClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.hasUnsavedChanges = true;
        owner.resetForm();
        dialoginterface.cancel();
    }
}
