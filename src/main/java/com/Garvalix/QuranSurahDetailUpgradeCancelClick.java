/*
 * Negative button of the upgrade dialog. It cancels the dialog and leaves the activity and
 * purchase state untouched.
 */
package com.Garvalix;

import android.content.DialogInterface;

final class QuranSurahDetailUpgradeCancelClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail detail;

    QuranSurahDetailUpgradeCancelClick(QuranSurahDetail activity)
    {
        super();
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
