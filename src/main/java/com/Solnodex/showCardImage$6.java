package com.Solnodex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's system settings page so storage permission can be granted; onResume rebuilds
 * the grid if availability changed.
 */
final class showCardImage$6 implements DialogInterface.OnClickListener {
    final showCardImage image;

    showCardImage$6(showCardImage showCardImage) {
        this.image = showCardImage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.image.getPackageName(), null));
        this.image.startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
