/*
 * Switches the calculation to the currency position fixed at construction, ignoring the clicked
 * item argument. It persists that index, then resets the form and reapplies metal rates from the
 * cached price list.
 */
package com.Mirefen;

import android.content.DialogInterface;

import com.utils.MirefenSettings;

final class CurrencySelectedClickListener implements DialogInterface.OnClickListener {
    final int index;
    final MirefenCalculation calculation;

    CurrencySelectedClickListener(MirefenCalculation owner, int i) {
        calculation = owner;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        calculation.currencyIndex = index;
        // The index is saved as its decimal text, so position 3 is stored as "3".
        MirefenSettings.saveString(MirefenSettings.currencyIndexKey, (new StringBuilder()).append(calculation.currencyIndex).toString());
        MirefenSettings.currencyIndex = calculation.currencyIndex;
        calculation.currencyCodeAt(index);
        calculation.resetForm();
        calculation.applyMetalRates(MirefenSettings.priceList);
        dialoginterface.dismiss();
    }
}
