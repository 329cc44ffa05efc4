package com.Solnodex;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog and does nothing else.
 */
final class showCardImage$7 implements DialogInterface.OnClickListener {
    final showCardImage image;

    showCardImage$7(showCardImage showCardImage) {
        this.image = showCardImage;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
