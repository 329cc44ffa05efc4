/*
 * Dialog button handler that dismisses the dialog whose button was pressed, for any button index,
 * and stores the MirefenCalculation given to it.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class MirefenCalculationDismissListener implements DialogInterface.OnClickListener {

    MirefenCalculationDismissListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    // instance fields
    final MirefenCalculation owner;
}
