// Stand-in for the Mobile Ads interstitial under its full name, the same type as h.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends h {
    public InterstitialAd(Context context) {
    }

    /** Sets the unit id. */
    public void a(String unitId) {
    }

    /** Loads an ad: none is ever served. */
    public void a(AdRequest request) {
    }
}
