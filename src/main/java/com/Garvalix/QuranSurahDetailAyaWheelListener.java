/*
 * Records the aya picked on a wheel as a pending index on the activity and logs the choice.
 */
package com.Garvalix;

import android.util.Log;

import com.WheelView.ayaWheelView;

final class QuranSurahDetailAyaWheelListener
        extends ayaWheelView.OnWheelViewListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailAyaWheelListener(QuranSurahDetail activity)
    {
        super();
        outer = activity;
    }

    @Override
    public final void onSelected(int selectedIndex, String item)
    {
        QuranSurahDetail detail = outer;
        // The wheel index is one-based, so index 5 stores 4. QuranSurahDetailJumpClick later
        // subtracts one more from this value.
        detail.pendingSuraIndex = selectedIndex - 1;
        Log.d("TAG", (new StringBuilder("[Dialog]selectedIndex: ")).append(selectedIndex).append(", item: ").append(item).toString());
    }
}
