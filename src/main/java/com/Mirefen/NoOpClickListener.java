/*
 * Serves as a dialog button handler that does nothing, so the dialog closes only through its
 * default button behaviour.
 */
package com.Mirefen;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    NoOpClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
