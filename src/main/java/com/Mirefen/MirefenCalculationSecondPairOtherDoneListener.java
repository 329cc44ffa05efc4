/*
 * Handles Done on the second second-pair field. It stores the normalised value as
 * secondPairOtherAmount, rewrites the field with amountFormat and redraws the second-pair total. A
 * zero entry is cleared and counted as 0.00. A parse failure only marks the field with an error,
 * yet the action is still consumed.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationSecondPairOtherDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener writes secondPairOtherAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationSecondPairOtherDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.secondPairOtherInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.secondPairOtherInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // "0.0" and "-0" compare equal to 0 and empty the field; text BigDecimal
                    // rejects jumps to the catch.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.secondPairOtherInput.setText("");
                    }
                }
                // Re-reading picks up the clear just done, so zero entries take the empty branch.
                this.calculation.inputText = this.calculation.secondPairOtherInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                if (this.calculation.inputText.equals("")) {
                    this.calculation.secondPairOtherAmount = 0.00;
                    this.calculation.secondPairOtherInput.setText("");
                } else {
                    // Example: "1,500" is parsed from "1500" and stored as 1500.0.
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.secondPairOtherAmount = Double.parseDouble(bv);
                    this.calculation.secondPairOtherInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                }
                // The sum uses secondPairAmount as last stored by the other second-pair listeners.
                this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                return true;
            } catch (Exception e) {
                // On failure only the error mark is set: the typed text, secondPairOtherAmount and
                // the total keep their earlier values.
                this.calculation.secondPairOtherInput.setError("Invalid number");
                // Consumes the action even though nothing was stored; hideKeyboard and
                // valuesEdited are skipped on this path.
                return true;
            }
        }

        return false;
    }
}
