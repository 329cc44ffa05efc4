package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

/**
 * Focus counterpart of the Done handler for singleAmountInput. It runs on gain and loss of focus
 * and leaves the keyboard alone.
 */
final class MirefenCalculationSingleAmountFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation this$0;

    MirefenCalculationSingleAmountFocusListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.this$0.singleAmountInput.getText().toString().trim().equals(""))
            {
                this.this$0.inputText = this.this$0.singleAmountInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                {

                    this.this$0.singleAmountInput.setText("");
                }
            }


            // The field is read again since the zero check may have blanked it, so "0" resets
            // singleAmount to 0.0.
            this.this$0.inputText = this.this$0.singleAmountInput.getText().toString().trim();
            this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
            this.this$0.inputText = this.this$0.inputText.replace(",", "");

            if (this.this$0.inputText.equals("")) {
                this.this$0.singleAmountInput.setText("");
                this.this$0.singleAmount = 0.00;
                this.this$0.singleAmountLabel.setText("0.00" + " " + this.this$0.currency);
            } else {
                // "2,000" becomes "2000". Text BigDecimal rejects, such as "abc", ends in the
                // empty catch with nothing updated.
                String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();

                this.this$0.singleAmount = Double.parseDouble(bv);
                this.this$0.singleAmountInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                this.this$0.singleAmountLabel.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)) + " " + this.this$0.currency);
            }
            this.this$0.valuesEdited = true;
        } catch (Exception e) {
        }
    }
}
