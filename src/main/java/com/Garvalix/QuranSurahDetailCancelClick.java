/*
 * Dialog button handler that only cancels the dialog it belongs to. The click does not read the
 * stored activity reference.
 */
package com.Garvalix;

import android.content.DialogInterface;

final class QuranSurahDetailCancelClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailCancelClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
