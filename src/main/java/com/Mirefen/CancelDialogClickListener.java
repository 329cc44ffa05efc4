/*
 * Closes the clicked dialog through cancel(), which also fires any OnCancelListener set on it,
 * unlike a plain dismiss.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    CancelDialogClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
