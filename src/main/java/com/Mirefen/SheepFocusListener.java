/*
 * Commits the sheep field on every focus change, whether focus arrives or leaves. It parses the
 * text into sheepAmount, reformats it with amountFormat and shows the livestock total of the
 * sheep, cattle and camel amounts. There is no keyboard handling here. Exceptions are swallowed,
 * so the old amount and text remain after bad input.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class SheepFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    SheepFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.sheepInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.sheepInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                // Example: "0.00" equals 0.0, so the field is emptied and the pass below stores 0.
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.sheepInput.setText("");
                }
            }

            this.calculation.numericText = this.calculation.sheepInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            // Whitespace-only text counts as empty and stores 0.
            if (this.calculation.numericText.equals("")) {
                this.calculation.sheepAmount = 0.0D;
                this.calculation.sheepInput.setText("");
            } else {
                // Example: "1,040" loses its comma and is stored as 1040.0.
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                this.calculation.sheepAmount = Double.parseDouble(value);
                this.calculation.sheepInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            this.calculation.showLivestockTotal(this.calculation.sheepAmount + this.calculation.cattleAmount + this.calculation.camelAmount);
            // Skipped when any step above throws.
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
        }
    }
}
