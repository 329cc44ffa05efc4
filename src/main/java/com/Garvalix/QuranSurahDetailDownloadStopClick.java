/*
 * Stops a running download from a dialog button. It sets pendingResume so the download listener's
 * onFinished skips its completion work, stops FileDownloadService, and dismisses the progress
 * dialog.
 */
package com.Garvalix;

import android.content.DialogInterface;
import android.content.Intent;

import com.downloadfileutil.FileDownloadService;

final class QuranSurahDetailDownloadStopClick
        implements android.content.DialogInterface.OnClickListener
{
    final QuranSurahDetail detail;

    QuranSurahDetailDownloadStopClick(QuranSurahDetail activity)
    {
        super();
        this.detail = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        this.detail.pendingResume = Boolean.valueOf(true);
        Intent intent = new Intent(this.detail.getApplicationContext(), FileDownloadService.class);
        this.detail.stopService(intent);
        this.detail.progressDialog.dismiss();
    }
}
