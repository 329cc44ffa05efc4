/*
 * Click handler for a dialog button that closes its dialog with cancel(), which also runs any
 * cancel listener set on that dialog.
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final TranslationListAdapter adapter;
	
	CancelDialogListener(TranslationListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
