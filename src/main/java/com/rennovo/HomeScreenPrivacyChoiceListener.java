package com.rennovo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.azazqureshi.rennovo.R;

/** Privacy dialog: item 0 opens the privacy policy page in the browser, item 1 (Cancel) closes. */
final class HomeScreenPrivacyChoiceListener implements DialogInterface.OnClickListener {
    final HomeScreen activity;

    HomeScreenPrivacyChoiceListener(HomeScreen activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.strPrivacyLink))));
        }
    }
}
