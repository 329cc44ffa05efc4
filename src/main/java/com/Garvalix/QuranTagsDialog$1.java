package com.Garvalix;

import android.content.DialogInterface;

final class QuranTagsDialog$1
        implements android.content.DialogInterface.OnClickListener
{
    final QuranTagsDialog outer;

    QuranTagsDialog$1(QuranTagsDialog dialog)
    {
        outer = dialog;
    }

    /**
     * Cancel on the tag-limit prompt: closes it and adds nothing.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
