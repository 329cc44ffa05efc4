/*
 * Runs on each focus change of the camel amount field, gained or lost alike. It re-parses the text
 * into owner.camelAmount with the same separator stripping, BigDecimal check and amountFormat
 * rewrite as the Done handler, then refreshes the sheep, cattle and camel total without hiding the
 * keyboard.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class CamelFocusChangeListener implements View.OnFocusChangeListener {
    final MirefenCalculation owner;

    CamelFocusChangeListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!owner.camelInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.camelInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                // A zero value is cleared first, so the pass below records 0.0 with an empty
                // field.
                if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                    owner.camelInput.setText("");
            }
            owner.numericText = owner.camelInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("\u066c", ",");
            owner.numericText = owner.numericText.replace(",", "");
            if (owner.numericText.equals("")) {
                owner.camelAmount = 0.0D;
                owner.camelInput.setText("");
            } else {
                String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                owner.camelAmount = Double.parseDouble(s);
                // For input "1,200" the comma goes, camelAmount becomes 1200.0 and the field shows
                // it through amountFormat.
                owner.camelInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
            }
            owner.showAnimalsTotal(owner.sheepAmount + owner.cattleAmount + owner.camelAmount);
            owner.hasUnsavedChanges = true;
        } catch (Exception exception) {
        }
    }
}
