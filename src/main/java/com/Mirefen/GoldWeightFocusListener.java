/*
 * On each focus change of the gold-weight field, in either direction, normalises and reformats its
 * text. It writes the formatted value followed by currencyCode into goldTotalLabel, then calls
 * updateGoldWeight with "0" and flags unsaved changes. Unlike the other listeners here it assigns
 * no amount field. Parse failures are swallowed, leaving the label and field untouched.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class GoldWeightFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    GoldWeightFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.goldWeightInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.goldWeightInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.goldWeightInput.setText("");
                }
            }

            this.calculation.numericText = this.calculation.goldWeightInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            if (this.calculation.numericText.equals("")) {
                // Empty text shows "0.00 " plus currencyCode in the label and keeps the field
                // blank.
                this.calculation.goldTotalLabel.setText("0.00 " + this.calculation.currencyCode);
                this.calculation.goldWeightInput.setText("");
            } else {
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                // Example: "1,500" is stripped to "1500", and both the label and the field receive
                // its amountFormat form, with currencyCode appended to the label.
                this.calculation.goldTotalLabel.setText(this.calculation.amountFormat.format(Double.parseDouble(value)) + " " + this.calculation.currencyCode);
                this.calculation.goldWeightInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            this.calculation.updateGoldWeight("0");
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
        }
    }
}
