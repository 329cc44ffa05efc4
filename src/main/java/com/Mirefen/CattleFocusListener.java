/*
 * Commits the cattle field on every focus change, whether focus is gained or lost, since hasFocus
 * is never checked. The text is normalised, parsed into cattleAmount, shown again through
 * amountFormat and fed into the livestock total along with the sheep and camel amounts. The
 * keyboard is left alone. Any exception is swallowed, leaving the amount and field as they were.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class CattleFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    CattleFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.cattleInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.cattleInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                // Example: "0" blanks the field here, and the next pass stores 0 and leaves it
                // empty.
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.cattleInput.setText("");
                }
            }

            this.calculation.numericText = this.calculation.cattleInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            if (this.calculation.numericText.equals("")) {
                this.calculation.cattleAmount = 0.0D;
                this.calculation.cattleInput.setText("");
            } else {
                // Example: "2,500" loses its comma, BigDecimal yields "2500" and cattleAmount
                // becomes 2500.0.
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                this.calculation.cattleAmount = Double.parseDouble(value);
                this.calculation.cattleInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            this.calculation.showLivestockTotal(this.calculation.sheepAmount + this.calculation.cattleAmount + this.calculation.camelAmount);
            // Skipped if any step above throws.
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
        }
    }
}
