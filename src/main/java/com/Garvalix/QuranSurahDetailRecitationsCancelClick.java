package com.Garvalix;

import android.content.DialogInterface;

final class QuranSurahDetailRecitationsCancelClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailRecitationsCancelClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    /**
     * Dismiss-only button; no setting or state changes.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
