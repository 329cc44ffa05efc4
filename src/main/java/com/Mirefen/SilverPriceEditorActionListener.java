/*
 * Handles the Done key on the silver price field. The cleaned, BigDecimal-checked value is shown
 * in the field and in silverTotalLabel with owner.currencyCode appended, then
 * owner.updateSilverWeight("0") runs and the keyboard is hidden. No amount field is assigned here;
 * the parsed value lives only in the displayed text.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class SilverPriceEditorActionListener implements TextView.OnEditorActionListener {
    final MirefenCalculation owner;

    SilverPriceEditorActionListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Only EditorInfo.IME_ACTION_DONE, value 6, is handled; other ids return false.
        if (i == 6) {
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!owner.silverPriceInput.getText().toString().trim().equals("")) {
                    owner.numericText = owner.silverPriceInput.getText().toString().trim();
                    owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                    owner.numericText = owner.numericText.replace(",", "");
                    // A zero price is blanked first, so the pass below shows "0.00 " plus the
                    // currency code.
                    if (Double.parseDouble((new BigDecimal(owner.numericText.replace("\u066b", "."))).toString()) == 0.0D)
                        owner.silverPriceInput.setText("");
                }
                owner.numericText = owner.silverPriceInput.getText().toString().trim();
                owner.numericText = owner.numericText.replaceAll("\u066c", ",");
                owner.numericText = owner.numericText.replace(",", "");
                if (owner.numericText.equals("")) {
                    owner.silverTotalLabel.setText((new StringBuilder("0.00 ")).append(owner.currencyCode).toString());
                    owner.silverPriceInput.setText("");
                } else {
                    String s = (new BigDecimal(owner.numericText.replace("\u066b", "."))).toString();
                    // Price "1,250" becomes 1250.0, and the label reads its amountFormat text, a
                    // space and currencyCode.
                    owner.silverTotalLabel.setText((new StringBuilder(String.valueOf(owner.amountFormat.format(Double.parseDouble(s)))))
                            .append(" ").append(owner.currencyCode).toString());
                    owner.silverPriceInput.setText(owner.amountFormat.format(Double.parseDouble(s)));
                }
                // updateSilverWeight is called with "0" after either branch, whether the field was
                // emptied or filled.
                owner.updateSilverWeight("0");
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
