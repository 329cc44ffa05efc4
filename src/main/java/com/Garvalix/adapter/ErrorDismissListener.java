/*
 * Click handler for a dialog button that closes its dialog with dismiss() rather than cancel().
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {

	final TranslationListAdapter adapter;
	
	ErrorDismissListener(TranslationListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
