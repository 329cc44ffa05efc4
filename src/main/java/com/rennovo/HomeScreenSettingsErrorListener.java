package com.rennovo;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** No answer from generalsetting.php (e.g. offline): the prayer data is refreshed all the same. */
final class HomeScreenSettingsErrorListener implements Response.ErrorListener {
    final HomeScreen activity;

    HomeScreenSettingsErrorListener(HomeScreen activity) {
        this.activity = activity;
    }

    public final void onErrorResponse(VolleyError error) {
        Log.d("RESPONSE", "That didn't work!");
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.refreshPrayerData(false);
    }
}
