/*
 * Commits the both-amount field's text with the same steps as BothEditorListener but without
 * hiding the keyboard. The text is parsed into bothAmount and reformatted with amountFormat, and
 * the crop total is recomputed from the rain, irrigation and both amounts. Unlike the editor path,
 * a parse failure is swallowed, leaving the field text, bothAmount and the total unchanged.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class BothFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    BothFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    /**
     * Runs only on losing focus; gaining focus is ignored.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.bothInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.bothInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                // A value equal to zero, such as "0" or "0.000", blanks the field so the second
                // pass stores 0.
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.bothInput.setText("");
                }
            }

            this.calculation.numericText = this.calculation.bothInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            // Empty or whitespace-only text, after trimming and comma removal, means an amount of
            // 0.
            if (this.calculation.numericText.equals("")) {
                this.calculation.bothAmount = 0.0D;
                this.calculation.bothInput.setText("");
            } else {
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                this.calculation.bothAmount = Double.parseDouble(value);
                this.calculation.bothInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            this.calculation.showCropTotal(this.calculation.rainAmount + this.calculation.irrigationAmount + this.calculation.bothAmount);
            // Reached only when parsing, formatting and the total update all succeed.
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
        }
    }
}
