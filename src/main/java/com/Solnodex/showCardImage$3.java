package com.Solnodex;

import android.content.DialogInterface;
import android.content.Intent;

import com.downloadfileutil.FileDownloadService;

/**
 * Cancel button of the download progress dialog.
 */
final class showCardImage$3 implements DialogInterface.OnClickListener {
    final showCardImage image;

    showCardImage$3(showCardImage showCardImage) {
        this.image = showCardImage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Set before the service stops, so onFinish knows the dialog is already gone and only
        // resets the flag.
        this.image.cancelDownload = true;
        Intent intent = new Intent(this.image.getApplicationContext(), FileDownloadService.class);
        this.image.stopService(intent);
        this.image.progressDialog.dismiss();
    }
}
