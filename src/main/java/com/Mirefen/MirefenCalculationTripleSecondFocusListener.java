/*
 * Reparses the second field of the three-amount group on every focus change, gained or lost. A
 * zero entry is cleared; any other value becomes tripleSecondAmount and is rewritten with
 * amountFormat. The triple total is then redrawn from all three amounts. Parse failures zero and
 * clear the field, while other exception types are ignored.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationTripleSecondFocusListener implements View.OnFocusChangeListener {
    /**
     * Shared screen state; this listener writes tripleSecondAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationTripleSecondFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The zero check is inside this try, so text BigDecimal rejects goes straight to the
        // NumberFormatException catch.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.calculation.tripleSecondInput.getText().toString().trim().equals(""))
            {
                this.calculation.inputText = this.calculation.tripleSecondInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                // "0.00" compares equal to 0 and empties the field.
                if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                {

                    this.calculation.tripleSecondInput.setText("");
                }
            }
            // Reading again after a clear sends a zero entry to the empty branch.
            this.calculation.inputText = this.calculation.tripleSecondInput.getText().toString().trim();
            this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
            this.calculation.inputText = this.calculation.inputText.replace(",", "");

            if (this.calculation.inputText.equals("")) {
                this.calculation.tripleSecondAmount = 0.00;
                this.calculation.tripleSecondInput.setText("");
            } else {
                // Example: "8,800" is parsed from "8800" and stored as 8800.0.
                String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                this.calculation.tripleSecondAmount = Double.parseDouble(bv);
                this.calculation.tripleSecondInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
            }

            // The other two triple amounts are used as last stored by their own listeners.
            MirefenCalculation.showTripleTotal(this.calculation, this.calculation.tripleFirstAmount + this.calculation.tripleSecondAmount + this.calculation.tripleThirdAmount);
            this.calculation.valuesEdited = true;
        } catch (NumberFormatException e) {
            // Text that is not a number is cleared and counted as zero, like an empty field
            this.calculation.tripleSecondAmount = 0.00;
            this.calculation.tripleSecondInput.setText("");
            MirefenCalculation.showTripleTotal(this.calculation, this.calculation.tripleFirstAmount + this.calculation.tripleSecondAmount + this.calculation.tripleThirdAmount);
            // This failure path also sets valuesEdited, unlike the failure path of the Done
            // handler for this field.
            this.calculation.valuesEdited = true;
        } catch (Exception e) {
        }
    }
}
