package com.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The call form of AdManager that PrayersTime uses (AdLoader.interstitial.interstitialAd, loadInterstitial,
 * AdLoader.adClosedListener): it holds AdManager's full-screen ad, never null.
 */
public final class AdLoader {

    public static final AdLoader interstitial = new AdLoader();

    /** Called after the full-screen ad closes (AdManager's listener). */
    public static AdClosedListener adClosedListener;

    public interface AdClosedListener {
        void onFinished();
    }

    public InterstitialAd interstitialAd = AdManager.fullscreenAd;

    public void loadInterstitial(AdRequest request) {
        interstitialAd.loadAd(request);
    }
}
