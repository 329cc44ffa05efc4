package com.rennovo;

import android.content.DialogInterface;

/** OK button: closes the dialog. */
final class HomeScreen$18 implements DialogInterface.OnClickListener {
    final HomeScreen activity;

    HomeScreen$18(HomeScreen activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
