// Stand-in for Google Mobile Ads, which no registry here serves: called members only (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * The banner as a plain View that layouts inflate. No ad network is here: each call is logged
 * under the tag "Ads".
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs, where the real AdView requests a banner over the network.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner loaded");
    }

    public void resume() {
        Log.i("Ads", "banner resumed");
    }

    public void pause() {
        Log.i("Ads", "banner paused");
    }

    public void destroy() {
        Log.i("Ads", "banner destroyed");
    }
}
