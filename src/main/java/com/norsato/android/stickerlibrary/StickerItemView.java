/*
 * Draws one sticker bitmap decoded from a resource. A single Matrix is shared between the
 * StickerView base, which draws through it and moves it on drags, and the StickerData, so the data
 * always holds the sticker's current placement.
 */
package com.norsato.android.stickerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.norsato.android.canvas.CanvasState;
import com.norsato.android.widget.StickerView;

/**
 * A sticker on the photo, drawn from its bitmap through its StickerData's matrix.
 */
public class StickerItemView extends StickerView {
    public Bitmap stickerBitmap;
    public Paint stickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    final StickerData data;

    /** Places the sticker centred on (centerX, centerY). */
    public StickerItemView(Context context, int resId, float centerX, float centerY) {
        super(context, new Matrix());
        stickerBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The data wraps the same matrix object given to super, so every postTranslate made while
        // dragging also shows in getMatrix.
        data = new StickerData(matrix, 0, 0);
        bounds.set(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
        // For example, a 100 x 60 bitmap centred at (300, 200) is translated by (250, 170), so its
        // bounds map to 250..350 across and 170..230 down.
        matrix.postTranslate(centerX - stickerBitmap.getWidth() / 2f, centerY - stickerBitmap.getHeight() / 2f);
    }

    public StickerData getStickerData() {
        return data;
    }

    @Override public CanvasState getData() {
        return data;
    }

    @Override protected void drawContent(Canvas canvas) {
        // left and top start at 0, so the bitmap is drawn at the origin of bounds, matching the
        // rectangle used for touch tests.
        canvas.drawBitmap(stickerBitmap, data.left, data.top, stickerPaint);
    }
}
