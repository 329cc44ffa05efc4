/*
 * Re-parses the business amount field on every focus change, gained or lost, since the flag
 * argument is not read. It follows the same separator stripping, BigDecimal check and amountFormat
 * rewrite as the Done handler, stores owner.businessAmount and refreshes the business, debt and
 * other payments total. Unlike that handler it never hides the keyboard, and it resets the field
 * to zero when parsing fails.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class BusinessFocusChangeListener implements View.OnFocusChangeListener {
    final MirefenCalculation owner;


    BusinessFocusChangeListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!owner.businessInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.businessInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                // Zero input such as "0" is blanked first, so the next pass stores 0.0 and leaves
                // the field empty.
                if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                    owner.businessInput.setText("");
            }
            owner.numericText = owner.businessInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("\u066c", ",");
            owner.numericText = owner.numericText.replace(",", "");
            if (owner.numericText.equals("")) {
                owner.businessAmount = 0.0D;
                owner.businessInput.setText("");
            } else {
                String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                owner.businessAmount = Double.parseDouble(s);
                // The field is rewritten with owner.amountFormat, so typed "2500" is shown in that
                // format while 2500.0 is kept.
                owner.businessInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
            }
            owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
            // Not reached when parsing throws; the field and business amount are then cleared
            // below.
            owner.hasUnsavedChanges = true;
        } catch (Exception exception) {
            owner.businessAmount = 0.0D;
            owner.businessInput.setText("");
            owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
            owner.hasUnsavedChanges = true;
        }
    }
}
