package com.norsato.android.ads;

import android.content.Context;

import beauty.camera.selfie.R;

/**
 * The ad unit ids the banner and the interstitial load.
 */
public class AdConfig {
    public static String getBannerUnitId(Context context) {
        return context.getString(R.string.banner_unit_id);
    }

    public static String getInterstitialUnitId(Context context) {
        return context.getString(R.string.interstitial_unit_id);
    }
}
