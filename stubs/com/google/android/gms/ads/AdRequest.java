// Stand-in for the Mobile Ads request: carries nothing, since the stand-in never serves an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
