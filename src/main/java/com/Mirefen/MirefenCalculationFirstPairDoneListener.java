/*
 * Handles the keyboard Done action on the first-pair amount field. The typed text is normalised
 * and stored as firstPairAmount, then the field is rewritten with amountFormat. The first-pair
 * total is redrawn from this amount plus firstPairOtherAmount. All of this state lives on the
 * shared MirefenCalculation, including the inputText scratch string that every other field
 * listener also overwrites.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationFirstPairDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state: this listener reads firstPairInput and writes firstPairAmount,
     * inputText and valuesEdited through it.
     */
    final MirefenCalculation calculation;

    MirefenCalculationFirstPairDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // Any exception is swallowed here and the method returns false. The field text, the
            // amount and the total then stay as they were; for example "abc" already fails in the
            // BigDecimal constructor of the zero check.
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.firstPairInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.firstPairInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // BigDecimal rejects strings Double.parseDouble would take, such as "NaN" or
                    // "Infinity", so only plain decimals get through. "0.00" and "-0" both compare
                    // equal to 0 and empty the field.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.firstPairInput.setText("");
                    }
                }
                // The field is read again because the zero check may have just emptied it, which
                // sends a zero entry down the empty branch with an amount of 0.00.
                this.calculation.inputText = this.calculation.firstPairInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");


                if (this.calculation.inputText.equals("")) {
                    this.calculation.firstPairAmount = 0.00;
                    this.calculation.firstPairInput.setText("");
                } else {

                    // Example: "1,234.5" has already lost its comma, so BigDecimal sees "1234.5",
                    // returns "1234.5" and it parses to 1234.5.
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.firstPairAmount = Double.parseDouble(bv);
                    this.calculation.firstPairInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));

                }
                this.calculation.showFirstPairTotal(this.calculation.firstPairAmount + this.calculation.firstPairOtherAmount);
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                // Returning true consumes the Done action; any other action id falls through to
                // false.
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }
}
