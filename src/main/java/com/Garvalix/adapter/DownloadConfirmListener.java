/*
 * Handles the Download button of a translation confirm dialog and starts the file download. The
 * path depends on which adapter reference is non-null. A LanguageAdapter download starts at once
 * with a DownloadCallback, while a TranslationListAdapter download first checks the network and
 * passes a DownloadProgressListener as the callback. Both paths build a non-cancelable horizontal
 * progress dialog on the adapter and take the URL as AppSettings2.quranTranslationsUrl plus the
 * name plus ".sql.zip". Both save into files/RennoVoArabic/Afasy/ and set
 * AppSettings2.arabicTextFlag and folderPath before starting.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.downloadfileutil.FileDownloadService;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.io.File;

/**
 * "Download" in the confirm dialog of a translation table: from LanguageAdapter (search language,
 * 2-arg constructor) or from TranslationListAdapter (3-arg constructor).
 */
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The fields of the other constructor stay null; onClick(DialogInterface, int) relies on
     * languageAdapter being null to pick the TranslationListAdapter path.
     */
    final LanguageAdapter languageAdapter;
    final String tableName;
    final TranslationListAdapter adapter;
    final Context context;
    final String fileName;

    DownloadConfirmListener(LanguageAdapter languageAdapter, String tableName) {
        this.languageAdapter = languageAdapter;
        this.tableName = tableName;
        this.adapter = null;
        this.context = null;
        this.fileName = null;
    }

    DownloadConfirmListener(TranslationListAdapter adapter, Context context, String fileName) {
        this.adapter = adapter;
        this.context = context;
        this.fileName = fileName;
        this.languageAdapter = null;
        this.tableName = null;
    }

    private void onClick(DialogInterface dialog, LanguageAdapter adapter) {
        adapter.progressDialog = new ProgressDialog(adapter.context);
        adapter.progressDialog.setMessage(adapter.context
                .getResources().getString(
                        R.string.suradownloadalert));
        adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog is not cancelable, so it closes only when DownloadCallback cancels it, which
        // happens when the download finishes, is cancelled or fails.
        adapter.progressDialog.setCancelable(false);
        String destFolder;
        try {
            // For example, tableName "en_abc" gives the archive "en_abc.sql.zip", fetched from
            // quranTranslationsUrl followed by that name.
            adapter.archiveName = this.tableName + ".sql.zip";
            adapter.archivePath = AppSettings2.quranTranslationsUrl + adapter.archiveName;
            String fileURL = adapter.archivePath;
            File root = new File(adapter.context.getFilesDir().getPath() + "/"
                    + "/RennoVoArabic/");
            // mkdir creates one level only, so RennoVoArabic must exist before its Afasy subfolder
            // is made.
            if (!root.exists()) {
                root.mkdir();
            }

            File localfile = new File(
                    adapter.context.getFilesDir().getPath() + "/"
                            + "/RennoVoArabic/", "Afasy");
            if (!localfile.exists()) {
                localfile.mkdir();
            }
            AppSettings2.arabicTextFlag = true;
            AppSettings2.folderPath = localfile.getAbsolutePath() + "/";
            destFolder = localfile.getAbsolutePath() + "/";
            FileDownloadService.DownloadRequest startSuraDownloadRequest = new FileDownloadService.DownloadRequest(
                    fileURL, destFolder, true);
            DownloadCallback downloadFileCallback = new DownloadCallback(adapter, destFolder);
            // Any exception while preparing or starting the download is swallowed; the confirm
            // dialog still closes below.
            FileDownloadService.DownloadManager.create(startSuraDownloadRequest,
                    downloadFileCallback).start(adapter.context);
        } catch (Exception e) {
        }
        dialog.cancel();
    }

    @Override
    public void onClick(DialogInterface dialog, int ok) {
        // A listener built for LanguageAdapter skips the network check and the rest of this
        // method.
        if (languageAdapter != null) {
            onClick(dialog, languageAdapter);
            return;
        }
        boolean isAllowed;
        if (AppSettings.isPurchased) {
            isAllowed = TranslationListAdapter.isNetworkAvailable(context);
        } else {
            isAllowed = TranslationListAdapter.isNetworkAvailable(context);
        }

        // Without a network connection no download is created; an alert shows the no-internet text
        // and its OK button gets an ErrorDismissListener.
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
                File f = new File(adapter.context.getFilesDir().getPath() + "/RennoVoArabic/");
                if (!f.exists()) {
                    f.mkdir();
                }
                File file = new File(adapter.context.getFilesDir().getPath() + "/RennoVoArabic/", "Afasy");
                if (!file.exists()) {
                    file.mkdir();
                }
                // These globals are written before the request starts, so they already hold the
                // download folder when the download callbacks run.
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
        // The confirm dialog is cancelled on every branch, whether or not a download was started.
        dialog.cancel();
    }
}
