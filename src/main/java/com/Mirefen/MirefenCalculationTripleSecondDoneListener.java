package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses tripleSecondInput into tripleSecondAmount and refreshes the total over all three
 * triple fields.
 */
final class MirefenCalculationTripleSecondDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationTripleSecondDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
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

                // A blank field counts as 0.0, so the total still covers the other two; for
                // example, 10 + 0 + 5 gives 15.
                if (this.this$0.inputText.equals("")) {
                    this.this$0.tripleSecondAmount = 0.00;
                    this.this$0.tripleSecondInput.setText("");
                } else {
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.tripleSecondAmount = Double.parseDouble(bv);
                    this.this$0.tripleSecondInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                }

                // showTripleTotal takes the outer instance explicitly. The sum uses the stored
                // amounts of the other two fields, not their current text.
                MirefenCalculation.showTripleTotal(this.this$0, this.this$0.tripleFirstAmount + this.this$0.tripleSecondAmount + this.this$0.tripleThirdAmount);
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                // Returning true consumes Done; parse failures fall through to return false.
                return true;
            } catch (Exception e) {
                this.this$0.tripleSecondAmount = 0.00;
                this.this$0.tripleSecondInput.setText("");
                MirefenCalculation.showTripleTotal(this.this$0, this.this$0.tripleFirstAmount + this.this$0.tripleSecondAmount + this.this$0.tripleThirdAmount);
            }
        }

        return false;
    }
}
