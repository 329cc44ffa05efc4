/*
 * Receives download events for a LanguageAdapter translation table and drives the adapter's
 * progress dialog from them. On completion it runs the downloaded SQL file from destFolder against
 * the app database. It then flags the table as downloaded both in tbl_TableList and in the
 * adapter's list, and redraws the list. It reads adapter.tableId and adapter.selectedPosition,
 * which the row tap sets before the download starts, and it opens and closes adapter.database
 * itself.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.model.TranslationInfo;
import com.downloadfileutil.FileDownloadService;
import com.utils.AppSettings2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

final class DownloadCallback implements FileDownloadService.DownloadListener {
    final LanguageAdapter adapter;
    final String destFolder;

    DownloadCallback(LanguageAdapter languageAdapter, String destFolder) {
        this.adapter = languageAdapter;
        this.destFolder = destFolder;
    }

    @Override
    public void onStart() {
        try {
            this.adapter.progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgress(int progress) {
        this.adapter.progressDialog.setProgress(progress);
    }

    @Override
    public void onComplete() {
        try {
            this.adapter.progressDialog.cancel();
        } catch (Exception e) {
        }
        try {
            // The SQL file name is AppSettings2.firstTableId with every "__MACOSX/._" substring
            // removed; it is resolved inside destFolder, which already ends in a slash.
            String dbFileName = AppSettings2.firstTableId.replace("__MACOSX/._", "");

            // The database is opened writable through QuranDbHelper and closed before it is opened
            // directly by DB_PATH; flags 0 open that path read-write, and the statements run on
            // that direct handle.
            this.adapter.database = new QuranDbHelper(this.adapter.context).getWritableDatabase();
            this.adapter.database.close();
            this.adapter.database = SQLiteDatabase.openDatabase(
                    QuranDbHelper.DB_PATH, null,
                    0);

            String databasePath = new File(destFolder+dbFileName).getAbsolutePath();

            BufferedReader br = new BufferedReader(new FileReader(databasePath));

            // The downloaded file holds one SQL statement per line
            try {
                while (br.ready()) {
                    String sql = br.readLine();
                    this.adapter.database.execSQL(sql);
                }
            } finally {
                // The reader and the database close even when a statement throws; that
                // SQLException is then caught below, so the table is not flagged as downloaded.
                br.close();
                this.adapter.database.close();
            }
            new QuranDbHelper(this.adapter.context);
            // The database is reopened after the import so the flag update runs on a fresh handle;
            // the bound tableId is the one the row tap stored.
            this.adapter.database = SQLiteDatabase.openDatabase(
                    QuranDbHelper.DB_PATH, null,
                    0);

            String sql = "UPDATE tbl_TableList SET isDownloaded= '1' Where tableID = ?";
            this.adapter.database.execSQL(sql, new Object[]{this.adapter.tableId});
            this.adapter.database.close();
            TranslationInfo language = this.adapter.languages
                    .get(this.adapter.selectedPosition);
            // The in-memory item is updated too, so the redraw shows a checkbox instead of the
            // download icon without reading the database again.
            language.isDownloaded = "1";
            this.adapter.languages.set(this.adapter.selectedPosition,
                    language);
            this.adapter.notifyDataSetChanged();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        this.adapter.progressDialog.cancel();
    }

    // A failed download closes the progress dialog as a cancelled one does.
    @Override
    public void onError() {
        this.adapter.progressDialog.cancel();
    }

    @Override
    public void onLowSpace() {
        new AlertDialog.Builder(this.adapter.context).setMessage("Your device running with lower space, Please free up some space and try again!")
                .setPositiveButton("Ok", new DismissListener(adapter))
                .show();
    }
}
