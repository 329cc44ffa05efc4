/*
 * Reparses the second-pair amount field on every focus change, gained or lost. On success a zero
 * entry is cleared, any other value becomes secondPairAmount and is rewritten with amountFormat,
 * and the second-pair total is redrawn from both second-pair amounts. On failure the typed text is
 * kept and an error mark is set instead of clearing it.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationSecondPairFocusListener implements View.OnFocusChangeListener {
    /**
     * Shared screen state; this listener writes secondPairAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationSecondPairFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Everything, including the zero-clearing block, sits in one try, so a failure there zeroes
        // the amount, marks the field with an error and refreshes the total from the catch.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.calculation.secondPairInput.getText().toString().trim().equals(""))
            {
                this.calculation.inputText = this.calculation.secondPairInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                // "-0" and "0.000" compare equal to 0 and empty the field; "1.2.3" throws and goes
                // to the catch.
                if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                {

                    this.calculation.secondPairInput.setText("");
                }
            }


            // Re-read so an entry just cleared as zero stores 0.00 in the branch below.
            this.calculation.inputText = this.calculation.secondPairInput.getText().toString().trim();
            this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
            this.calculation.inputText = this.calculation.inputText.replace(",", "");

            // The field text is tested here, but whenever it is non-empty the zero check has
            // already proved the stripped text parses, so the two agree.
            if (this.calculation.secondPairInput.getText().toString().trim().equals("")) {
                this.calculation.secondPairAmount = 0.00;
                this.calculation.secondPairInput.setText("");
            } else {
                // Example: "7,000.25" is parsed from "7000.25" and stored as 7000.25.
                String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                this.calculation.secondPairAmount = Double.parseDouble(bv);
                this.calculation.secondPairInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
            }
            this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
            this.calculation.valuesEdited = true;
        } catch (Exception e) {
            this.calculation.secondPairAmount = 0.00;
            // The bad text stays visible in the field beside the error mark, while the total is
            // redrawn with this amount as 0.00.
            this.calculation.secondPairInput.setError("Invalid number");
            this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
            // valuesEdited is set even though the entry failed.
            this.calculation.valuesEdited = true;
        }
    }
}
