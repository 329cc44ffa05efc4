/*
 * Handles a back click by releasing the activity's player first and then finishing the activity.
 */
package com.Garvalix;

import android.view.View;

final class QuranSurahDetailBackClick
        implements android.view.View.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailBackClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(View v)
    {
        outer.releasePlayer();
        outer.finish();
    }
}
