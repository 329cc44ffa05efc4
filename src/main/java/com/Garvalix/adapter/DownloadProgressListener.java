/*
 * Drives the adapter's progress dialog from file download events: the dialog is shown on start,
 * its bar follows each progress value, and it is closed on completion, cancellation or error. On
 * completion the language download counter in AppSettings2 is saved and refreshed, and then the
 * adapter imports the downloaded SQL from folderPath. That import relies on the adapter's
 * selectedTableId and selectedPosition, which were set when the row was tapped. A low-space event
 * shows an alert with an OK button instead.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.database.SQLException;

import com.azazqureshi.rennovo.R;
import com.downloadfileutil.FileDownloadService;
import com.utils.AppSettings2;

import java.io.IOException;

final class DownloadProgressListener implements FileDownloadService.DownloadListener {

	final TranslationListAdapter adapter;
	/**
	 * Download directory, passed unchanged to importSqlFile, which appends the file name to it
	 * with no separator.
	 */
	final String folderPath;

	DownloadProgressListener(TranslationListAdapter adapter, String destinationDirPath) {
		this.adapter = adapter;
		this.folderPath = destinationDirPath;
	}

	@Override
	public void onStart() {
		adapter.progressDialog.show();
	}

	@Override
	public void onProgress(int currentProgress) {
		adapter.progressDialog.setProgress(currentProgress);
	}

	@Override
	public void onComplete() {
		adapter.progressDialog.cancel();
		String newCount=AppSettings2.languageDownloadCount+1+"";
		AppSettings2.saveString(AppSettings2.languageDownloadKey, newCount);
		AppSettings2.refreshDailyCounters();

		// If the import fails, the error is only printed; the progress dialog is already closed,
		// and the row is not marked as downloaded.
		try {
			adapter.importSqlFile(folderPath);
		} catch (IOException e) {

			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		adapter.progressDialog.cancel();
	}

	// A failed download closes the progress dialog as a cancelled one does.
	@Override
	public void onError() {
		adapter.progressDialog.cancel();
	}

	@Override
	public void onLowSpace() {
		String errorString = "Your device running with lower space, Please free up some space and try again!";
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
		alertDialogBuilder.setMessage(errorString);
		alertDialogBuilder.setPositiveButton(adapter.context.getResources().getString(R.string.ok),
				new DismissDialogListener(adapter));
		alertDialogBuilder.show();
	}
}
