package com.Garvalix.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.downloadfileutil.FileDownloadService;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.io.File;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final LanguageAdapter adapter;
    final String fileURL;

    DownloadConfirmListener(LanguageAdapter languageAdapter, String str) {
        this.adapter = languageAdapter;
        this.fileURL = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.adapter.progressDialog = new ProgressDialog(this.adapter.context);
        this.adapter.progressDialog.setMessage(adapter.context
                .getResources().getString(
                        R.string.suradownloadalert));
        this.adapter.progressDialog.setProgressStyle(1);
        this.adapter.progressDialog.setCancelable(false);
        String suraName;
        try {
            this.adapter.archiveName = this.fileURL + ".sql.zip";
            adapter.archivePath = AppSettings2.quranTranslationsUrl + adapter.archiveName;
            String fileURL = adapter.archivePath;
            File root = new File("/data/data/"
                    + "com.example.rennovo" + "/"
                    + "/RennoVoArabic/");
            if (!root.exists()) {
                root.mkdir();
            }

            File localfile = new File(
                    "/data/data/"
                            + "com.example.rennovo" + "/"
                            + "/RennoVoArabic/", "Afasy");
            if (!localfile.exists()) {
                localfile.mkdir();
            }
            AppSettings2.arabicTextFlag = true;
            AppSettings2.folderPath = localfile.getAbsolutePath() + "/";
            suraName = localfile.getAbsolutePath() + "/";
            FileDownloadService.DownloadRequest startSuraDownloadRequest = new FileDownloadService.DownloadRequest(
                    fileURL, suraName, true);
            DownloadCallback downloadFileCallback = new DownloadCallback(adapter, suraName);
            FileDownloadService.DownloadManager.create(startSuraDownloadRequest,
                    downloadFileCallback).start(adapter.context);
        } catch (Exception localException) {
        }
        dialog.cancel();
    }
}
