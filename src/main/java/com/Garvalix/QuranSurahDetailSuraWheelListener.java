/*
 * Reacts to a sura chosen on a wheel. It records the next and current sura numbers on the activity
 * and rebuilds the aya numbers for that sura. It then refills the aya wheel and resets its
 * selection to the first entry.
 */
package com.Garvalix;

import android.util.Log;

import com.WheelView.ayaWheelView;
import com.WheelView.suraWheelView;

import java.util.Arrays;

final class QuranSurahDetailSuraWheelListener
        extends suraWheelView.OnWheelViewListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailSuraWheelListener(QuranSurahDetail activity)
    {
        super();
        outer = activity;
    }

    @Override
    public final void onSelected(int selectedIndex, String item)
    {
        QuranSurahDetail detail = outer;
        detail.nextSuraNumber = selectedIndex;
        // Index 3 gives nextSuraNumber 3, currentSuraNumber 2 and buildAyaNumbers(1).
        detail.currentSuraNumber = selectedIndex - 1;
        Log.d("TAG", (new StringBuilder("[Dialog]selectedIndex: ")).append(selectedIndex).append(", item: ").append(item).toString());
        QuranSurahDetail.ayaNumbers = QuranSurahDetail.buildAyaNumbers(selectedIndex - 2);
        outer.ayaWheel.setOffset(2);
        outer.ayaWheel.setItems(Arrays.asList(QuranSurahDetail.ayaNumbers));
        new ayaWheelView(outer.getApplicationContext());
        outer.ayaWheel.setSeletion(0);
        outer.ayaWheel.invalidate();
    }
}
