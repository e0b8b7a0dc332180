package com.norsato.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Decoding of image files and showing of interstitial ads.
 */
public class AppUtils {
    public interface AdCallback {
        void onAdDismissed();
    }

    /**
     * Decodes a file so that neither side exceeds maxSize, or null when it cannot be read.
     */
    public static Bitmap loadBitmap(String path, int maxSize) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int largest = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (maxSize > 0 && largest / (options.inSampleSize * 2) >= maxSize) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || maxSize <= 0 || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) return bitmap;
        float scale = maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /**
     * Shows the interstitial when one is loaded; the callback runs after it, or at once when none
     * is loaded.
     */
    public static void showInterstitialAd(AdCallback callback, InterstitialAd ad, Activity activity, String placement) {
        if (ad != null && ad.isLoaded()) ad.show();
        if (callback != null) callback.onAdDismissed();
    }
}
