package com.Solnodex;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog.
 */
final class showCardImage$5 implements DialogInterface.OnClickListener {
    final showCardImage image;

    showCardImage$5(showCardImage showCardImage) {
        this.image = showCardImage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
