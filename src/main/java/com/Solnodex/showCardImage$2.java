package com.Solnodex;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;

/**
 * Confirm button for the thumbnail download: it builds a progress dialog with a Cancel button and
 * starts the download into the app data folder.
 */
final class showCardImage$2 implements DialogInterface.OnClickListener {
    final showCardImage image;

    showCardImage$2(showCardImage showCardImage) {
        this.image = showCardImage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.image.progressDialog = new ProgressDialog(this.image);
        this.image.progressDialog.setMessage(this.image.getResources().getString(R.string.loading));
        this.image.progressDialog.setProgressStyle(1);
        // Only the Cancel button can close it while the download runs.
        this.image.progressDialog.setCancelable(false);
        this.image.progressDialog.setButton(-2, this.image.getResources().getString(R.string.cancel), new showCardImage$3(this.image));
        try {
            // The progress dialog is shown by the listener's onStart, not here.
            FileDownloadService.DownloadManager.create(new FileDownloadService.DownloadRequest("https://data.example/thumb_cards.zip", this.image.getFilesDir() + "/stored_media/", true), new showCardImage$4(this.image)).start(this.image);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
