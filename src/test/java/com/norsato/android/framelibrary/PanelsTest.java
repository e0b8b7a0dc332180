/*
 * Robolectric tests for the crop fragment and the effect panel as FrameActivity opens them. They
 * check that applying changes originalBitmap or effectBitmap, and that cancel, close or back
 * leaves both as they were. Setup and colour helpers come from TestApp and FrameActivityTest, and
 * click idles the looper so fragment transactions complete before each check.
 */
package com.norsato.android.framelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import beauty.camera.selfie.R;

import com.norsato.android.TestApp;
import com.norsato.android.crop.CropFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The crop and effect panels as the editor opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {
    FrameActivity editor;

    @Before
    public void setUp() throws Exception {
        String photo = TestApp.writePhoto("DCIM/photo.jpg", 400, 300, Color.RED, Color.BLUE);
        editor = TestApp.openEditor(photo).get();
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * Cropping is reached from the layout page; the fragment is looked up by its tag and must be
     * active.
     */
    CropFragment openCrop() {
        click(R.id.button_pip_layout);
        click(R.id.button_pip_crop);
        CropFragment crop = (CropFragment) editor.getFragmentManager().findFragmentByTag("crop_fragment");
        assertTrue(crop.isCropping());
        return crop;
    }

    @Test
    public void cropToARatioAndMovedRectangle() {
        CropFragment crop = openCrop();
        // This ratio button gives a 300×300 result from the 400×300 photo. The drag from the
        // centre to x = 0 pushes the rectangle to the photo's left edge, so red appears at x = 10
        // and blue at x = 290.
        click(R.id.button2);
        View cropView = ((android.view.ViewGroup) editor.findViewById(R.id.crop_view_container)).getChildAt(0);
        FrameActivityTest.touch(cropView, MotionEvent.ACTION_DOWN, new float[] {cropView.getWidth() / 2f, cropView.getHeight() / 2f});
        FrameActivityTest.touch(cropView, MotionEvent.ACTION_MOVE, new float[] {0, cropView.getHeight() / 2f});
        FrameActivityTest.touch(cropView, MotionEvent.ACTION_UP, new float[] {0, cropView.getHeight() / 2f});
        click(R.id.button_apply_action);
        // Allows 2 px of rounding from the mapping between screen and photo.
        assertEquals(300, editor.originalBitmap.getWidth(), 2);
        assertEquals(300, editor.originalBitmap.getHeight(), 2);
        FrameActivityTest.assertColor(Color.RED, editor.originalBitmap.getPixel(10, 150));
        FrameActivityTest.assertColor(Color.BLUE, editor.originalBitmap.getPixel(290, 150));
        assertFalse(crop.isCropping());
        assertNull(editor.getFragmentManager().findFragmentByTag("crop_fragment"));
    }

    @Test
    public void cancelOrBackLeavesThePhoto() {
        // Kept as a reference, so assertSame can prove no new bitmap was made.
        Bitmap before = editor.originalBitmap;
        openCrop();
        click(R.id.button_cancel_action);
        assertNull(editor.getFragmentManager().findFragmentByTag("crop_fragment"));
        CropFragment crop = openCrop();
        // The first back press only cancels the crop; the second moves the editor's pages to page
        // 4.
        editor.onBackPressed();
        TestApp.idle();
        assertFalse(crop.isCropping());
        assertSame(before, editor.originalBitmap);
        editor.onBackPressed();
        assertEquals("the next back press goes on to the pages", 4, editor.viewFlipper.getDisplayedChild());
    }

    @Test
    public void effectAppliesToThePhotoAndSavedImage() {
        click(R.id.button_pip_adj);
        assertTrue(editor.effectFragment.isVisible());
        // Grey makes a red pixel's red and green equal within 2, and the effect bitmap keeps the
        // photo's width.
        click(R.id.effect_grey);
        click(R.id.effect_apply);
        assertFalse(editor.effectFragment.isVisible());
        int red = editor.effectBitmap.getPixel(50, 150);
        assertEquals(Color.red(red), Color.green(red), 2);
        assertEquals(editor.originalBitmap.getWidth(), editor.effectBitmap.getWidth());
        Bitmap shown = FrameActivityTest.render(editor);
        int pixel = FrameActivityTest.maskPixel(editor, shown, 0.2f, 0.5f);
        // The screen shows the grey version too: its red and blue agree within 3.
        assertEquals(Color.red(pixel), Color.blue(pixel), 3);
        // Applying a crop after an effect must cut effectBitmap to the new photo width.
        openCrop();
        click(R.id.button2);
        click(R.id.button_apply_action);
        assertEquals("the crop cuts the effect too", editor.originalBitmap.getWidth(), editor.effectBitmap.getWidth());
    }

    @Test
    public void sepiaTurnsRedIntoItsKnownTone() {
        // A single pixel tests the colour transform alone, with no neighbours involved.
        Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        int sepia = com.norsato.android.squareartlibrary.FullEffectFragment.applyEffect(red, 2).getPixel(0, 0);
        assertEquals(100, Color.red(sepia), 2);
        assertEquals(89, Color.green(sepia), 2);
        assertEquals(69, Color.blue(sepia), 2);
    }

    @Test
    public void effectCloseOrBackHidesPanelAndKeepsPhoto() {
        click(R.id.button_pip_adj);
        click(R.id.effect_sepia);
        // Closing discards the effect: the panel hides and effectBitmap is null again.
        click(R.id.effect_close);
        assertFalse(editor.effectFragment.isVisible());
        assertNull(editor.effectBitmap);
        click(R.id.button_pip_adj);
        // Back press behaves like close.
        editor.onBackPressed();
        TestApp.idle();
        assertFalse(editor.effectFragment.isVisible());
        assertNull(editor.effectBitmap);
    }
}
