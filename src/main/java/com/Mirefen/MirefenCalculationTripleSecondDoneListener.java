/*
 * Handles Done on the second field of the three-amount group. It stores the normalised value as
 * tripleSecondAmount, rewrites the field with amountFormat, and redraws the triple total from all
 * three amounts. A zero entry is cleared and counted as 0.00. A parse failure empties the field
 * and zeroes its amount, then returns false without hiding the keyboard.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationTripleSecondDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener writes tripleSecondAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationTripleSecondDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.tripleSecondInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.tripleSecondInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // "0.0" and "-0" compare equal to 0 and clear the field; "NaN" fails in
                    // BigDecimal and goes to the catch.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.tripleSecondInput.setText("");
                    }
                }
                // Re-read so an entry just cleared as zero stores 0.00 below.
                this.calculation.inputText = this.calculation.tripleSecondInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                if (this.calculation.inputText.equals("")) {
                    this.calculation.tripleSecondAmount = 0.00;
                    this.calculation.tripleSecondInput.setText("");
                } else {
                    // Example: "2,000.5" is parsed from "2000.5" and stored as 2000.5.
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.tripleSecondAmount = Double.parseDouble(bv);
                    this.calculation.tripleSecondInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                }

                // The total adds all three amounts, with the first and third as last stored by
                // their own listeners.
                MirefenCalculation.showTripleTotal(this.calculation, this.calculation.tripleFirstAmount + this.calculation.tripleSecondAmount + this.calculation.tripleThirdAmount);
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                return true;
            } catch (Exception e) {
                // Example: "1.2.3" leaves an empty field and a total of tripleFirstAmount plus
                // tripleThirdAmount; valuesEdited is not set.
                this.calculation.tripleSecondAmount = 0.00;
                this.calculation.tripleSecondInput.setText("");
                MirefenCalculation.showTripleTotal(this.calculation, this.calculation.tripleFirstAmount + this.calculation.tripleSecondAmount + this.calculation.tripleThirdAmount);
            }
        }

        // Reached for any action other than Done and after the catch, so a failed Done is not
        // reported as consumed.
        return false;
    }
}
