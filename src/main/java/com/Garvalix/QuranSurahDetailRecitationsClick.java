/*
 * Dialog button that opens the Recitations activity from the application context and then cancels
 * the dialog it was pressed in. The current screen stays open underneath.
 */
package com.Garvalix;

import android.content.DialogInterface;
import android.content.Intent;

final class QuranSurahDetailRecitationsClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail outer;

    QuranSurahDetailRecitationsClick(QuranSurahDetail activity)
    {
        outer = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(outer.getApplicationContext(), Recitations.class);
        outer.startActivity(intent);
        dialoginterface.cancel();
    }
}
