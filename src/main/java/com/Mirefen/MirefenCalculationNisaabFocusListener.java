/*
 * Normalizes the nisaab field on every focus change, whether gaining or losing, the same way the
 * Done handler does. Zero or empty text gives an empty field and a nisaabAmount of 0.0, and other
 * numbers are stored and reformatted with amountFormat. Unlike the Done path, it never sets
 * hasUnsavedChanges.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationNisaabFocusListener implements View.OnFocusChangeListener {

    MirefenCalculationNisaabFocusListener(MirefenCalculation mirefenCalculation) {
        owner = mirefenCalculation;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        try {
            if (!owner.nisaabInput.getText().toString().trim().equals("")) {
                owner.numericText = owner.nisaabInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("٬", ",");
                owner.numericText = owner.numericText.replaceAll(",", "");

                BigDecimal bd = new BigDecimal(owner.numericText.replaceAll("٫", "."));
                double amount = Double.parseDouble(bd.toString());
                if (amount == 0.0) {
                    owner.nisaabInput.setText("");
                }
            }

            // The field is read again after the zero check, since that check may have emptied it.
            owner.numericText = owner.nisaabInput.getText().toString().trim();
            owner.numericText = owner.numericText.replaceAll("٬", ",");
            owner.numericText = owner.numericText.replace(",", "");
            if (owner.numericText.equals("")) {
                owner.nisaabAmount = 0.00d;
                owner.nisaabInput.setText("");
            } else {
                BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                owner.nisaabAmount = Double.parseDouble(bd.toString());
                owner.nisaabInput.setText(owner.amountFormat.format(Double.parseDouble(bd.toString())));
            }
        } catch (Exception e) {
            // Unparseable text, such as "12a", is replaced by the last good nisaabAmount,
            // formatted, or by an empty field when that amount is 0.0.
            if (owner.nisaabAmount == 0.0) {
                owner.nisaabInput.setText("");
            } else {
                owner.nisaabInput.setText(owner.amountFormat.format(owner.nisaabAmount));
            }
        }
    }

    // instance fields
    final MirefenCalculation owner;
}
