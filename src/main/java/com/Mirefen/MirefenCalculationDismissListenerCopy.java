/*
 * Click handler for a dialog button that closes the dialog it belongs to, whatever button index
 * arrives, keeping the given MirefenCalculation as owner.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class MirefenCalculationDismissListenerCopy implements DialogInterface.OnClickListener {

    MirefenCalculationDismissListenerCopy(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    // instance fields
    final MirefenCalculation owner;
}
