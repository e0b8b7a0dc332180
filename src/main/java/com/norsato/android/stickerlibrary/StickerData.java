package com.norsato.android.stickerlibrary;

import android.graphics.Matrix;

import com.norsato.android.canvas.CanvasState;

/**
 * Where a sticker stands: its bitmap is drawn at (left, top) through the matrix.
 */
public class StickerData extends CanvasState {
    final Matrix matrix;
    public float left, top;

    public StickerData(Matrix matrix, float left, float top) {
        this.matrix = matrix;
        this.left = left;
        this.top = top;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
