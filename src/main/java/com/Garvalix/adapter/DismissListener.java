/*
 * Button handler that closes its dialog with dismiss; DownloadCallback attaches it to the OK
 * button of the low-space alert.
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
    final LanguageAdapter adapter;

    DismissListener(LanguageAdapter languageAdapter) {
        this.adapter = languageAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
