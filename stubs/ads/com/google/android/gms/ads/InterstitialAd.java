// Stand-in for Google Mobile Ads, which no registry here serves: called members only (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. No ad network is here: loadAd makes an ad ready at once, and show() uses it up
 * and reports it closed to the listener through the main thread's queue, as a closed ad would be.
 */
public class InterstitialAd {

    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // Every unit serves the same stand-in ad.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Ready at once, unlike the real ad, which loads over the network first.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // No ad screen appears here, and the close is posted at once; a real ad closes only when
        // the user dismisses it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
