/*
 * Applies the sura and aya chosen in the jump dialog. It sets the current sura id and indexes,
 * reloads the aya data, play icon, list and header, then dismisses the dialog.
 */
package com.Garvalix;

import android.view.View;

final class QuranSurahDetailJumpClick
        implements android.view.View.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailJumpClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(View v)
    {
        QuranSurahDetail.currentSuraId = (new StringBuilder()).append(outer.currentSuraNumber).toString();
        QuranSurahDetail detail = outer;
        // pendingSuraIndex is already one less than the aya wheel index, so a wheel index of 5
        // gives startAyaIndex 3.
        detail.startAyaIndex = detail.pendingSuraIndex - 1;
        outer.suraIndex = Integer.parseInt(QuranSurahDetail.currentSuraId) - 1;
        outer.loadAyaData();
        outer.updatePlayAllIcon();
        outer.loadAyaList(QuranSurahDetail.currentSuraId);
        detail = outer;
        detail.showAyaHeader(detail.suraIndex);
        outer.alertDialog.dismiss();
    }
}
