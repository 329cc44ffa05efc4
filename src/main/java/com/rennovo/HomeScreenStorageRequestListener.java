package com.rennovo;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/** Settings button of the storage rationale: asks for storage access again (the Quran download's request code). */
final class HomeScreenStorageRequestListener implements DialogInterface.OnClickListener {
    final HomeScreen activity;

    HomeScreenStorageRequestListener(HomeScreen activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, HomeScreen.QURAN_STORAGE_PERMISSION_CODE);
    }
}
