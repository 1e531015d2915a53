package app.wallpaper;

import c.d.b.a.a.a_2;
import c.d.b.a.a.k;

import com.zalvetro.waterfalllivewallpaper.ImageViewerPortII;

/**
 * Dismissal and a failed show both null the owner's interstitial reference, leaving it unset until
 * something assigns it again.
 */
public class AdDismissListener extends k {
    @Override

    public void a() { // called when ad is dismissed
        owner.outer.interstitialAd = null;
    }

    public void b() { // called when ad is shown.
    }

    @Override
    public void a(a_2 adError) {// Called if ad failed to show.

        owner.outer.interstitialAd = null; // Make interstitial ad reference null to be called later on.
    }

    public AdDismissListener(ImageViewerPortII.AdLoadCallback owner) {
        this.owner = owner;
    }

    public final ImageViewerPortII.AdLoadCallback owner;
}
