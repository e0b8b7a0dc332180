package com.norsato.android.helper;

import android.content.Context;
import android.util.TypedValue;

/**
 * Image sizes for the screen and the memory at hand.
 */
public class ImageUtils {
    /** A size in the given TypedValue unit, in pixels. */
    public static int dimensionToPixels(Context context, int unit, float size) {
        return Math.round(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
    }

    /**
     * The largest side an ARGB bitmap may have, at most size, so that a few of them fit in an
     * eighth of the memory this process may use.
     */
    public static int getMaxSize(Context context, int size) {
        int byMemory = (int) Math.sqrt(Runtime.getRuntime().maxMemory() / 8 / 4);
        return Math.min(size, byMemory);
    }

    /** Lets go of memory held by bitmaps that are no longer used. */
    public static void trimMemory(Context context) {
        System.gc();
    }
}
