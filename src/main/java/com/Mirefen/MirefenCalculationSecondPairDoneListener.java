/*
 * Handles Done on the second-pair amount field. It stores the normalised value as
 * secondPairAmount, rewrites the field with amountFormat, and redraws the second-pair total from
 * secondPairAmount plus secondPairOtherAmount. A zero entry is cleared and counted as 0.00. If
 * parsing fails, the amount is zeroed and the field emptied, but the action is reported as not
 * consumed.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationSecondPairDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener writes secondPairAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationSecondPairDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.secondPairInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.secondPairInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // "0" or "0.00" clears the field here; text such as "abc" throws straight into
                    // the catch.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.secondPairInput.setText("");
                    }
                }
                // The field is read again after a possible clear, so a zero entry takes the empty
                // branch below.
                this.calculation.inputText = this.calculation.secondPairInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                // This test reads the field rather than inputText. Any field whose stripped text
                // is empty has already thrown in the zero check, so both tests agree on every path
                // that reaches here.
                if (this.calculation.secondPairInput.getText().toString().trim().equals("")) {
                    this.calculation.secondPairAmount = 0.00;
                    this.calculation.secondPairInput.setText("");
                } else {
                    // Example: "12,345.6" reaches BigDecimal as "12345.6" and is stored as
                    // 12345.6.
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.secondPairAmount = Double.parseDouble(bv);
                    this.calculation.secondPairInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                }
                // The sum always includes secondPairOtherAmount as last stored by its own
                // listeners.
                this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                // Consumes the Done action after the keyboard is hidden.
                return true;
            } catch (Exception e) {
                // Unparseable text is handled like an empty field so the total matches it.
                this.calculation.secondPairAmount = 0.00;
                this.calculation.secondPairInput.setText("");
                this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
            }
        }
        // Reached for any action other than Done and after the catch, so a failed Done is reported
        // as not consumed.
        return false;
    }
}
