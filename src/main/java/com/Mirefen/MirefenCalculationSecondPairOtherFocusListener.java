package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

/**
 * Focus handler for secondPairOtherInput, run on both focus gain and loss. It parses like its Done
 * handler but does not hide the keyboard.
 */
final class MirefenCalculationSecondPairOtherFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation this$0;

    MirefenCalculationSecondPairOtherFocusListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.this$0.secondPairOtherInput.getText().toString().trim().equals(""))
            {
                this.this$0.inputText = this.this$0.secondPairOtherInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                {

                    this.this$0.secondPairOtherInput.setText("");
                }
            }


            // Re-read after the zero check, so a field just blanked reaches the empty branch and
            // stores 0.0.
            this.this$0.inputText = this.this$0.secondPairOtherInput.getText().toString().trim();
            this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
            this.this$0.inputText = this.this$0.inputText.replace(",", "");

            if (this.this$0.inputText.equals("")) {
                this.this$0.secondPairOtherAmount = 0.00;
                this.this$0.secondPairOtherInput.setText("");
            } else {
                String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                this.this$0.secondPairOtherAmount = Double.parseDouble(bv);
                this.this$0.secondPairOtherInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
            }
            // The total pairs this field's stored amount with secondPairAmount; for example, 75 +
            // 25 gives 100.
            this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
            this.this$0.valuesEdited = true;
        } catch (Exception e) {
            this.this$0.secondPairOtherAmount = 0.00;
            this.this$0.secondPairOtherInput.setText("");
            this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
            this.this$0.valuesEdited = true;
        }
    }
}
