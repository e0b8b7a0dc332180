/*
 * Exercises CropView on a 400 x 300 bitmap measured into 200 x 150. It checks that a fixed-ratio
 * mode keeps its ratio and stays inside the image while corners are resized and the rectangle
 * moved, and that the reported positions are in bitmap pixels.
 */
package com.norsato.android.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {
    /** A 400 x 300 bitmap shown at half size. */
    static CropView halfSize() {
        // Shown at half size, so one view pixel stands for two bitmap pixels in the positions read
        // back.
        CropView view = new CropView(RuntimeEnvironment.getApplication(), null, 200, 150,
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 1);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.AT_MOST));
        return view;
    }

    @Test
    public void fixedRatioHoldsInsideTheBitmapWhileResizing() {
        CropView view = halfSize();
        // The assertions below expect mode 8 to hold a 16:9 ratio.
        view.setMode(8);
        assertEquals(16 / 9f, view.cropRect.width() / view.cropRect.height(), 0.01);
        // Dragging corner 2 far outside the view must still keep the rectangle within the 200 x
        // 150 view and keep the ratio.
        view.resize(2, 500, 500);
        assertEquals(16 / 9f, view.cropRect.width() / view.cropRect.height(), 0.01);
        assertTrue(view.cropRect.right <= 200 && view.cropRect.bottom <= 150);
        view.resize(0, 150, 20);
        assertEquals(16 / 9f, view.cropRect.width() / view.cropRect.height(), 0.01);
        // A move far up and left is clamped so the rectangle stops at the image's top-left corner.
        view.move(-500, -500);
        assertEquals(0, view.getLeftPos());
        assertEquals(0, view.getTopPos());
    }

    @Test
    public void freeModeAndPositionsInBitmapPixels() {
        CropView view = halfSize();
        view.setMode(0);
        // Corner 0 at view (20, 30) and corner 2 at (120, 90) double to bitmap positions 40, 60,
        // 240 and 180.
        view.resize(0, 20, 30);
        view.resize(2, 120, 90);
        assertEquals(40, view.getLeftPos());
        assertEquals(60, view.getTopPos());
        assertEquals(240, view.getRightPos());
        assertEquals(180, view.getBottomPos());
        // Moving far right and down clamps at 400 x 300; the width of 200 bitmap pixels is kept,
        // so left ends at 200.
        view.move(1000, 1000);
        assertEquals(400, view.getRightPos());
        assertEquals(300, view.getBottomPos());
        assertEquals(200, view.getLeftPos());
    }
}
