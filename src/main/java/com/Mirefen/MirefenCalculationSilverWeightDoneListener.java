/*
 * Handles the Done key on the silver weight field. It strips grouping separators from the typed
 * weight, converts the Arabic decimal mark to a dot and passes the result to
 * MirefenCalculation.getSilverTotal. It then hides the keyboard and marks the calculation changed.
 * Text that BigDecimal rejects is swallowed, and false is returned.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class MirefenCalculationSilverWeightDoneListener implements TextView.OnEditorActionListener {

    MirefenCalculationSilverWeightDoneListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = false;
        // 6 is EditorInfo.IME_ACTION_DONE; any other action is left unhandled.
        if (i == 6)
            try {
                owner.numericText = owner.silverWeightInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("٬", ",");
                owner.numericText = owner.numericText.replace(",", "");

                // Empty and zero entries both clear silverWeightLabel and total the silver as "0".
                if (!owner.numericText.equals("")) {
                    BigDecimal bd = new BigDecimal(owner.numericText.replace("٫", "."));

                    if (Double.parseDouble(bd.toString()) != 0.0) {
                        // The string comes from BigDecimal, so "2٬000" arrives as "2000" and
                        // "0٫50" as "0.50".
                        owner.getSilverTotal(bd.toString());
                    } else {
                        owner.silverWeightLabel.setText("");
                        owner.getSilverTotal("0");
                    }
                } else {
                    owner.silverWeightLabel.setText("");
                    owner.getSilverTotal("0");
                }
                owner.hideKeyboard();
                flag = true;
                owner.hasUnsavedChanges = true;
            } catch (Exception exception) {

            }
        return flag;
    }

    // instance fields
    final MirefenCalculation owner;
}
