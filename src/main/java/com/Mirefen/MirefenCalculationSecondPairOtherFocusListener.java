/*
 * Reparses the second second-pair field on every focus change, gained or lost. A zero entry is
 * cleared; any other value becomes secondPairOtherAmount and is rewritten with amountFormat, and
 * the second-pair total is redrawn. Any failure resets this field to empty and zero, redraws the
 * total and still sets valuesEdited.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationSecondPairOtherFocusListener implements View.OnFocusChangeListener {
    /**
     * Shared screen state; this listener writes secondPairOtherAmount, inputText and valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationSecondPairOtherFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The zero check sits inside this try, so unparseable text never reaches the second parse
        // and goes straight to the catch.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.calculation.secondPairOtherInput.getText().toString().trim().equals(""))
            {
                this.calculation.inputText = this.calculation.secondPairOtherInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                // "0.00" compares equal to 0 and empties the field.
                if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                {

                    this.calculation.secondPairOtherInput.setText("");
                }
            }


            // Re-read so a cleared zero entry stores 0.00 below.
            this.calculation.inputText = this.calculation.secondPairOtherInput.getText().toString().trim();
            this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
            this.calculation.inputText = this.calculation.inputText.replace(",", "");

            if (this.calculation.inputText.equals("")) {
                this.calculation.secondPairOtherAmount = 0.00;
                this.calculation.secondPairOtherInput.setText("");
            } else {
                // Example: "9,999.99" is parsed from "9999.99" and stored as 9999.99.
                String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                this.calculation.secondPairOtherAmount = Double.parseDouble(bv);
                this.calculation.secondPairOtherInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
            }
            // The sum uses secondPairAmount as last stored by its own listeners.
            this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
            this.calculation.valuesEdited = true;
        } catch (Exception e) {
            // Example: "1.2.3" ends as an empty field, a zero amount and a total equal to
            // secondPairAmount alone.
            this.calculation.secondPairOtherAmount = 0.00;
            this.calculation.secondPairOtherInput.setText("");
            this.calculation.showSecondPairTotal(this.calculation.secondPairAmount + this.calculation.secondPairOtherAmount);
            this.calculation.valuesEdited = true;
        }
    }
}
