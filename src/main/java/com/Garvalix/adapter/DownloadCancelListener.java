/*
 * Negative-button handler for the translation download prompt built in TranslationListAdapter;
 * choosing it closes the prompt with cancel() and starts nothing.
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {

	final TranslationListAdapter adapter;
	
	DownloadCancelListener(TranslationListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
