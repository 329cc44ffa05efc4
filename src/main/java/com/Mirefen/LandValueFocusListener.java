/*
 * Commits the land-value field on any focus change, gained or lost, using the editor listener's
 * parsing steps but with no keyboard hiding or error display. The text is normalised, stored in
 * landValueAmount and reformatted with amountFormat. The investment total is then recomputed from
 * the rental income, property value and land value amounts. Failures are swallowed, keeping the
 * previous amount and field text.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class LandValueFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    LandValueFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.landValueInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.landValueInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                // A zero value empties the field so the second pass records 0.
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.landValueInput.setText("");
                }
            }

            this.calculation.numericText = this.calculation.landValueInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            // Blank or whitespace-only text stores 0 rather than failing.
            if (this.calculation.numericText.equals("")) {
                this.calculation.landValueAmount = 0.0D;
                this.calculation.landValueInput.setText("");
            } else {
                // Example: "12,500.75" parses as "12500.75" and is stored as 12500.75.
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                this.calculation.landValueAmount = Double.parseDouble(value);
                this.calculation.landValueInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            this.calculation.showInvestmentTotal(this.calculation.rentalIncomeAmount + this.calculation.propertyValueAmount + this.calculation.landValueAmount);
            // Only reached when every step above succeeds.
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
        }
    }
}
