/*
 * Fits a bitmap into the space the view is given and lets the user set a crop rectangle on it,
 * then reports that rectangle in bitmap pixels. layoutImage computes the scale and the shown
 * imageRect and resets cropRect to cover it. onMeasure redoes this when the offered space gives a
 * different fit. On ACTION_DOWN, onTouchEvent decides whether later moves resize from a corner or
 * move the whole rectangle, and both paths keep cropRect inside imageRect. Both rectangles are in
 * view pixels, and the get*Pos methods divide by scale to turn them back into bitmap pixels.
 */
package com.norsato.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the space it is given, with a crop rectangle that the user moves by
 * dragging inside it and resizes by dragging a corner. Mode 0 is free; the others hold the aspect
 * ratio of RATIOS[mode].
 */
public class CropView extends View {
    /** Width and height of each mode's ratio; mode 0 is free. */
    static final float[][] RATIOS = {{0, 0}, {1, 1}, {2, 1}, {1, 2}, {3, 2}, {2, 3}, {4, 3}, {3, 4},
            {16, 9}, {9, 16}, {4, 5}};

    final Bitmap bitmap;
    final int maxWidth, maxHeight;
    /**
     * Where the scaled bitmap sits, in view pixels; layoutImage is the only place that sets it,
     * always with left and top at 0.
     */
    final RectF imageRect = new RectF();
    /**
     * The crop in view pixels, which move, resize and applyRatio keep within imageRect.
     */
    final RectF cropRect = new RectF();
    final Paint shadePaint = new Paint(), borderPaint = new Paint();
    /**
     * scale is view pixels per bitmap pixel; ratio is width over height, with 0 meaning free;
     * lastX and lastY hold the previous touch point, which move uses for its deltas.
     */
    float scale = 1, ratio = 0, lastX, lastY;
    /** -1 moves the rectangle; 0..3 drag the corner left-top, right-top, right-bottom, left-bottom. */
    int dragging = -2;

    /**
     * The screen size serves as the first layout and as the fallback in onMeasure for a dimension
     * measured as UNSPECIFIED.
     */
    public CropView(Context context, String imagePath, int screenWidth, int screenHeight, Bitmap bitmap, int unused) {
        super(context);
        this.bitmap = bitmap;
        this.maxWidth = screenWidth;
        this.maxHeight = screenHeight;
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        layoutImage(screenWidth, screenHeight);
    }

