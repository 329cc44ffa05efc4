/*
 * Reparses the single amount field on every focus change, gained or lost, with the same steps as
 * its Done handler. A zero entry is cleared and the label shows "0.00" plus the currency; any
 * other value becomes singleAmount and is shown in the field and the label. Any exception is
 * swallowed.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationSingleAmountFocusListener implements View.OnFocusChangeListener {
    /**
     * Shared screen state; this listener writes singleAmount, singleAmountLabel, inputText and
     * valuesEdited.
     */
    final MirefenCalculation calculation;

    MirefenCalculationSingleAmountFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A failure leaves the invalid text in the field, with singleAmount, the label and
        // valuesEdited unchanged.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.calculation.singleAmountInput.getText().toString().trim().equals(""))
            {
                this.calculation.inputText = this.calculation.singleAmountInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                // "0.00" compares equal to 0 and clears the field; "1.2.3" throws here.
                if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                {

                    this.calculation.singleAmountInput.setText("");
                }
            }


            // Re-read so an entry just cleared as zero reaches the empty branch.
            this.calculation.inputText = this.calculation.singleAmountInput.getText().toString().trim();
            this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
            this.calculation.inputText = this.calculation.inputText.replace(",", "");

            if (this.calculation.inputText.equals("")) {
                this.calculation.singleAmountInput.setText("");
                this.calculation.singleAmount = 0.00;
                this.calculation.singleAmountLabel.setText("0.00" + " " + this.calculation.currency);
            } else {
                // Example: "6,000" is parsed from "6000" and stored as 6000.0.
                String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();

                this.calculation.singleAmount = Double.parseDouble(bv);
                this.calculation.singleAmountInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
                this.calculation.singleAmountLabel.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)) + " " + this.calculation.currency);
            }
            // Set only after the field and label are both updated.
            this.calculation.valuesEdited = true;
        } catch (Exception e) {
        }
    }
}
