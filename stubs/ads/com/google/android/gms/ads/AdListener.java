// Stand-in for Google Mobile Ads, which no registry here serves: called members only (see README).
package com.google.android.gms.ads;

/** Receives the ad events that the app overrides; only a closed ad is reported here. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
