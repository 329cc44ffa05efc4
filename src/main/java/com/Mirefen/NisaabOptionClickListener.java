/*
 * Applies the nisaab basis picked in a three-item dialog: item 0 derives the amount from
 * owner.goldRate, item 1 from owner.silverRate, and item 2 lets the user type it. Each choice
 * records owner.nisaabBase, sets owner.nisaabAmount and adjusts the nisaab field, info button and
 * status image. Afterwards the screen is marked changed, updateWeightTotals is called and the
 * dialog dismissed.
 */
package com.Mirefen;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.azazqureshi.rennovo.R;

final class NisaabOptionClickListener implements DialogInterface.OnClickListener {
    final MirefenCalculation owner;

    NisaabOptionClickListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        if (which == 0) {
            owner.nisaabStatusImage.setVisibility(View.VISIBLE);
            // When owner.dateChanged is set, the status image shows the fetch drawable instead of
            // the gold one.
            if (owner.dateChanged)
                owner.nisaabStatusImage.setBackgroundResource(R.drawable.fetch);
            else
                owner.nisaabStatusImage.setBackgroundResource(R.drawable.imggold);
            owner.nisaabBase = which;
            // For example goldRate 60 with currencyRate 1 gives 85 * 60 * 1 = 5100.
            owner.nisaabAmount = (Double) (85D * owner.goldRate * owner.currencyRate);
            // A zero product is shown as the literal "0.00" instead of being passed to
            // amountFormat.
            if (owner.nisaabAmount.doubleValue() == 0.0D)
                owner.nisaabInput.setText("0.00");
            else
                owner.nisaabInput.setText(owner.amountFormat.format(owner.nisaabAmount));
            owner.nisaabInput.setEnabled(false);
            owner.nisaabInfoButton.setVisibility(View.VISIBLE);
        } else if (which == 1) {
            owner.nisaabStatusImage.setVisibility(View.VISIBLE);
            if (owner.dateChanged) {
                owner.nisaabStatusImage.setBackgroundResource(R.drawable.fetch);
            } else {
                owner.nisaabStatusImage.setBackgroundResource(R.drawable.imgsilver);
            }
            owner.nisaabBase = which;
            // Silver uses 595 as its factor, so silverRate 0.8 and currencyRate 1 give 476.0.
            double silverNisaab = (595D * owner.silverRate * owner.currencyRate);
            if (silverNisaab == 0.0D) {
                owner.nisaabInput.setText("0.00");
            } else {
                owner.nisaabInput.setText(owner.amountFormat.format(silverNisaab));
            }
            owner.nisaabInput.setEnabled(false);
            owner.nisaabInfoButton.setVisibility(View.VISIBLE);
            owner.nisaabAmount = silverNisaab;
        } else if (which == 2) {
            // Manual entry clears the field and starts from 0.0 until the user
            // types.
            owner.nisaabInfoButton.setVisibility(View.GONE);
            owner.nisaabInput.setEnabled(true);
            owner.nisaabInput.setText("");
            owner.nisaabStatusImage.setVisibility(View.INVISIBLE);
            owner.nisaabBase = which;
            // Focus is requested before showSoftInput, since the input method shows the keyboard
            // only for a focused view.
            owner.nisaabInput.requestFocus();
            ((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(owner.nisaabInput, InputMethodManager.SHOW_IMPLICIT);
            owner.nisaabAmount = Double.valueOf(0.0D);
        }
        // These steps run for any which value, including ones outside 0 to 2.
        owner.hasUnsavedChanges = true;
        owner.updateWeightTotals();
        dialoginterface.dismiss();
    }
}
