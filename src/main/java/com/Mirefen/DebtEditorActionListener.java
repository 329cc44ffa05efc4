/*
 * Handles the Done key on the debt field. Its text is stripped of separators, checked through
 * BigDecimal, stored as owner.debtAmount and shown again via owner.amountFormat. The combined
 * business, debt and other payments figure is then refreshed and the keyboard hidden, with
 * intermediate text kept in the shared owner.numericText.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class DebtEditorActionListener implements TextView.OnEditorActionListener {
    final MirefenCalculation owner;

    DebtEditorActionListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        boolean flag = false;
        // 6 is EditorInfo.IME_ACTION_DONE; for any other action this returns false without
        // touching the field.
        if (i == 6) {
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!owner.debtInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.debtInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                    owner.numericText = owner.numericText.replace(",", "");
                    // Entries equal to zero, such as "0.0", are blanked so the following pass
                    // stores 0.0.
                    if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                        owner.debtInput.setText("");
                }
                owner.numericText = owner.debtInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {
                    owner.debtAmount = 0.0D;
                    owner.debtInput.setText("");
                } else {
                    // BigDecimal accepts "5000.75" but throws on "abc", which sends control to the
                    // catch with debtAmount unchanged.
                    String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                    owner.debtAmount = Double.parseDouble(s);
                    owner.debtInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
                }
                owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
                owner.hideKeyboard();
                flag = true;
                owner.hasUnsavedChanges = true;
            } catch (Exception exception) {
                flag = false;
            }
        }
        return flag;
    }
}
