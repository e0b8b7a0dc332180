// Stand-in for the Mobile Ads interstitial under its shipped short name: never loads an ad.
package com.google.android.gms.ads;

public class h {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
