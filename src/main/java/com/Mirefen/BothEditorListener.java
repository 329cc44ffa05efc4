/*
 * Handles the keyboard's done action on the both-amount field. The typed text is parsed into
 * bothAmount and the field is rewritten in amountFormat. The crop total is then recomputed from
 * the rain, irrigation and both amounts, the keyboard is hidden and unsaved changes are flagged.
 * Everything it reads or writes, including the scratch string numericText, lives on the shared
 * MirefenCalculation.
 */
package com.Mirefen;

import android.view.KeyEvent;
import android.widget.TextView;

import java.math.BigDecimal;

final class BothEditorListener implements TextView.OnEditorActionListener {
    final MirefenCalculation calculation;

    BothEditorListener(MirefenCalculation calculation) {
        this.calculation = calculation;
    }

    @Override
    final public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Stays false for other actions and for failed parses, so only a successful done press is
        // reported as consumed.
        boolean handled = false;
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // Text such as "12a" throws into the catch, which puts the old both amount back in the
            // field; the both amount and crop total keep their old values.
            try {
                // Arabic thousands and decimal separators are normalised before parsing
                if (!this.calculation.bothInput.getText().toString().trim().equals("")) {
                    this.calculation.numericText = this.calculation.bothInput.getText().toString().trim();
                    this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                    this.calculation.numericText = this.calculation.numericText.replace(",", "");
                    // Example: "0.00" parses to 0.0 and blanks the field, so the pass below takes
                    // the empty branch and stores 0.
                    if (Double.parseDouble((new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString()) == 0.0D) {
                        this.calculation.bothInput.setText("");
                    }
                }

                this.calculation.numericText = this.calculation.bothInput.getText().toString().trim();
                this.calculation.numericText = this.calculation.numericText.replaceAll("\u066c", ",");
                this.calculation.numericText = this.calculation.numericText.replace(",", "");
                if (this.calculation.numericText.equals("")) {
                    this.calculation.bothAmount = 0.0D;
                    this.calculation.bothInput.setText("");
                } else {
                    // The Arabic decimal separator becomes "." only for this parse, and
                    // numericText keeps it. Example: "1,250.5" is stripped to "1250.5" and stored
                    // as 1250.5.
                    String value = (new BigDecimal(this.calculation.numericText.replace("\u066b", "."))).toString();
                    this.calculation.bothAmount = Double.parseDouble(value);
                    this.calculation.bothInput.setText(this.calculation.amountFormat.format(Double.parseDouble(value)));
                }

                this.calculation.showCropTotal(this.calculation.rainAmount + this.calculation.irrigationAmount + this.calculation.bothAmount);
                this.calculation.hideKeyboard();
                handled = true;
                // Set last, so any failure above leaves the flag as it was.
                this.calculation.hasUnsavedChanges = true;
            } catch (Exception e) {
                this.calculation.bothInput.setText(this.calculation.bothAmount == 0.0D ? "" : this.calculation.amountFormat.format(this.calculation.bothAmount));
            }
        }

        return handled;
    }
}
