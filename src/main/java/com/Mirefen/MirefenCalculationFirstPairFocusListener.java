package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

/**
 * Focus counterpart of the Done handler for firstPairInput. hasFocus is ignored, so it runs both
 * when the field gains and when it loses focus.
 */
final class MirefenCalculationFirstPairFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation this$0;

    MirefenCalculationFirstPairFocusListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.this$0.firstPairInput.getText().toString().trim().equals(""))
            {
                this.this$0.inputText = this.this$0.firstPairInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                {

                    this.this$0.firstPairInput.setText("");
                }
            }


            // Reads the field again because the zero check may have just blanked it. "0.00"
            // therefore ends in the empty branch with firstPairAmount 0.0.
            this.this$0.inputText = this.this$0.firstPairInput.getText().toString().trim();
            this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
            this.this$0.inputText = this.this$0.inputText.replace(",", "");

            if (this.this$0.inputText.equals("")) {
                this.this$0.firstPairAmount = 0.00;
                this.this$0.firstPairInput.setText("");
            } else {
                String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                this.this$0.firstPairAmount = Double.parseDouble(bv);
                this.this$0.firstPairInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
            }
            // Unlike the Done handler, this leaves the keyboard open.
            this.this$0.showFirstPairTotal(this.this$0.firstPairAmount + this.this$0.firstPairOtherAmount);
            this.this$0.valuesEdited = true;
        } catch (NumberFormatException e) {
            this.this$0.firstPairAmount = 0.00;
            this.this$0.firstPairInput.setText("");
            this.this$0.showFirstPairTotal(this.this$0.firstPairAmount + this.this$0.firstPairOtherAmount);
        } catch (Exception e) {
        }
    }
}
