/*
 * Handles the Done key on the business amount field. The text is stripped of separators, checked
 * through BigDecimal, stored as owner.businessAmount and written back through owner.amountFormat.
 * The sum of business, debt and other payments is then shown and the keyboard hidden, and each
 * intermediate string is held in the shared owner.numericText.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class BusinessEditorActionListener implements TextView.OnEditorActionListener {

    final MirefenCalculation owner;

    BusinessEditorActionListener(MirefenCalculation mirefenCalculation) {
        owner = mirefenCalculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        boolean flag = false;
        // 6 equals EditorInfo.IME_ACTION_DONE; other action ids fall through and return false.
        if (i == 6) {
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!owner.businessInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.businessInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                    owner.numericText = owner.numericText.replace(",", "");
                    // A zero such as "0.00" blanks the field here, so the pass below takes the
                    // empty branch and stores 0.0.
                    if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                        owner.businessInput.setText("");
                }
                owner.numericText = owner.businessInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {
                    owner.businessAmount = 0.0D;
                    owner.businessInput.setText("");
                } else {
                    // Parsing through BigDecimal refuses forms Double.parseDouble would take, such
                    // as "NaN"; "1,234.50" becomes "1234.50" and then 1234.5.
                    String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                    owner.businessAmount = Double.parseDouble(s);
                    owner.businessInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
                }
                owner.showBusinessTotal(owner.businessAmount + owner.debtAmount + owner.otherPaymentsAmount);
                owner.hideKeyboard();
                flag = true;
                owner.hasUnsavedChanges = true;
            } catch (Exception exception) {
                // An unparsable entry such as "abc" lands here, so the amount and field keep their
                // values and false is returned.
                flag = false;
            }
        }
        return flag;
    }
}
