/*
 * Handles the done action on the land-value field. The text is parsed into landValueAmount and
 * reformatted with amountFormat, and the investment total is refreshed from the rental income,
 * property value and land value amounts. On success it hides the keyboard, reports the action
 * consumed and flags unsaved changes. The shared MirefenCalculation holds every field and amount,
 * as well as the numericText scratch string.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class LandValueEditorListener implements TextView.OnEditorActionListener {
    final MirefenCalculation calculation;

    LandValueEditorListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    final public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // True only when the whole sequence runs; other actions and failed parses return false.
        boolean handled = false;
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // Text such as "12a" throws into the catch, which marks the field with an error while
            // the land amount and total keep their previous values.
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!this.calculation.landValueInput.getText().toString().trim().equals("")) {
                    this.calculation.numericText = this.calculation.landValueInput.getText().toString().trim();
                    this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                    this.calculation.numericText = this.calculation.numericText.replace(",", "");
                    // Example: "0,000" becomes "0000", parses to 0.0 and blanks the field, so the
                    // pass below stores 0.
                    if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                        this.calculation.landValueInput.setText("");
                    }
                }

                this.calculation.numericText = this.calculation.landValueInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                if (this.calculation.numericText.equals("")) {
                    this.calculation.landValueAmount = 0.0D;
                    this.calculation.landValueInput.setText("");
                } else {
                    // Example: "45,000" becomes "45000" and landValueAmount becomes 45000.0. The
                    // Arabic decimal separator is swapped for "." only inside this parse.
                    String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                    this.calculation.landValueAmount = Double.parseDouble(value);
                    this.calculation.landValueInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
                }

                this.calculation.showInvestmentTotal(this.calculation.rentalIncomeAmount + this.calculation.propertyValueAmount + this.calculation.landValueAmount);
                this.calculation.hideKeyboard();
                handled = true;
                this.calculation.hasUnsavedChanges = true;
            } catch (Exception e) {
                // handled stays false on this path, so the action is not reported as consumed.
                view.setError("Invalid number");
            }
        }

        return handled;
    }
}
