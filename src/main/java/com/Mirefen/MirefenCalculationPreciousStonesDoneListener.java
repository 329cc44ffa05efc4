/*
 * Commits the precious stones amount on the Done key. The field text is normalized to a plain
 * decimal, stored in preciousStonesAmount, reformatted with amountFormat, and shown with
 * currencyCode in preciousTotalLabel. Empty or zero input resets the field to empty, the amount to
 * 0.0 and the label to "0.00 " plus the currency code. Afterwards the keyboard is hidden and the
 * calculation is marked changed. A parse failure is swallowed and returns false with the keyboard
 * still open.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationPreciousStonesDoneListener implements TextView.OnEditorActionListener {

    MirefenCalculationPreciousStonesDoneListener(MirefenCalculation mirefenCalculation) {
        owner = mirefenCalculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                // This block is a zero check only: "0٬000" strips to "0000", parses to 0.0 and
                // empties the field, so the next block treats it as empty.
                if (!owner.preciousStonesInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.preciousStonesInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("٬", ",");
                    owner.numericText = owner.numericText.replaceAll(",", "");

                    BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                    double amount = Double.parseDouble(bd.toString());
                    if (amount == 0.0) {
                        owner.preciousStonesInput.setText("");
                    }
                }

                owner.numericText = owner.preciousStonesInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("٬", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {
                    owner.preciousStonesInput.setText("");
                    owner.preciousStonesAmount = 0.00d;
                    owner.preciousTotalLabel.setText("0.00 " + owner.currencyCode);
                } else {
                    // For "1٬200٫75" the BigDecimal is 1200.75, and the label reads
                    // amountFormat.format(1200.75) followed by a space and currencyCode.
                    BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                    owner.preciousStonesAmount = Double.parseDouble(bd.toString());

                    owner.preciousStonesInput.setText(owner.amountFormat.format(Double.parseDouble(bd.toString())));
                    owner.preciousTotalLabel.setText(owner.amountFormat.format(Double.parseDouble(bd.toString())) + " " + owner.currencyCode);
                }
                owner.hideKeyboard();
                handled = true;
                owner.hasUnsavedChanges = true;
            } catch (Exception e) {

            }
        }
        return handled;
    }

    // instance fields
    final MirefenCalculation owner;
}
