/*
 * Commits the rental-income field on each focus change, gained or lost. It parses the text into
 * rentalIncomeAmount, reformats it with amountFormat and refreshes the investment total from the
 * rental income, property value and land value amounts. Errors are swallowed, and the field text
 * and rentalIncomeAmount then keep their previous state.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class RentalIncomeFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation calculation;

    RentalIncomeFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // Arabic thousands and decimal separators are normalised before parsing
            if (!this.calculation.rentalIncomeInput.getText().toString().trim().equals("")) {
                this.calculation.numericText = this.calculation.rentalIncomeInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                // A zero amount is shown as an empty field instead of a formatted zero.
                if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                    this.calculation.rentalIncomeInput.setText("");
                }
            }

            this.calculation.numericText = this.calculation.rentalIncomeInput.getText().toString().trim();
            this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
            this.calculation.numericText = this.calculation.numericText.replace(",", "");
            // Empty text after trimming and comma removal stores 0.
            if (this.calculation.numericText.equals("")) {
                this.calculation.rentalIncomeAmount = 0.0D;
                this.calculation.rentalIncomeInput.setText("");
            } else {
                // Example: "9,600.5" becomes "9600.5" and rentalIncomeAmount becomes 9600.5.
                String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                this.calculation.rentalIncomeAmount = Double.parseDouble(value);
                this.calculation.rentalIncomeInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
            }

            // The total sums all three investment amounts, so changing this field alone updates
            // it.
            this.calculation.showInvestmentTotal(this.calculation.rentalIncomeAmount + this.calculation.propertyValueAmount + this.calculation.landValueAmount);
            this.calculation.hasUnsavedChanges = true;
        } catch (Exception e) {
        }
    }
}
