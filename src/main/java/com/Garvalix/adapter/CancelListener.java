/*
 * Negative-button handler for the download confirm dialog that LanguageAdapter builds; it cancels
 * that dialog and changes nothing else.
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final LanguageAdapter adapter;

    CancelListener(LanguageAdapter languageAdapter) {
        this.adapter = languageAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
