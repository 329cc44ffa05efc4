// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services): shows no error dialog, since
// the stand-in place picker never fails.
package com.google.android.gms.common;

import android.app.Activity;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) { return false; }
}
