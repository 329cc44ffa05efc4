/*
 * Handles the Done key on the camel amount field, parsing its text into owner.camelAmount and
 * refreshing the animals total from the sheep, cattle and camel amounts. The text passes through
 * the shared owner.numericText, with separators stripped and BigDecimal checking the syntax before
 * the value is stored and redisplayed via owner.amountFormat.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class CamelEditorActionListener implements TextView.OnEditorActionListener {

    final MirefenCalculation owner;

    CamelEditorActionListener(MirefenCalculation mirefenCalculation) {
        owner = mirefenCalculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Only EditorInfo.IME_ACTION_DONE (6) is handled; any other action returns false.
        if (i == 6) {
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!owner.camelInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.camelInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                    owner.numericText = owner.numericText.replace(",", "");
                    // If the entry equals zero the field is emptied, which makes the second pass
                    // store 0.0.
                    if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                        owner.camelInput.setText("");
                }
                owner.numericText = owner.camelInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {
                    owner.camelAmount = 0.0D;
                    owner.camelInput.setText("");
                } else {
                    String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                    owner.camelAmount = Double.parseDouble(s);
                    owner.camelInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
                }
                // The total adds the new camel value to the sheepAmount and cattleAmount the owner
                // already holds.
                owner.showAnimalsTotal(owner.sheepAmount + owner.cattleAmount + owner.camelAmount);
                owner.hideKeyboard();
                flag = true;
                owner.hasUnsavedChanges = true;
            } catch (Exception exception) {
                // A parse failure returns false instead of true, leaving camelAmount as it was.
                flag = false;
            }
        }
        return flag;
    }
}
