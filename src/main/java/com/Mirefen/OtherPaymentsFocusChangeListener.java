/*
 * Re-parses the other payments field on every focus change, gained or lost, using the Done
 * handler's separator stripping, BigDecimal check and amountFormat rewrite. It stores
 * owner.otherPaymentsAmount and refreshes the business, debt and other payments total, leaving the
 * keyboard as it is.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class OtherPaymentsFocusChangeListener implements View.OnFocusChangeListener {
    final MirefenCalculation owner;

    OtherPaymentsFocusChangeListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!owner.otherPaymentsInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.otherPaymentsInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                // A zero entry is blanked first, making the next pass store 0.0 with an empty
                // field.
                if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                    owner.otherPaymentsInput.setText("");
            }
            owner.numericText = owner.otherPaymentsInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("\u066c", ",");
            owner.numericText = owner.numericText.replace(",", "");
            if (owner.numericText.equals("")) {
                owner.otherPaymentsAmount = 0.0D;
                owner.otherPaymentsInput.setText("");
            } else {
                String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                // For "750" the amount becomes 750.0 and the field shows it through amountFormat.
                owner.otherPaymentsAmount = Double.parseDouble(s);
                owner.otherPaymentsInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
            }
            // The sum uses all three stored amounts, so the other two keep their last parsed
            // values.
            owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
            owner.hasUnsavedChanges = true;
        } catch (Exception exception) {
        }
    }
}
