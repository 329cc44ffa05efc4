/*
 * Runnable that scrolls the shared sura list to a sura number given as text and then calls
 * getAyaView for that number.
 */
package com.Garvalix;

final class QuranSurahDetailScrollToSura
        implements Runnable
{
    final QuranSurahDetail outer;
    final String suraNumber;

    QuranSurahDetailScrollToSura(QuranSurahDetail activity, String s)
    {
        outer = activity;
        suraNumber = s;
    }

    @Override
    public final void run()
    {
        String s;
        try
        {
            // The number is one-based and the list position is zero-based, so "3" selects position
            // 2. A non-numeric string, or any other failure, is caught and only printed.
            s = String.valueOf(Integer.parseInt(suraNumber) - 1);
            QuranSurahDetail.suraListView.setSelection(Integer.parseInt(s));
            QuranSurahDetail.getAyaView(Integer.parseInt(suraNumber), QuranSurahDetail.suraListView);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
