/*
 * Reparses the first-pair amount field on every focus change, gained or lost, since hasFocus is
 * never checked. It follows the same steps as the Done handler: a zero entry is cleared, and
 * anything else becomes firstPairAmount and is rewritten with amountFormat. The first-pair total
 * is then redrawn from it plus firstPairOtherAmount. Unlike the Done path, the keyboard is left
 * alone.
 */
package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

final class MirefenCalculationFirstPairFocusListener implements View.OnFocusChangeListener {
    /**
     * Shared screen state read and written by this listener, including the inputText scratch
     * string.
     */
    final MirefenCalculation calculation;

    MirefenCalculationFirstPairFocusListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.calculation.firstPairInput.getText().toString().trim().equals(""))
            {
                this.calculation.inputText = this.calculation.firstPairInput.getText().toString().trim();
                this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
                this.calculation.inputText = this.calculation.inputText.replaceAll(",", "");

                // Separators must already be stripped here, since BigDecimal throws on "1,000" but
                // accepts "1000".
                if(Double.parseDouble(new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString())==0)
                {

                    this.calculation.firstPairInput.setText("");
                }
            }


            // The re-read after a possible clear sends "0" into the empty branch, so the stored
            // amount becomes 0.00.
            this.calculation.inputText = this.calculation.firstPairInput.getText().toString().trim();
            this.calculation.inputText = this.calculation.inputText.replaceAll("٬", ",");
            this.calculation.inputText = this.calculation.inputText.replace(",", "");

            if (this.calculation.inputText.equals("")) {
                this.calculation.firstPairAmount = 0.00;
                this.calculation.firstPairInput.setText("");
            } else {
                // Example: "2,500.75" reaches this line as "2500.75" and is stored as 2500.75.
                String bv = new BigDecimal(this.calculation.inputText.replace("٫", ".")).toString();
                this.calculation.firstPairAmount = Double.parseDouble(bv);
                this.calculation.firstPairInput.setText(this.calculation.amountFormat.format(Double.parseDouble(bv)));
            }
            this.calculation.showFirstPairTotal(this.calculation.firstPairAmount + this.calculation.firstPairOtherAmount);
            this.calculation.valuesEdited = true;
        } catch (NumberFormatException e) {
            // Text BigDecimal cannot parse, such as "1.2.3", is wiped and counted as zero so the
            // total agrees with the empty field. valuesEdited is not set on this path, and other
            // exception types are ignored.
            this.calculation.firstPairAmount = 0.00;
            this.calculation.firstPairInput.setText("");
            this.calculation.showFirstPairTotal(this.calculation.firstPairAmount + this.calculation.firstPairOtherAmount);
        } catch (Exception e) {
        }
    }
}
