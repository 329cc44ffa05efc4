package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, checks goldInput, rewrites it and goldTotalLabel through amountFormat, then calls
 * refreshGoldValue. No gold amount is stored here.
 */
final class MirefenCalculationGoldDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationGoldDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.this$0.goldInput.getText().toString().trim().equals(""))
                {
                    this.this$0.inputText = this.this$0.goldInput.getText().toString().trim();
                    this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                    // A parse error in this first check escapes to the outer catch, returning
                    // false with nothing refreshed.
                    this.this$0.inputText = this.this$0.inputText.replace(",", "");

                    if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.this$0.goldInput.setText("");
                    }
                }
                this.this$0.inputText = this.this$0.goldInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replace(",", "");

                if (this.this$0.inputText.equals("")) {
                    // Blank or zero input shows "0.00" plus the currency in goldTotalLabel.
                    this.this$0.goldTotalLabel.setText("0.00" + " " + this.this$0.currency);
                    this.this$0.goldInput.setText("");
                } else {

                    // Failures in this inner block are swallowed locally, so refreshGoldValue,
                    // hideKeyboard and valuesEdited still run and true is returned.
                    try {

                        String bw = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                        this.this$0.goldTotalLabel.setText(this.this$0.amountFormat.format(Double.parseDouble(bw)) + " " + this.this$0.currency);
                        this.this$0.goldInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bw)));
                    } catch (Exception e) {
                    }
                }

                MirefenCalculation.refreshGoldValue(this.this$0, "0");
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }
}
