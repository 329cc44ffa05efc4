/*
 * Confirms the Quran info dialog. The show-info preference is turned off both in storage and in
 * the loaded settings, a tap hint is shown, and the dialog is dismissed.
 */
package com.Garvalix;

import android.content.DialogInterface;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

final class QuranSurahDetailInfoOkClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailInfoOkClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        QuranSurahDetail.settings.saveBoolean(AppSettings2.showQuranInfoKey, Boolean.valueOf(false));
        // The in-memory flag is changed as well, so the new value takes effect without calling
        // loadSettings.
        QuranSurahDetail.settings.showQuranInfo = Boolean.valueOf(false);
        outer.showMessage(outer.getResources().getString(R.string.strtapnote));
        dialoginterface.dismiss();
    }
}
