// Stand-in for the Mobile Ads banner: an empty view that never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdSize(AdSize size) {
    }

    /** Loads an ad: none is ever served. */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
