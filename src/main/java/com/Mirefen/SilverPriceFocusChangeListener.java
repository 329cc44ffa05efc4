/*
 * Re-parses the silver price field on each focus change, gained or lost. The formatted value goes
 * into the field and, with owner.currencyCode appended, into silverTotalLabel, and then
 * owner.updateSilverWeight("0") is called. On any failure the label falls back to zero, the field
 * is cleared and the weight update is called again.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class SilverPriceFocusChangeListener implements View.OnFocusChangeListener {
    final MirefenCalculation owner;

    SilverPriceFocusChangeListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!owner.silverPriceInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.silverPriceInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                // A value equal to zero empties the field, so the next pass takes the empty
                // branch.
                if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                    owner.silverPriceInput.setText("");
            }
            owner.numericText = owner.silverPriceInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("\u066c", ",");
            owner.numericText = owner.numericText.replace(",", "");
            // Empty text shows "0.00 " followed by currencyCode in the label.
            if (owner.numericText.equals("")) {
                owner.silverTotalLabel.setText((new StringBuilder("0.00 ")).append(owner.currencyCode).toString());
                owner.silverPriceInput.setText("");
            } else {
                String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                // "80.5" is displayed as its amountFormat text, a space and the currency code.
                owner.silverTotalLabel.setText((new StringBuilder(String.valueOf(owner.amountFormat.format(Double.parseDouble(s)))))
                        .append(" ").append(owner.currencyCode).toString());
                owner.silverPriceInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
            }
            owner.updateSilverWeight("0");
            owner.hasUnsavedChanges = true;
        } catch (Exception exception) {
            owner.silverTotalLabel.setText((new StringBuilder("0.00 ")).append(owner.currencyCode).toString());
            owner.silverPriceInput.setText("");
            // updateSilverWeight is wrapped in its own try so an error there cannot escape the
            // focus callback, and hasUnsavedChanges is still set afterwards.
            try {
                owner.updateSilverWeight("0");
            } catch (Exception ignored) {
            }
            owner.hasUnsavedChanges = true;
        }
    }
}
