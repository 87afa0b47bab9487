// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here.
package com.google.android.gms.ads;

/** Receives the interstitial's events; the app overrides what it needs. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
