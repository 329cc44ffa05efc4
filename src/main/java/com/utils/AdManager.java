/*
 * Holds the app's two full-screen interstitial ads and its preferences store in static fields,
 * along with alias fields and a nested AdLoader that point at the same objects. initPreferences
 * opens the private RENNOVO preferences file and fills both name pairs. loadAds must run before an
 * ad is shown: it builds both ads from resource unit ids, starts loading them with one AdRequest,
 * and attaches listeners. When either ad closes, the registered close listeners are notified and
 * loadAds runs again, which replaces every ad reference with new objects.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdManager {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static Context appContext;

    /**
     * Until loadAds runs, these hold ads built with a null context. Each loadAds call replaces
     * them, so read the field each time rather than keeping an old reference.
     */
    public static InterstitialAd fullscreenAd = new InterstitialAd(null);
    public static InterstitialAd exitTimeAd = new InterstitialAd(null);
    /**
     * Built once per loadAds call and shared by the load requests of both ads.
     */
    public static AdRequest adRequest;

    // Other names callers use for the same objects: loadAds keeps them pointing at fullscreenAd / preferences.
    public static InterstitialAd interstitialAd = fullscreenAd;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Context context;

    /** The nested call form (AdManager.AdLoader.interstitialAd / load / loadAd): the same full-screen ad. */
    public static class AdLoader {
        /**
         * Starts as the fullscreenAd created when the class loads, and loadAds reassigns it to
         * each new ad. load and loadAd both delegate to whatever this field holds at call time.
         */
        public static InterstitialAd interstitialAd = fullscreenAd;
        public static void load(AdRequest request) { interstitialAd.loadAd(request); }
        public static void loadAd(AdRequest request) { interstitialAd.loadAd(request); }
    }


    /**
     * A single static slot: assigning a listener replaces the previous one, and null means nobody
     * is told when an ad closes.
     */
    public static AdClosedListener adClosedListener;

    public interface AdClosedListener {
        void onAdClosed();
    }

    /**
     * Must be called before preferences or prefs is used, because both stay null until then. Each
     * call creates a new editor.
     */
    public static  void initPreferences(Context context){
        preferences = context.getSharedPreferences("RENNOVO", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        prefs = preferences;
        prefsEditor = preferencesEditor;
    }

    public static void loadAds(Context context) {
        appContext = context;
        AdManager.context = context;
        fullscreenAd = new InterstitialAd(context);
        exitTimeAd = new InterstitialAd(context);
        // The chained assignment points this class's alias, the nested AdLoader field and
        // com.utils.AdLoader.interstitial's field at the new full-screen ad. Any reference kept
        // from an earlier call still names the old ad.
        interstitialAd = AdLoader.interstitialAd = com.utils.AdLoader.interstitial.interstitialAd = fullscreenAd;
        fullscreenAd.setAdUnitId(context.getString(R.string.fullscreen_ad_id));
        exitTimeAd.setAdUnitId(context.getString(R.string.exit_time_fullscreen_id));
        adRequest = new AdRequest.Builder().build();
        // Both ads start loading before their listeners are attached. The request at the end of
        // the method loads the full-screen ad again once its listener is in place.
        fullscreenAd.loadAd(adRequest);
        exitTimeAd.loadAd(adRequest);
        //setting ad listener and loading first ad
        fullscreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adClosedListener!=null)
                    adClosedListener.onAdClosed();
                if (com.utils.AdLoader.adClosedListener != null)
                    com.utils.AdLoader.adClosedListener.onFinished();
                // Uses the stored appContext, so the reload runs with the context from the most
                // recent loadAds call.
                loadAds(appContext);

            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("Hiii","Helloo");
            }
        });

        exitTimeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adClosedListener!=null)
                    adClosedListener.onAdClosed();
                if (com.utils.AdLoader.adClosedListener != null)
                    com.utils.AdLoader.adClosedListener.onFinished();
                loadAds(appContext);

            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("Hiii","Helloo");
            }
        });
        fullscreenAd.loadAd(adRequest);
    }
}
