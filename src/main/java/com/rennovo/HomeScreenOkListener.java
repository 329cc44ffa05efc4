package com.rennovo;

import android.content.DialogInterface;

/** OK button: closes the dialog. */
final class HomeScreenOkListener implements DialogInterface.OnClickListener {
    final HomeScreen activity;

    HomeScreenOkListener(HomeScreen activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
