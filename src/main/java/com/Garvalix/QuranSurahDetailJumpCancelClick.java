/*
 * Closes the jump dialog held in the activity's alertDialog field by cancelling it. The current
 * sura and aya are left unchanged.
 */
package com.Garvalix;

import android.view.View;

final class QuranSurahDetailJumpCancelClick
        implements android.view.View.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailJumpCancelClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(View v)
    {
        outer.alertDialog.cancel();
    }
}
