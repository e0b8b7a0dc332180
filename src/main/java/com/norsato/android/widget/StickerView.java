package com.norsato.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.norsato.android.canvas.CanvasState;

/**
 * An item placed over the photo: its content is drawn through a matrix, and a drag that starts on
 * the content moves it. On touch up the callback gets the item's data.
 */
public abstract class StickerView extends View {
    public interface TouchUpCallback {
        void onTouchUp(CanvasState data);
    }

    /** The item's transform on screen, shared with its data. */
    protected final Matrix matrix;
    /** The content's rectangle before the transform. */
    protected final RectF bounds = new RectF();
    TouchUpCallback touchUpCallback;
    float lastX, lastY;

    public StickerView(Context context, Matrix matrix) {
        super(context);
        this.matrix = matrix;
    }

    public abstract CanvasState getData();

    protected abstract void drawContent(Canvas canvas);

    public void setMatrix(Matrix m) {
        matrix.set(m);
        invalidate();
    }

    public void setOnDecorateViewTouchUp(TouchUpCallback callback) {
        touchUpCallback = callback;
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF onScreen = new RectF();
                matrix.mapRect(onScreen, bounds);
                if (!onScreen.contains(x, y)) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touchUpCallback != null) touchUpCallback.onTouchUp(getData());
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
