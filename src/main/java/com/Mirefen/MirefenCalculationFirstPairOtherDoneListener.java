/*
 * Handles Done on the second first-pair field. It stores the normalised value as
 * firstPairOtherAmount, rewrites the field with amountFormat and redraws the first-pair total from
 * both first-pair amounts. A zero entry is cleared and counted as 0.00. If parsing fails, the
 * field is emptied and its amount reset, but the action is reported as not consumed.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationFirstPairOtherDoneListener implements TextView.OnEditorActionListener {
    /**
     * Shared screen state; this listener writes firstPairOtherAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationFirstPairOtherDoneListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.calculation.firstPairOtherInput.getText().toString().trim().equals(""))
                {
                    this.calculation.inputText = this.calculation.firstPairOtherInput.getText().toString().trim();
                    this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                    this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                    // "0", "0.0" and "-0" all compare equal to 0 here and clear the field; "NaN"
                    // is rejected by BigDecimal and jumps to the catch.
                    if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.calculation.firstPairOtherInput.setText("");
                    }
                }
                // Reading the field again picks up the clear just done, so a zero entry reaches
                // the empty branch.
                this.calculation.inputText = this.calculation.firstPairOtherInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replace(",", "");

                if (this.calculation.inputText.equals("")) {
                    this.calculation.firstPairOtherAmount = 0.00;
                    this.calculation.firstPairOtherInput.setText("");
                } else {
                    // A value typed with the Arabic decimal separator has it turned into a dot
                    // first, so it parses exactly like the same digits typed with ".".
                    String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                    this.calculation.firstPairOtherAmount = Double.parseDouble(bv);
                    this.calculation.firstPairOtherInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                }

                // The total always adds both first-pair amounts; firstPairAmount keeps whatever
                // its own listeners last stored.
                this.calculation.showFirstPairTotal(this.calculation.firstPairAmount + this.calculation.firstPairOtherAmount);
                this.calculation.hideKeyboard();
                this.calculation.valuesEdited = true;
                // Consumes the Done action once the field, amount and total are updated.
                return true;
            } catch (Exception e) {
                // On any failure this field is zeroed and emptied and the total redrawn. Execution
                // then falls out to return false, so hideKeyboard and valuesEdited are skipped.
                this.calculation.firstPairOtherAmount = 0.00;
                this.calculation.firstPairOtherInput.setText("");
                this.calculation.showFirstPairTotal(this.calculation.firstPairAmount + this.calculation.firstPairOtherAmount);
            }
        }

        return false;
    }
}
