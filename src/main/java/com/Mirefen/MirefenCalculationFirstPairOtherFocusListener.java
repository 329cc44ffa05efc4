package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

/**
 * Focus handler for firstPairOtherInput, firing on both focus gain and loss. It mirrors the Done
 * handler but never hides the keyboard.
 */
final class MirefenCalculationFirstPairOtherFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation this$0;

    MirefenCalculationFirstPairOtherFocusListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A parse failure is swallowed, leaving firstPairOtherAmount, the field text and the total
        // as they were.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.this$0.firstPairOtherInput.getText().toString().trim().equals(""))
            {
                this.this$0.inputText = this.this$0.firstPairOtherInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                {

                    this.this$0.firstPairOtherInput.setText("");
                }
            }


            this.this$0.inputText = this.this$0.firstPairOtherInput.getText().toString().trim();
            this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
            this.this$0.inputText = this.this$0.inputText.replace(",", "");

            if (this.this$0.inputText.equals("")) {
                this.this$0.firstPairOtherAmount = 0.00;
                this.this$0.firstPairOtherInput.setText("");
            } else {
                String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                this.this$0.firstPairOtherAmount = Double.parseDouble(bv);
                this.this$0.firstPairOtherInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
            }


            // BigDecimal accepts a leading sign, so a negative entry lowers the total; for
            // example, 100 + -30 gives 70.
            this.this$0.showFirstPairTotal(this.this$0.firstPairAmount + this.this$0.firstPairOtherAmount);
            this.this$0.valuesEdited = true;
        } catch (Exception e) {
        }
    }
}
