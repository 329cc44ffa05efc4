/*
 * Re-reads the debt field on every focus change, whichever way focus moves, and stores the parsed
 * value in owner.debtAmount. It uses the same separator stripping and BigDecimal check as the Done
 * handler, refreshes the business, debt and other payments total, and does not hide the keyboard.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class DebtFocusChangeListener implements View.OnFocusChangeListener {
    final MirefenCalculation owner;

    DebtFocusChangeListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!owner.debtInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.debtInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                // A zero entry empties the field, so the pass below sets debtAmount to 0.0.
                if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                    owner.debtInput.setText("");
            }
            owner.numericText = owner.debtInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("\u066c", ",");
            owner.numericText = owner.numericText.replace(",", "");
            if (owner.numericText.equals("")) {
                owner.debtAmount = 0.0D;
                owner.debtInput.setText("");
            } else {
                // Typed "12,000" loses its comma, becomes "12000", and is stored as 12000.0 before
                // amountFormat redisplays it.
                String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                owner.debtAmount = Double.parseDouble(s);
                owner.debtInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
            }
            // All three amounts are summed, so the debt change is added to the business and other
            // payments amounts already held.
            owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
            owner.hasUnsavedChanges = true;
        } catch (Exception exception) {
        }
    }
}
