package com.Garvalix;

import android.content.DialogInterface;

final class QuranSurahDetail$28
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetail$28(QuranSurahDetail activity)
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
