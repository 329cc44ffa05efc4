/*
 * Click handler for a dialog button that closes its dialog with dismiss(), which does not run the
 * dialog's cancel listener.
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final TranslationListAdapter adapter;
	
	DismissDialogListener(TranslationListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}
}
