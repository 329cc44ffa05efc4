/*
 * OK button of the low-space alert raised by QuranSurahDetailDownloadListener. It dismisses the
 * alert and changes nothing else.
 */
package com.Garvalix;

import android.content.DialogInterface;

final class QuranSurahDetailLowSpaceOkClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail detail;

    QuranSurahDetailLowSpaceOkClick(QuranSurahDetail activity)
    {
        super();
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
