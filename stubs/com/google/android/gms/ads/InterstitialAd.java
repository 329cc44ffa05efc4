// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads full-screen ad): never loads, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener listener) { this.adListener = listener; }
    public AdListener getAdListener() { return adListener; }
    public void loadAd(AdRequest request) { }
    public boolean isLoaded() { return false; }
    public boolean isLoading() { return false; }
    public void show() { }
}
