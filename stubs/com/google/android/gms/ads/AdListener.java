// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads): callbacks; the stand-ins never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() { }
    public void onAdOpened() { }
    public void onAdLoaded() { }
}
