/*
 * Handles the Done key on the other payments field, turning its text into
 * owner.otherPaymentsAmount through separator removal, a BigDecimal syntax check and an
 * amountFormat rewrite. It then refreshes the business, debt and other payments total and hides
 * the keyboard. The shared owner.numericText holds each intermediate string.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class OtherPaymentsEditorActionListener implements TextView.OnEditorActionListener {

    final MirefenCalculation owner;

    OtherPaymentsEditorActionListener(MirefenCalculation mirefenCalculation) {
        owner = mirefenCalculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Action id 6 is EditorInfo.IME_ACTION_DONE; other ids skip all work and return false.
        if (i == 6) {
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!owner.otherPaymentsInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.otherPaymentsInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                    owner.numericText = owner.numericText.replace(",", "");
                    // If the number is zero, for example "0", the field is emptied so the next
                    // pass assigns 0.0.
                    if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                        owner.otherPaymentsInput.setText("");
                }
                owner.numericText = owner.otherPaymentsInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {
                    owner.otherPaymentsAmount = 0.0D;
                    owner.otherPaymentsInput.setText("");
                } else {
                    // "3,400.5" loses its comma and is stored as 3400.5; text that BigDecimal
                    // rejects throws into the catch.
                    String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                    owner.otherPaymentsAmount = Double.parseDouble(s);
                    owner.otherPaymentsInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
                }
                owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
                owner.hideKeyboard();
                // True is returned only after every step has succeeded, which marks the action as
                // handled.
                flag = true;
                owner.hasUnsavedChanges = true;
            } catch (Exception exception) {
                flag = false;
            }
        }
        return flag;
    }
}
