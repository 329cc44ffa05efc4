/*
 * Reparses the second first-pair field on every focus change, gained or lost, with the same
 * normalisation as its Done handler. A zero entry is cleared; otherwise the value becomes
 * firstPairOtherAmount and is rewritten with amountFormat. The first-pair total is then redrawn
 * from both first-pair amounts.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationFirstPairOtherFocusListener implements View.OnFocusChangeListener {
    /**
     * Shared screen state; inputText here is a scratch string reused by all field listeners.
     */
    final MirefenCalculation calculation;

    MirefenCalculationFirstPairOtherFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Every exception is swallowed without a reset. Unparseable text therefore stays in the
        // field, while firstPairOtherAmount, the total and valuesEdited keep their earlier values.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.calculation.firstPairOtherInput.getText().toString().trim().equals(""))
            {
                this.calculation.inputText = this.calculation.firstPairOtherInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                // Comma removal must come before this parse, since BigDecimal throws on grouped
                // text such as "1,000".
                if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                {

                    this.calculation.firstPairOtherInput.setText("");
                }
            }


            // Re-read so a field just cleared as zero lands in the empty branch and stores 0.00.
            this.calculation.inputText = this.calculation.firstPairOtherInput.getText().toString().trim();
            this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
            this.calculation.inputText = this.calculation.inputText.replace(",", "");

            if (this.calculation.inputText.equals("")) {
                this.calculation.firstPairOtherAmount = 0.00;
                this.calculation.firstPairOtherInput.setText("");
            } else {
                // Example: "3,000" arrives as "3000" and is stored as 3000.0.
                String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                this.calculation.firstPairOtherAmount = Double.parseDouble(bv);
                this.calculation.firstPairOtherInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
            }


            // Redraws the sum of both first-pair amounts.
            this.calculation.showFirstPairTotal(this.calculation.firstPairAmount + this.calculation.firstPairOtherAmount);
            this.calculation.valuesEdited = true;
        } catch (Exception e) {
        }
    }
}
