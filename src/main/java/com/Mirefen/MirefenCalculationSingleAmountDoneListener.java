package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses singleAmountInput into singleAmount and mirrors it in singleAmountLabel with the
 * currency. No total is recomputed here.
 */
final class MirefenCalculationSingleAmountDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationSingleAmountDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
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
                this.this$0.inputText = this.this$0.singleAmountInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replace(",", "");

                // Empty or zero input shows the label as "0.00", a space and the currency, while
                // the field itself is left blank.
                if (this.this$0.inputText.equals("")) {
                    this.this$0.singleAmountInput.setText("");
                    this.this$0.singleAmount = 0.00;
                    this.this$0.singleAmountLabel.setText("0.00" + " " + this.this$0.currency);
                } else {
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.singleAmount = Double.parseDouble(bv);
                    this.this$0.singleAmountInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                    // The label reuses amountFormat, so field and label show the same rendering of
                    // the parsed value.
                    this.this$0.singleAmountLabel.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)) + " " + this.this$0.currency);
                }
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                // Only reached after every update succeeds; valuesEdited stays unchanged when
                // parsing fails.
                return true;
            } catch (Exception e) {
                this.this$0.singleAmountInput.setText(this.this$0.singleAmount == 0 ? "" : this.this$0.amountFormat.format(this.this$0.singleAmount));
            }
        }

        return false;
    }
}
