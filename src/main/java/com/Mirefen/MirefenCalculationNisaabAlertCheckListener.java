/*
 * Keeps the nisaab alert setting in step with a check box, writing both the stored boolean and the
 * in-memory MirefenSettings.showNisaabAlert.
 */
package com.Mirefen;

import android.widget.CompoundButton;

import com.utils.MirefenSettings;

final class MirefenCalculationNisaabAlertCheckListener implements CompoundButton.OnCheckedChangeListener {

    MirefenCalculationNisaabAlertCheckListener(MirefenCalculation calculation) {
        owner = calculation;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The box means "don't show": checked saves false, unchecked saves true.
        if (flag) {
            MirefenSettings.saveBoolean(MirefenSettings.showNisaabAlertKey, false);
            MirefenSettings.showNisaabAlert = false;
        } else {
            MirefenSettings.saveBoolean(MirefenSettings.showNisaabAlertKey, true);
            MirefenSettings.showNisaabAlert = true;
        }
    }

    // instance fields
    final MirefenCalculation owner;
}
