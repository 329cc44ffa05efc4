package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses tripleFirstInput into tripleFirstAmount and refreshes the total over all three
 * triple fields.
 */
final class MirefenCalculationTripleFirstDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationTripleFirstDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.this$0.tripleFirstInput.getText().toString().trim().equals(""))
                {
                    // Trimmed text is used, so surrounding spaces never reach BigDecimal, which
                    // would reject them.
                    this.this$0.inputText = this.this$0.tripleFirstInput.getText().toString().trim();
                    this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                    this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                    if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.this$0.tripleFirstInput.setText("");
                    }
                }
                this.this$0.inputText = this.this$0.tripleFirstInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replace(",", "");

                if (this.this$0.inputText.equals("")) {
                    this.this$0.tripleFirstAmount = 0.00;
                    this.this$0.tripleFirstInput.setText("");
                } else {
                    // After parsing, precision is that of a double; for example, "0.1" is stored
                    // as the nearest double to 0.1.
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.tripleFirstAmount = Double.parseDouble(bv);
                    this.this$0.tripleFirstInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                }

                // A failure before this line leaves the total showing the previous sum.
                MirefenCalculation.showTripleTotal(this.this$0, this.this$0.tripleFirstAmount + this.this$0.tripleSecondAmount + this.this$0.tripleThirdAmount);
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                // Only reached when parsing and formatting both succeed.
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }
}
