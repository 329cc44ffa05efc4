/*
 * Applies the precious stones normalization whenever the field gains or loses focus, updating
 * preciousStonesInput, preciousStonesAmount and preciousTotalLabel together. Zero or empty text
 * resets all three to their empty or "0.00" state. Unlike the Done handler, it marks the
 * calculation changed whether parsing succeeds or fails, and it does not hide the keyboard.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationPreciousStonesFocusListener implements View.OnFocusChangeListener {

    MirefenCalculationPreciousStonesFocusListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            if (!owner.preciousStonesInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.preciousStonesInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("٬", ",");
                owner.numericText = owner.numericText.replaceAll(",", "");

                BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                double amount = Double.parseDouble(bd.toString());
                if (amount == 0.0) {
                    owner.preciousStonesInput.setText("");
                }
            }

            // The field is read again after the zero check above, which may have emptied it; an
            // emptied field then takes the reset branch.
            owner.numericText = owner.preciousStonesInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("٬", ",");
            owner.numericText = owner.numericText.replace(",", "");
            if (owner.numericText.equals("")) {
                owner.preciousStonesInput.setText("");
                owner.preciousStonesAmount = 0.00d;
                owner.preciousTotalLabel.setText("0.00 " + owner.currencyCode);
            } else {
                BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                owner.preciousStonesAmount = Double.parseDouble(bd.toString());

                owner.preciousStonesInput.setText(owner.amountFormat.format(Double.parseDouble(bd.toString())));
                owner.preciousTotalLabel.setText(owner.amountFormat.format(Double.parseDouble(bd.toString())) + " " + owner.currencyCode);
            }
            owner.hasUnsavedChanges = true;
        } catch (Exception e) {
            // Any parse failure, such as "1٫2٫3", resets the field, amount and label to zero
            // rather than keeping the previous value.
            owner.preciousStonesInput.setText("");
            owner.preciousStonesAmount = 0.00d;
            owner.preciousTotalLabel.setText("0.00 " + owner.currencyCode);
            owner.hasUnsavedChanges = true;
        }
    }

    // instance fields
    final MirefenCalculation owner;
}
