package com.rennovo;

import android.content.DialogInterface;

/**
 * Wraps another listener. The wrapped listener runs first, then the dialog is dismissed regardless
 * of what it did.
 */
final class SettingsFragmentRunThenDismissListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener val$listener;

    final SettingsFragment this$0;

    SettingsFragmentRunThenDismissListener(SettingsFragment fragment, DialogInterface.OnClickListener onclicklistener) {
        super();
        this.this$0 = fragment;
        val$listener = onclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        val$listener.onClick(dialoginterface, i);
        dialoginterface.dismiss();
    }
}
