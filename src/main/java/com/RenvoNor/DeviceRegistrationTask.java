package com.RenvoNor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.rennovo.LocationService;
import com.utils.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * doInBackground only builds and queues a Volley request. The server answers later on Volley's
 * threads, so the returned text is the same whether registration succeeds or not.
 */
public final class DeviceRegistrationTask extends AsyncTask
{
    LocationService locator;
    Context context;
    TimeZone timeZone;

    public DeviceRegistrationTask(Context context, String token)
    {
        this.registrationId = null;
        this.endpointUri = null;
        this.context = context;
        this.registrationId = token;
        this.locator = new LocationService(this.context);
        AppSettings.getInstance(context);
    }

    private String registerDevice()
    {
        String result = "Device registered, registration ID=" + this.registrationId;
        timeZone = TimeZone.getDefault();
        // Example: "Name:<model> Android,Version:<release> Timezone:<zone id>".
        String deviceInfo = "Name:" + Build.MODEL + " " + "Android" + "," + "Version:"
                + Build.VERSION.RELEASE + " " + "Timezone:" + timeZone.getID();
        // "1" is sent as the version when the package lookup fails.
        String versionName = "1";
        try
        {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // A final copy lets the response listener and getParams capture the version.
        final String capturedVersionName = versionName;
        Log.e("Register Device", "Called");
        StringRequest request=new StringRequest(Request.Method.POST,"https://www.registration-host.example/app/api/registerdevice.php",new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Response",response);

                try
                {
                    JSONObject responseObj=new JSONObject(response);
                    boolean success=responseObj.getBoolean("success");
                    // Only a JSON reply with "success": true stores the token and version. A
                    // non-JSON reply or a missing key throws, nothing is stored, and the next run
                    // sends again.
                    if (success){
                        // Remember the registered token and the app version it was sent with
                        final SharedPreferences prefs = context.getSharedPreferences(
                                "REG_APP_PREF", Context.MODE_PRIVATE);
                        Log.i("FCMRelated", "Saving regId on app version " + capturedVersionName);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(PROPERTY_REG_ID, registrationId);
                        editor.putString(PROPERTY_APP_VERSION, capturedVersionName);
                        editor.commit();
                        AppSettings.setBooleanSetting("isRegistrationDone", true);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("ResponseError", String.valueOf(error));

                error.printStackTrace();
            }

        })
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String , String> params=new HashMap<>();
                params.put("appid", "3");
                params.put("productionstatus", "1");
                params.put("appname", context.getString(R.string.app_name));
                params.put("devicename", deviceInfo);
                params.put("devicetoken", registrationId);
                // When both coordinates are exactly 0, getParams returns null and Volley sends the
                // request with no body.
                if(locator.getLatitude()==0 && locator.getLongitude()==0)
                {
                    return null;
                }
                else
                {
                    params.put("latitude", "" + locator.getLatitude());
                    params.put("longitude", "" + locator.getLongitude());
                }
                params.put("platform", "2");
                params.put("version", "" + capturedVersionName);
                params.put("city", locator.getLocality(context));
                params.put("state", "1");
                params.put("country", locator.getCountryName(context));
                Log.e("ALL_PARAMS",  params+" ");
                return params;
            }
        };
        request.setShouldCache(false);
        // Only register when no token has been stored yet
        final SharedPreferences prefs = context.getSharedPreferences(
                "REG_APP_PREF", Context.MODE_PRIVATE);
        // The request is queued only while REG_APP_PREF holds no registration_id. Once a success
        // is stored, later tokens are not sent.
        String storedRegId = prefs.getString(PROPERTY_REG_ID, "");
        if (storedRegId.isEmpty()) {
            Log.e("FCMRelated", "Registration not found.");
            storedRegId = "";
        }

        if (storedRegId.isEmpty())
        {
            // Each call builds a new request queue.
            Volley.newRequestQueue(context).add(request);
        }
        return result;
    }

    protected Object doInBackground(final Object[] params)
    {
        return registerDevice();
    }

    protected void onPostExecute(Object result)
    {
        // result is always the String returned by registerDevice.
        String msg = (String)result;
        super.onPostExecute(msg);
        Log.v("FCMRelated", msg);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private String registrationId;
    private URI endpointUri;
}
