package com.Garvalix;

import android.content.DialogInterface;
import android.content.Intent;

import com.EllaVik.StartUpProActivity;

final class QuranTagsDialog$2
        implements android.content.DialogInterface.OnClickListener
{
    final QuranTagsDialog outer;

    QuranTagsDialog$2(QuranTagsDialog dialog)
    {
        outer = dialog;
    }

    /**
     * Unlock on the tag-limit prompt: opens StartUpProActivity, then cancels; the typed tag is not
     * added.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(outer.getApplicationContext(), StartUpProActivity.class);
        outer.startActivity(intent);
        dialoginterface.cancel();
    }
}