    /**
     * Uses the smaller per-axis scale so the whole bitmap fits. For example, 2000x1000 in
     * 1080x1920 gives min(0.54, 1.92) = 0.54, so imageRect is 1080x540. The crop is reset to the
     * full image and then reshaped, so any earlier crop is lost.
     */
    void layoutImage(int width, int height) {
        scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        imageRect.set(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        cropRect.set(imageRect);
        applyRatio();
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? maxWidth : MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : MeasureSpec.getSize(heightSpec);
        float fit = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Re-lays out only when the fit changes, so a repeated measure pass at the same size keeps
        // the user's crop.
        if (fit != scale) layoutImage(width, height);
        // The view takes the truncated size of the scaled image, not the full space offered.
        setMeasuredDimension((int) imageRect.width(), (int) imageRect.height());
    }

    /** Picks the rectangle's shape: the largest rectangle of that ratio, centred on the old one. */
    public void setMode(int mode) {
        // For example, mode 8 {16, 9} gives 1.777…; mode 0 stores 0 so that applyRatio and resize
        // skip the ratio step.
        ratio = RATIOS[mode][0] == 0 ? 0 : RATIOS[mode][0] / RATIOS[mode][1];
        applyRatio();
        invalidate();
    }

    /**
     * Starts from the full image width and falls back to the full height when the rectangle would
     * be too tall, which gives the largest rectangle of the ratio that fits. It is then centred on
     * the old centre and shifted back inside. For example, a 1080x540 image with ratio 1 gives h =
     * 1080 > 540, so the rectangle is 540x540, spanning 270..810 by 0..540.
     */
    void applyRatio() {
        if (ratio == 0) return;
        float cx = cropRect.centerX(), cy = cropRect.centerY();
        float w = imageRect.width(), h = w / ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * ratio;
        }
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        // Each Math.max term is the overhang on one side, and the offset pushes the rectangle back
        // in by it; since the size never exceeds the image, at most one side per axis overhangs.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left) - Math.max(0, cropRect.right - imageRect.right),
                Math.max(0, imageRect.top - cropRect.top) - Math.max(0, cropRect.bottom - imageRect.bottom));
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // The strips above and below span the full width, while the side strips span only between
        // the crop's top and bottom, so no area is shaded twice and the crop stays clear.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    /**
     * dragging is -2 when no drag is active. Returning false on ACTION_DOWN outside the rectangle
     * means the view gets no more events of that gesture.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = cornerAt(x, y);
                // Corners are checked first, so a touch near a corner resizes even when it is also
                // inside the rectangle.
                if (dragging == -2 && cropRect.contains(x, y)) dragging = -1;
                lastX = x;
                lastY = y;
                return dragging != -2;
            case MotionEvent.ACTION_MOVE:
                // Only move uses the delta; resize works from the absolute finger point.
                if (dragging == -1) move(x - lastX, y - lastY);
                else if (dragging >= 0) resize(dragging, x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and any other action end the drag.
            default:
                dragging = -2;
                return true;
        }
    }

    int cornerAt(float x, float y) {
        // Each corner's hit box reaches 24 dp to each side of it. Corners are tried in order 0 to
        // 3, so when the boxes of a small rectangle overlap, the lower index wins.
        float slop = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(corners[i][0] - x) < slop && Math.abs(corners[i][1] - y) < slop) return i;
        }
        return -2;
    }

    /** Moves the rectangle, keeping it inside the image. */
    void move(float dx, float dy) {
        // dx is clamped between the room on the left (zero or negative) and the room on the right,
        // so the rectangle stops at the edge instead of refusing the move. For example, with 10 px
        // on the left, a drag of -30 moves it by -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Drags one corner while the opposite corner stays, keeping the ratio and the image bounds. */
    void resize(int corner, float x, float y) {
        float minSide = 32 * getResources().getDisplayMetrics().density;
        float fixedX = corner == 0 || corner == 3 ? cropRect.right : cropRect.left;
        float fixedY = corner < 2 ? cropRect.bottom : cropRect.top;
        x = Math.max(imageRect.left, Math.min(x, imageRect.right));
        y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
        float w = Math.max(minSide, Math.abs(x - fixedX)), h = Math.max(minSide, Math.abs(y - fixedY));
        float roomW = corner == 0 || corner == 3 ? fixedX - imageRect.left : imageRect.right - fixedX;
        float roomH = corner < 2 ? fixedY - imageRect.top : imageRect.bottom - fixedY;
        w = Math.min(w, roomW);
        h = Math.min(h, roomH);
        if (ratio != 0) {
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
        }
        float left = corner == 0 || corner == 3 ? fixedX - w : fixedX;
        float top = corner < 2 ? fixedY - h : fixedY;
        cropRect.set(left, top, left + w, top + h);
    }

    /**
     * Subtracts the image origin and divides by scale to get bitmap pixels, rounding to the
     * nearest pixel.
     */
    public int getLeftPos() {
        return Math.round((cropRect.left - imageRect.left) / scale);
    }

    public int getTopPos() {
        return Math.round((cropRect.top - imageRect.top) / scale);
    }

    /**
     * The right and bottom edges are capped at the bitmap size, since rounding the scaled-back
     * edge can overshoot by a pixel.
     */
    public int getRightPos() {
        return Math.min(bitmap.getWidth(), Math.round((cropRect.right - imageRect.left) / scale));
    }

    public int getBottomPos() {
        return Math.min(bitmap.getHeight(), Math.round((cropRect.bottom - imageRect.top) / scale));
    }
}
