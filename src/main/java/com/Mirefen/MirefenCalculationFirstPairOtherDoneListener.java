package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * On Done, parses firstPairOtherInput into firstPairOtherAmount and refreshes the same first pair
 * total as firstPairInput does.
 */
final class MirefenCalculationFirstPairOtherDoneListener implements TextView.OnEditorActionListener {
    final MirefenCalculation this$0;

    MirefenCalculationFirstPairOtherDoneListener(MirefenCalculation calculation) {
        this.this$0 = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            try {
                // A field holding zero is cleared; Arabic separators (U+066C, U+066B) are normalised first
                if (!this.this$0.firstPairOtherInput.getText().toString().trim().equals(""))
                {
                    this.this$0.inputText = this.this$0.firstPairOtherInput.getText().toString().trim();
                    this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                    // Grouping commas are stripped before parsing. As a regex "," has no special
                    // meaning, so replaceAll acts like replace.
                    this.this$0.inputText = this.this$0.inputText.replaceAll(",", "");

                    if(Double.parseDouble(new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString())==0)
                    {

                        this.this$0.firstPairOtherInput.setText("");
                    }
                }
                // inputText is shared outer state that every listener overwrites, so it only ever
                // holds this call's text.
                this.this$0.inputText = this.this$0.firstPairOtherInput.getText().toString().trim();
                this.this$0.inputText = this.this$0.inputText.replaceAll("٬", ",");
                this.this$0.inputText = this.this$0.inputText.replace(",", "");

                if (this.this$0.inputText.equals("")) {
                    this.this$0.firstPairOtherAmount = 0.00;
                    this.this$0.firstPairOtherInput.setText("");
                } else {
                    String bv = new BigDecimal(this.this$0.inputText.replace("٫", ".")).toString();
                    this.this$0.firstPairOtherAmount = Double.parseDouble(bv);
                    this.this$0.firstPairOtherInput.setText(this.this$0.amountFormat.format(Double.parseDouble(bv)));
                }

                this.this$0.showFirstPairTotal(this.this$0.firstPairAmount + this.this$0.firstPairOtherAmount);
                this.this$0.hideKeyboard();
                this.this$0.valuesEdited = true;
                // Returning true consumes the Done action; the false path lets the default IME
                // handling run.
                return true;
            } catch (Exception e) {
                this.this$0.firstPairOtherAmount = 0.00;
                this.this$0.firstPairOtherInput.setText("");
                this.this$0.showFirstPairTotal(this.this$0.firstPairAmount + this.this$0.firstPairOtherAmount);
            }
        }

        return false;
    }
}
