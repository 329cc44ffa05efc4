/*
 * Handles Done on the single amount field. There is no running total here: the normalised value is
 * stored as singleAmount, rewritten into the field with amountFormat and shown in
 * singleAmountLabel with the currency appended. A zero or empty entry gives an empty field and a
 * label of "0.00" plus the currency. A failed parse restores the field from the last stored value.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationSingleAmountDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener writes singleAmount, singleAmountLabel, inputText and
     * valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationSingleAmountDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.singleAmountInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.singleAmountInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // "0" or "-0.0" compares equal to 0 and empties the field; "abc" throws into
                    // the catch.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.singleAmountInput.setText("");
                    }
                }
                // The field is read again after a possible clear so a zero entry takes the empty
                // branch.
                this.calculation.inputText = this.calculation.singleAmountInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                if (this.calculation.inputText.equals("")) {
                    this.calculation.singleAmountInput.setText("");
                    this.calculation.singleAmount = 0.00;
                    this.calculation.singleAmountLabel.setText("0.00" + " " + this.calculation.currency);
                } else {
                    // Example: "4,200.5" is parsed from "4200.5" and stored as 4200.5.
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.singleAmount = Double.parseDouble(bv);
                    this.calculation.singleAmountInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                    // The label repeats the formatted number with a space and the currency after
                    // it.
                    this.calculation.singleAmountLabel.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)) + " " + this.calculation.currency);
                }
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                return true;
            } catch (Exception e) {
                // The field is restored from the last stored singleAmount, shown empty when that
                // is zero, and the label is left as it was. Example: with 250 stored and "abc"
                // typed, the field goes back to 250 in amountFormat and the method returns false.
                this.calculation.singleAmountInput.setText(this.calculation.singleAmount == 0 ? "" : this.calculation.amountFormat.format(this.calculation.singleAmount));
            }
        }

        return false;
    }
}
