/*
 * Handles Done on the first field of the three-amount group. It stores the normalised value as
 * tripleFirstAmount, rewrites the field with amountFormat, and passes the sum of all three triple
 * amounts to the static showTripleTotal. A zero entry is cleared and counted as 0.00. Any
 * exception is swallowed and the action is reported as not consumed.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationTripleFirstDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener writes tripleFirstAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationTripleFirstDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // A failure such as "abc" in the zero check leaves the field text, the amount and the
            // total unchanged and ends in return false.
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.tripleFirstInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.tripleFirstInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // "0" and "0.00" compare equal to 0 and empty the field.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.tripleFirstInput.setText("");
                    }
                }
                // Reading again after the clear sends a zero entry to the empty branch.
                this.calculation.inputText = this.calculation.tripleFirstInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                if (this.calculation.inputText.equals("")) {
                    this.calculation.tripleFirstAmount = 0.00;
                    this.calculation.tripleFirstInput.setText("");
                } else {
                    // Example: "10,250.4" is parsed from "10250.4" and stored as 10250.4.
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.tripleFirstAmount = Double.parseDouble(bv);
                    this.calculation.tripleFirstInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                }

                // Only tripleFirstAmount changes here; the other two terms are whatever their own
                // listeners last stored.
                MirefenCalculation.showTripleTotal(this.calculation, this.calculation.tripleFirstAmount + this.calculation.tripleSecondAmount + this.calculation.tripleThirdAmount);
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                // Consumes the Done action after the keyboard is hidden.
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }
}
