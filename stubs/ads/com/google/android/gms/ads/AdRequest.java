// Stand-in for Google Mobile Ads, which no registry here serves: called members only (see README).
package com.google.android.gms.ads;

/** A request for an ad; it carries no targeting here. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
