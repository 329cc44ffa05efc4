/*
 * Commits the nisaab field when Done is pressed. The text is normalized to a plain decimal, stored
 * in MirefenCalculation.nisaabAmount and written back through amountFormat; then the keyboard is
 * hidden and the calculation is marked changed. A zero value is cleared first, so it ends as an
 * empty field and an amount of 0.0. If the text cannot be parsed, the exception is swallowed,
 * nisaabAmount keeps its old value and false is returned.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationNisaabDoneListener implements TextView.OnEditorActionListener {

    MirefenCalculationNisaabDoneListener(MirefenCalculation mirefenCalculation) {
        owner = mirefenCalculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId,
                                        KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                // This first pass only detects zero: "0٫00" parses to 0.0 and empties the field.
                if (!owner.nisaabInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.nisaabInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("٬", ",");
                    owner.numericText = owner.numericText.replaceAll(",", "");

                    BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                    double amount = Double.parseDouble(bd.toString());
                    if (amount == 0.0) {
                        owner.nisaabInput.setText("");
                    }
                }

                // The field is read again, so a field just emptied above takes the empty branch.
                owner.numericText = owner.nisaabInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("٬", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {

                    owner.nisaabAmount = 0.00d;
                    owner.nisaabInput.setText("");
                } else {
                    BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));
                    owner.nisaabAmount = Double.parseDouble(bd.toString());
                    owner.nisaabInput.setText(owner.amountFormat.format(Double.parseDouble(bd.toString())));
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
