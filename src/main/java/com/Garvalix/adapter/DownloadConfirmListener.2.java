package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.io.File;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final TranslationListAdapter adapter;
    final Context context;
    final String fileName;

    DownloadConfirmListener(TranslationListAdapter adapter, Context context, String fileName) {
        this.adapter = adapter;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int ok) {
        boolean isAllowed;
        if (AppSettings.isPurchased) {
            isAllowed = TranslationListAdapter.isNetworkAvailable(context);
        } else {
            isAllowed = TranslationListAdapter.isNetworkAvailable(context);
        }

        if (isAllowed) {
            adapter.progressDialog = new ProgressDialog(adapter.context);
            adapter.progressDialog
                    .setMessage(adapter.context.getResources().getString(R.string.strdownload));
            adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            adapter.progressDialog.setCancelable(false);
            try {
                adapter.downloadFileName = fileName
                        + ".sql.zip";
                adapter.downloadPath = AppSettings2.quranTranslationsUrl + adapter.downloadFileName;
                String fileUrl = adapter.downloadPath;
                File f = new File("/data/data/com.example.rennovo//RennoVoArabic/");
                if (!f.exists()) {
                    f.mkdir();
                }
                File file = new File("/data/data/com.example.rennovo//RennoVoArabic/", "Afasy");
                if (!file.exists()) {
                    file.mkdir();
                }
                AppSettings2.arabicTextFlag = true;
                AppSettings2.folderPath = file.getAbsolutePath() + "/";
                String destinationDirPath = file.getAbsolutePath() + "/";
                FileDownloadService.DownloadManager.create(
                        new FileDownloadService.DownloadRequest(fileUrl, destinationDirPath,
                                true), new DownloadProgressListener(adapter, destinationDirPath))
                        .start(adapter.context);

            } catch (Exception e) {

            }
        } else {
            String message = context.getResources().getString(R.string.nointernet);
            new AlertDialog.Builder(adapter.context).setMessage(message)
                    .setPositiveButton(adapter.context.getResources().getString(R.string.ok),
                            new ErrorDismissListener(adapter)).show();
        }
        dialog.cancel();
    }
}
