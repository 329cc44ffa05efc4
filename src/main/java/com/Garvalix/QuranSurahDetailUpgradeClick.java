/*
 * Positive button of the upgrade dialog. It starts StartUpProActivity with the application context
 * and then cancels the dialog, without finishing the sura screen.
 */
package com.Garvalix;

import android.content.DialogInterface;
import android.content.Intent;

import com.EllaVik.StartUpProActivity;

final class QuranSurahDetailUpgradeClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail detail;

    QuranSurahDetailUpgradeClick(QuranSurahDetail activity)
    {
        super();
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(this.detail.getApplicationContext(), StartUpProActivity.class);
        this.detail.startActivity(intent);
        dialoginterface.cancel();
    }
}
