package com.rennovo;

import android.util.Log;

import com.android.volley.Response;
import com.utils.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of generalsetting.php: a successful answer marks today's and this version's settings as
 * fetched. Either way the loading dialog closes and the prayer data is refreshed.
 */
final class HomeScreenSettingsResponseListener implements Response.Listener<String> {
    final HomeScreen activity;
    final boolean isCurrDay;
    final boolean isUpdated;
    final int currentDay;

    HomeScreenSettingsResponseListener(HomeScreen activity, boolean isCurrDay, boolean isUpdated, int currentDay) {
        this.activity = activity;
        this.isCurrDay = isCurrDay;
        this.isUpdated = isUpdated;
        this.currentDay = currentDay;
    }

    public final void onResponse(String result) {
        try {
            JSONObject jsonRootObject = new JSONObject(result);
            if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {
                if (isCurrDay) {
                    AppSettings.setStringSetting("PrayerSettingValue.lastSavedDay", String.valueOf(currentDay));
                }
                if (isUpdated) {
                    AppSettings.setStringSetting("PrayerSettingValue.isAppUpdated", activity.currentVersionCode);
                }
            } else {
                Log.d("FALSE RESPONSE", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.refreshPrayerData(false);
    }
}
