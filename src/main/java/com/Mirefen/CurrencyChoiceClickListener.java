/*
 * Applies the currency checked in a single-choice AlertDialog list. It calls owner.applyCurrency
 * only when the checked position differs from the stored MirefenSettings.currencyIndex, and
 * dismisses the dialog in either case.
 */
package com.Mirefen;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.utils.MirefenSettings;

final class CurrencyChoiceClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    CurrencyChoiceClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        int checkedItemPosition = ((AlertDialog)dialoginterface).getListView().getCheckedItemPosition();
        if (MirefenSettings.currencyIndex != checkedItemPosition) {
            owner.applyCurrency(checkedItemPosition);
        }
        dialoginterface.dismiss();
    }
}
