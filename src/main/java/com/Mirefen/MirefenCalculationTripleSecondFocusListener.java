package com.Mirefen;

import android.view.View;

import java.math.BigDecimal;

/**
 * Focus handler for tripleSecondInput. It fires on focus gain and loss, parses like its Done
 * handler and leaves the keyboard open.
 */
final class MirefenCalculationTripleSecondFocusListener implements View.OnFocusChangeListener {
    final MirefenCalculation this$0;

    MirefenCalculationTripleSecondFocusListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        try {
            // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
            if (!this.this$0.tripleSecondInput.getText().toString().trim().equals(""))
            {
                this.this$0.inputText = this.this$0.tripleSecondInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                {

                    this.this$0.tripleSecondInput.setText("");
                }
            }
            this.this$0.inputText = this.this$0.tripleSecondInput.getText().toString().trim();
            this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
            this.this$0.inputText = this.this$0.inputText.replace(",", "");

            if (this.this$0.inputText.equals("")) {
                this.this$0.tripleSecondAmount = 0.00;
                this.this$0.tripleSecondInput.setText("");
            } else {
                // "3,500" becomes "3500" and is stored as 3500.0, then shown back through
                // amountFormat.
                String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                this.this$0.tripleSecondAmount = Double.parseDouble(bv);
                this.this$0.tripleSecondInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
            }

            // Recomputed on every focus change, even when the text did not change, and
            // valuesEdited is set each time too.
            MirefenCalculation.showTripleTotal(this.this$0, this.this$0.tripleFirstAmount + this.this$0.tripleSecondAmount + this.this$0.tripleThirdAmount);
            this.this$0.valuesEdited = true;
        } catch (NumberFormatException e) {
            // Text that is not a number is cleared and counted as zero, like an empty field
            this.this$0.tripleSecondAmount = 0.00;
            this.this$0.tripleSecondInput.setText("");
            MirefenCalculation.showTripleTotal(this.this$0, this.this$0.tripleFirstAmount + this.this$0.tripleSecondAmount + this.this$0.tripleThirdAmount);
            this.this$0.valuesEdited = true;
        } catch (Exception e) {
        }
    }
}
