// Stand-in for the Mobile Ads banner size: a 50dp high banner.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize g = new AdSize(50);
    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** Height in pixels. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
