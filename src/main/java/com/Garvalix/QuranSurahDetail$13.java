package com.Garvalix;

import android.view.View;

final class QuranSurahDetail$13
        implements android.view.View.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetail$13(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(View v)
    {
        outer.alertDialog.cancel();
    }
}
