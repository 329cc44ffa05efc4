/*
 * Reacts to the seek bar for Arabic text size. Each progress change previews the size on a label,
 * stores it in the shared settings, reloads those settings and redraws the aya list.
 */
package com.Garvalix;

import android.widget.SeekBar;
import android.widget.TextView;

import com.utils.AppSettings2;

final class QuranSurahDetailArabicSizeListener
        implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final QuranSurahDetail outer;
    final TextView label;

    QuranSurahDetailArabicSizeListener(QuranSurahDetail activity, TextView textView)
    {
        super();
        outer = activity;
        label = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean flag)
    {
        // Progress is offset by 14, so progress 0 gives size 14 and progress 10 gives 24. That
        // same value is previewed, shown as text and saved.
        label.setTextSize(progress + 14);
        label.setText((new StringBuilder()).append(progress + 14).toString());
        QuranSurahDetail.settings.saveString(AppSettings2.arabicTextSizeKey, (new StringBuilder()).append(progress + 14).toString());
        QuranSurahDetail.settings.loadSettings();
        QuranSurahDetail.ayaAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
