/*
 * Commits the irrigation field each time its focus changes, in either direction. The text is
 * parsed into irrigationAmount and reformatted with amountFormat, and the crop total is refreshed
 * from the rain, irrigation and both amounts before unsaved changes are flagged. Unlike the other
 * focus listeners here, a failed parse is handled rather than dropped.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class IrrigationFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    IrrigationFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Unparsable text lands in the catch, which clears the field, stores 0 as the irrigation
        // amount and refreshes the total.
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.irrigationInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.irrigationInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                // Zero values such as "0.0" blank the field, and the second pass then stores 0.
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.irrigationInput.setText("");
                }
            }

            // Taken afresh because the step above may have cleared the field.
            this.calculation.numericText = this.calculation.irrigationInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            if (this.calculation.numericText.equals("")) {
                this.calculation.irrigationAmount = 0.0D;
                this.calculation.irrigationInput.setText("");
            } else {
                // Example: "8,000" yields "8000" from BigDecimal and irrigationAmount becomes
                // 8000.0.
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                this.calculation.irrigationAmount = Double.parseDouble(value);
                this.calculation.irrigationInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            this.calculation.showCropTotal(this.calculation.rainAmount + this.calculation.irrigationAmount + this.calculation.bothAmount);
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
            this.calculation.irrigationAmount = 0.0D;
            this.calculation.irrigationInput.setText("");
            this.calculation.showCropTotal(this.calculation.rainAmount + this.calculation.irrigationAmount + this.calculation.bothAmount);
            // Clearing the field is itself a change, so the flag is set on this path as well.
            this.calculation.hasUnsavedChanges = true;
        }
    }
}
