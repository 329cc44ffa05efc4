/*
 * Turns pull gestures on the list into sura navigation. A pull from the top goes to the previous
 * sura unless the current one is 1, and any other direction goes to the next sura.
 */
package com.Garvalix;

import com.calbeVex.SwipyDirection;
import com.calbeVex.SwipyRefreshLayout;

final class QuranSurahDetailSwipeListener
        implements SwipyRefreshLayout.OnRefreshListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailSwipeListener(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onRefresh(SwipyDirection direction)
    {
        if (direction == SwipyDirection.TOP)
        {
            if (Integer.parseInt(QuranSurahDetail.currentSuraId) > 1)
            {
                outer.previousSura();
            }
        } else
        {
            outer.nextSura();
        }
        // The refresh indicator is cleared in every case, including when no navigation happens.
        outer.swipeRefresh.setRefreshing(false);
    }
}
