/*
 * Wraps another click listener. The wrapped listener runs first with the same dialog and index,
 * and then the dialog is dismissed; the dismiss is skipped if that listener throws.
 */
package com.rennovo;

import android.content.DialogInterface;

final class SettingsFragmentRunThenDismissListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener listener;

    final SettingsFragment fragment;

    SettingsFragmentRunThenDismissListener(SettingsFragment fragment, DialogInterface.OnClickListener onclicklistener) {
        super();
        this.fragment = fragment;
        this.listener = onclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        listener.onClick(dialoginterface, i);
        dialoginterface.dismiss();
    }
}
