package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

/**
 * Focus handler for secondPairInput. It runs whenever focus changes either way and does not hide
 * the keyboard.
 */
final class MirefenCalculationSecondPairFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation this$0;

    MirefenCalculationSecondPairFocusListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Everything, including the zero-clearing block, sits in one try, so a failure there zeroes
        // the amount, marks the field with an error and refreshes the total from the catch.
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.this$0.secondPairInput.getText().toString().trim().equals(""))
            {
                this.this$0.inputText = this.this$0.secondPairInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                {

                    this.this$0.secondPairInput.setText("");
                }
            }


            this.this$0.inputText = this.this$0.secondPairInput.getText().toString().trim();
            this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
            this.this$0.inputText = this.this$0.inputText.replace(",", "");

            if (this.this$0.secondPairInput.getText().toString().trim().equals("")) {
                this.this$0.secondPairAmount = 0.00;
                this.this$0.secondPairInput.setText("");
            } else {
                String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                this.this$0.secondPairAmount = Double.parseDouble(bv);
                this.this$0.secondPairInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
            }
            // Summing stored doubles can carry binary rounding; for example, 0.1 + 0.2 reaches
            // showSecondPairTotal as 0.30000000000000004.
            this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
            this.this$0.valuesEdited = true;
        } catch (Exception e) {
            this.this$0.secondPairAmount = 0.00;
            this.this$0.secondPairInput.setError("Invalid number");
            this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
            this.this$0.valuesEdited = true;
        }
    }
}
