package com.rennovo;

import android.content.DialogInterface;

/** Settings button: opens this app's system settings page, where storage access can be granted. */
final class HomeScreenOpenAppSettingsListener implements DialogInterface.OnClickListener {
    final HomeScreen activity;

    HomeScreenOpenAppSettingsListener(HomeScreen activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }
}
