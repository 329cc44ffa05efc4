package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses firstPairInput into firstPairAmount, rewrites the field through amountFormat and
 * refreshes the first pair total.
 */
final class MirefenCalculationFirstPairDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationFirstPairDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // A bad number such as "1.2.3" throws into the empty catch, so false is returned and
            // firstPairAmount keeps its old value.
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
                this.this$0.inputText = this.this$0.firstPairInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replace(",", "");


                if (this.this$0.inputText.equals("")) {
                    this.this$0.firstPairAmount = 0.00;
                    this.this$0.firstPairInput.setText("");
                } else {

                    // "1,250.50" becomes "1250.50", then 1250.5. Going through BigDecimal first
                    // rejects "NaN" and "1d", which Double.parseDouble alone would accept.
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.firstPairAmount = Double.parseDouble(bv);
                    this.this$0.firstPairInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));

                }
                // For example, 100 + 50.5 shows 150.5.
                this.this$0.showFirstPairTotal(this.this$0.firstPairAmount + this.this$0.firstPairOtherAmount);
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }
}
