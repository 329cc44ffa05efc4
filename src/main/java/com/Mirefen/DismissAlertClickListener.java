/*
 * Closes the clicked dialog with dismiss(), which, unlike cancel(), does not fire the dialog's
 * OnCancelListener.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class DismissAlertClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    DismissAlertClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
