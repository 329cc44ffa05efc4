package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.c_2;

/**
 * Static holder for two fullscreen ad objects and one request that both of them share.
 */
public final class AdManager {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static Context appContext;

    public static com.google.android.gms.ads.g fullscreenAd;
    public static com.google.android.gms.ads.g exitTimeAd;
    public static c_2 adRequest;


    /**
     * A single global listener; whoever sets it last receives the callbacks. It may be null.
     */
    public static AdClosedListener adClosedListener;

    public interface AdClosedListener {
        void onAdClosed();
    }

    public static  void initPreferences(Context context){
        // Mode 0 is MODE_PRIVATE.
        preferences = context.getSharedPreferences("RENNOVO", 0);
        preferencesEditor = preferences.edit();
    }

    /**
     * Every call creates both ad objects anew and replaces the previous ones and the request.
     */
    public static void loadAds(Context context) {
        appContext = context;
        fullscreenAd = new com.google.android.gms.ads.g(context);
        exitTimeAd = new com.google.android.gms.ads.g(context);
        fullscreenAd.a(context.getString(R.string.fullscreen_ad_id));
        exitTimeAd.a(context.getString(R.string.exit_time_fullscreen_id));
        adRequest = new c_2.a_2().a();
        fullscreenAd.a(adRequest);
        exitTimeAd.a(adRequest);
        //setting ad listener and loading first ad
        fullscreenAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
            }
            @Override
            public void c() {
                super.c();
                // Notifies the listener first, then rebuilds both ads from the context saved by
                // the last loadAds call.
                if (adClosedListener!=null)
                    adClosedListener.onAdClosed();
                loadAds(appContext);

            }
            @Override
            public void d() {
                super.d();
                Log.e("Hiii","Helloo");
            }
        });

        exitTimeAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
            }

            @Override
            public void c() {
                super.c();
                if (adClosedListener!=null)
                    adClosedListener.onAdClosed();
                loadAds(appContext);

            }
            @Override
            public void d() {
                super.d();
                Log.e("Hiii","Helloo");
            }
        });
        fullscreenAd.a(adRequest);
    }
}
