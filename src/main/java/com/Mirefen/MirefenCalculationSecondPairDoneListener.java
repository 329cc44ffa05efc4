package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses secondPairInput into secondPairAmount and refreshes the second pair total from
 * both second pair fields.
 */
final class MirefenCalculationSecondPairDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationSecondPairDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.this$0.secondPairInput.getText().toString().trim().equals(""))
                {
                    this.this$0.inputText = this.this$0.secondPairInput.getText().toString().trim();
                    this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                    // The Arabic thousands separator is first mapped to a comma, so a single
                    // removal strips both kinds.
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
                    // The Arabic decimal separator becomes "." only here, after the commas are
                    // gone, since BigDecimal accepts only "." as the point.
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.secondPairAmount = Double.parseDouble(bv);
                    this.this$0.secondPairInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                }
                // Uses the other field's last stored amount, not its current text.
                this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                return true;
            } catch (Exception e) {
                // Unparseable text is handled like an empty field so the total matches it.
                this.this$0.secondPairAmount = 0.00;
                this.this$0.secondPairInput.setText("");
                this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
            }
        }
        return false;
    }
}
