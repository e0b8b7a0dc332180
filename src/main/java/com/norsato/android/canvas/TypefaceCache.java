/*
 * Process-wide cache that creates each asset font once and hands back the same Typeface on later
 * calls. It locks the table for the whole lookup.
 */
package com.norsato.android.canvas;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    private final static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, String assetPath) {
        synchronized (cache) {
            Typeface tf = null;

            // A null or empty path returns null without touching the cache.
            if (null != assetPath && 0 != assetPath.length() && 0 != assetPath.compareTo("")) {
                // Failed loads store nothing, so the same path is retried on each call.
                if (!cache.containsKey(assetPath)) {
                    try {
                        cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
                    } catch (Exception e) {
                        // an unloadable font leaves no entry, so null is returned
                    }
                }
                tf = cache.get(assetPath);
            }
            return tf;
        }
    }
}
