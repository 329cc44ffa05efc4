/*
 * Handles Done on the gold field. No numeric amount is stored here; instead the normalised value
 * is formatted with amountFormat and written, with the currency appended, into goldTotalLabel and
 * back into the field. refreshGoldValue is then called with the calculation and the string "0",
 * after which the keyboard is hidden and valuesEdited is set. A zero or empty entry shows "0.00"
 * plus the currency.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationGoldDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener reads goldInput and writes goldTotalLabel, inputText and
     * valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationGoldDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // Failures outside the inner try, such as unparseable text caught by the zero check,
            // are swallowed and the method returns false with nothing changed.
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.goldInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.goldInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replace(",", "");

                    // A zero entry such as "0.00" clears the field here, so the branch below shows
                    // "0.00" in the label.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.goldInput.setText("");
                    }
                }
                this.calculation.inputText = this.calculation.goldInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                // The empty branch and the zero case both write the literal "0.00" and a space
                // before the currency.
                if (this.calculation.inputText.equals("")) {
                    this.calculation.goldTotalLabel.setText("0.00" + " " + this.calculation.currency);
                    this.calculation.goldInput.setText("");
                } else {

                    // This inner try confines a failure in parsing or formatting to the label and
                    // field update. refreshGoldValue, hideKeyboard and valuesEdited still run, and
                    // the action is still consumed.
                    try {

                        String bw = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                        // The label and field get the same formatted number; only the label
                        // carries the currency suffix.
                        this.calculation.goldTotalLabel.setText(this.calculation.amountFormat.format(Double.parseDouble(bw)) + " " + this.calculation.currency);
                        this.calculation.goldInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bw)));
                    } catch (Exception e) {
                    }
                }

                // Receives the literal "0" whatever was typed, and runs only after goldInput has
                // been rewritten.
                MirefenCalculation.refreshGoldValue(this.calculation, "0");
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }
}
