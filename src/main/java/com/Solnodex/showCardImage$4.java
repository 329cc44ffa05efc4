package com.Solnodex;

import com.downloadfileutil.FileDownloadService;

/**
 * Mirrors download progress in the activity's dialog and rebuilds the grid when done.
 */
final class showCardImage$4 implements FileDownloadService.DownloadListener {
    final showCardImage image;

    showCardImage$4(showCardImage showCardImage) {
        this.image = showCardImage;
    }

    @Override
    public final void onStart() {
        try {
            this.image.progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onProgress(int progress) {
        this.image.progressDialog.setProgress(progress);
    }

    @Override
    public final void onFinish() {
        // after a user cancel the dialog is already dismissed, only the flag is reset
        if (!this.image.cancelDownload) {
            try {
                this.image.progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.image.cancelDownload = false;
        }
        // The grid is rebuilt even after a cancel, so the folder is checked again through
        // isThumbsAvailable.
        this.image.loadThumbs();
    }

    @Override
    public final void onError() {
        try {
            this.image.progressDialog.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCancel() {
    }
}
