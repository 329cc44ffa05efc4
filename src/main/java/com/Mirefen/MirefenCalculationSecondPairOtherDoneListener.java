package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses secondPairOtherInput into secondPairOtherAmount and refreshes the second pair
 * total.
 */
final class MirefenCalculationSecondPairOtherDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationSecondPairOtherDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.this$0.secondPairOtherInput.getText().toString().trim().equals(""))
                {
                    this.this$0.inputText = this.this$0.secondPairOtherInput.getText().toString().trim();
                    this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                    this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                    // Zero in any written form, such as "0", "0.000" or "-0", compares equal to 0
                    // and blanks the field.
                    if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.this$0.secondPairOtherInput.setText("");
                    }
                }
                this.this$0.inputText = this.this$0.secondPairOtherInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replace(",", "");

                if (this.this$0.inputText.equals("")) {
                    this.this$0.secondPairOtherAmount = 0.00;
                    this.this$0.secondPairOtherInput.setText("");
                } else {
                    // Exponents pass too: "1e3" gives BigDecimal 1E+3, whose string
                    // Double.parseDouble reads as 1000.0.
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.secondPairOtherAmount = Double.parseDouble(bv);
                    this.this$0.secondPairOtherInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                }
                this.this$0.showSecondPairTotal(this.this$0.secondPairAmount + this.this$0.secondPairOtherAmount);
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                // The keyboard is hidden before valuesEdited is set, and both happen only after
                // the total is shown.
                return true;
            } catch (Exception e) {
                this.this$0.secondPairOtherInput.setError("Invalid number");
                return true;
            }
        }

        return false;
    }
}
