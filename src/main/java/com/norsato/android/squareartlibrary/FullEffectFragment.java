/*
 * Colour-effect panel over a photo. setData stores the full bitmap and a new SquareArtData built
 * from the one passed, and makes a preview at most 400 px on its longer side. showPreview renders
 * the current effect on the preview once both the view and the preview exist. It runs from
 * setData, onCreateView and setEffect, so setData may come before or after the view is made.
 * myClickHandler switches the effect, or on Apply renders it on the full bitmap for the callback.
 */
package com.norsato.android.squareartlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import beauty.camera.selfie.R;

/**
 * The effect panel: a preview of the photo with a colour effect; Apply hands the photo with that
 * effect to the callback, Close closes the panel.
 */
public class FullEffectFragment extends Fragment {
    public interface EffectCallback {
        void onClose();

        void onApply(Bitmap bitmap, SquareArtData data);
    }

    public static final int EFFECT_NONE = 0, EFFECT_GREY = 1, EFFECT_SEPIA = 2;

    Bitmap bitmap, preview;
    SquareArtData data = new SquareArtData();
    EffectCallback callback;
    ImageView previewView;

    public void setData(Bitmap bitmap, SquareArtData data) {
        this.bitmap = bitmap;
        // setEffect writes to this new object, so the caller's object is not the one changed.
        this.data = new SquareArtData(data);
        if (bitmap != null) {
            // The scale is capped at 1, so small bitmaps are not enlarged; for example, 1600x1200
            // gives 0.25 and a 400x300 preview. Math.max(1, …) keeps a very thin image from
            // scaling to a zero side, which createScaledBitmap rejects.
            float scale = Math.min(1f, 400f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        showPreview();
    }

    public void setCallback(EffectCallback callback) {
        this.callback = callback;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_effect, container, false);
        previewView = (ImageView) view.findViewById(R.id.effect_preview);
        showPreview();
        return view;
    }

    void showPreview() {
        if (previewView != null && preview != null) previewView.setImageBitmap(applyEffect(preview, data.effect));
    }

    /** The bitmap with the effect, at its own size. */
    public static Bitmap applyEffect(Bitmap source, int effect) {
        ColorMatrix matrix = new ColorMatrix();
        // EFFECT_NONE and unknown values keep the identity matrix, so the result is a plain copy.
        if (effect == EFFECT_GREY) {
            matrix.setSaturation(0);
        } else if (effect == EFFECT_SEPIA) {
            // A 4x5 matrix in rows: each of the first three rows mixes the input R, G and B into
            // one output channel with no offset, and the last row keeps alpha.
            matrix.set(new float[] {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
        }
        // Each call draws into a new ARGB_8888 bitmap and leaves the source unchanged.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Handles the panel's buttons, which FrameActivity forwards here. */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.effect_none) setEffect(EFFECT_NONE);
        else if (id == R.id.effect_grey) setEffect(EFFECT_GREY);
        else if (id == R.id.effect_sepia) setEffect(EFFECT_SEPIA);
        else if (id == R.id.effect_apply && callback != null && bitmap != null) {
            // Apply renders on the full-size bitmap, not on the preview, and passes a further new
            // SquareArtData so the panel's own object stays separate.
            callback.onApply(applyEffect(bitmap, data.effect), new SquareArtData(data));
        } else if (id == R.id.effect_close && callback != null) callback.onClose();
    }

    void setEffect(int effect) {
        data.effect = effect;
        showPreview();
    }

    /** The panel has nothing of its own to close, so a back press is left to the caller. */
    public boolean handleBackPressed() {
        // Returning false tells the caller that the back press was not consumed.
        return false;
    }
}
