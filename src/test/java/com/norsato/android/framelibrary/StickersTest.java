/*
 * Robolectric tests for the sticker gallery opened from FrameActivity. They cover picking cells in
 * its grid, the "n/12 selected" header and pick limit, adding picks as StickerItemView children of
 * textAndStickerViewContainer, dragging one, and finding them in the saved image. The gallery
 * appears only after a delay, so openGallery advances the main looper 700 ms before looking it up.
 * The controller is kept so one test can destroy the activity while that delay is still pending.
 */
package com.norsato.android.framelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import beauty.camera.selfie.R;

import com.norsato.android.TestApp;
import com.norsato.android.stickerlibrary.StickerItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    static final int EYELASH = 0xFFEC407A;
    ActivityController<FrameActivity> controller;
    FrameActivity editor;
    View gallery;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String photo = TestApp.writePhoto("DCIM/photo.jpg", 400, 300, Color.RED, Color.BLUE);
        controller = TestApp.openEditor(photo);
        editor = controller.get();
    }

    void openGallery() {
        editor.findViewById(R.id.button_pip_sticker).performClick();
        // Advancing the clock by 700 ms lets the delayed display of the gallery happen.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        gallery = editor.findViewById(R.id.sticker_grid_fragment_container);
    }

    GridView grid() {
        return (GridView) gallery.findViewById(R.id.gridView);
    }

    /**
     * The grid's children are only its visible cells, so the child index is the position minus the
     * first visible position.
     */
    void pick(int position) {
        GridView grid = grid();
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, position);
    }

    String header() {
        return ((TextView) gallery.findViewById(R.id.textView_header)).getText().toString();
    }

    /**
     * Counts only sticker views; other children of the container are skipped.
     */
    int stickers() {
        int count = 0;
        for (int i = 0; i < editor.textAndStickerViewContainer.getChildCount(); i++) {
            if (editor.textAndStickerViewContainer.getChildAt(i) instanceof StickerItemView) count++;
        }
        return count;
    }

    @Test
    public void pickedStickersAppearOnThePhotoAndInTheSavedImage() {
        openGallery();
        ((ListView) gallery.findViewById(R.id.sticker_nav_drawer)).performItemClick(null, 3, 3);
        TestApp.idle();
        pick(0);
        pick(1);
        // Picked cells show their marker, and the header counts the picks against the limit of 12.
        assertEquals(View.VISIBLE, grid().getChildAt(0).findViewById(R.id.image_view_item_selected).getVisibility());
        assertEquals("2/12 selected", header());
        gallery.findViewById(R.id.sticker_gallery_ok).performClick();
        TestApp.idle();
        // OK adds one sticker view per pick and hides the gallery.
        assertEquals(2, stickers());
        assertFalse(editor.getFragmentManager().findFragmentByTag("STICKER_GALLERY_FRAGMENT").isVisible());

        // The sticker's bitmap bounds are mapped through its matrix to find its on-screen centre,
        // so the touch lands on it.
        StickerItemView sticker = (StickerItemView) editor.textAndStickerViewContainer.getChildAt(1);
        RectF before = new RectF(0, 0, sticker.stickerBitmap.getWidth(), sticker.stickerBitmap.getHeight());
        sticker.getStickerData().getMatrix().mapRect(before);
        float[] from = {before.centerX(), before.centerY()}, to = {from[0] - 20, from[1] + 10};
        FrameActivityTest.touch(editor.textAndStickerViewContainer, MotionEvent.ACTION_DOWN, from);
        FrameActivityTest.touch(editor.textAndStickerViewContainer, MotionEvent.ACTION_MOVE, to);
        FrameActivityTest.touch(editor.textAndStickerViewContainer, MotionEvent.ACTION_UP, to);
        RectF after = new RectF(0, 0, sticker.stickerBitmap.getWidth(), sticker.stickerBitmap.getHeight());
        sticker.getStickerData().getMatrix().mapRect(after);
        // A drag of (−20, +10) must move the sticker by exactly that.
        assertEquals(before.left - 20, after.left, 0.01);
        assertEquals(before.top + 10, after.top, 0.01);

        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.button_save_pip_image).performClick();
        TestApp.idle();
        Bitmap image = BitmapFactory.decodeFile(FrameActivityTest.saved(editor)[0].getPath());
        // Checks every other pixel in each direction and counts those within 30 per channel of
        // pink; over 200 means the stickers were drawn into the file.
        int pink = 0;
        for (int x = 0; x < image.getWidth(); x += 2) {
            for (int y = 0; y < image.getHeight(); y += 2) {
                int c = image.getPixel(x, y);
                if (Math.abs(Color.red(c) - 0xEC) < 30 && Math.abs(Color.green(c) - 0x40) < 30 && Math.abs(Color.blue(c) - 0x7A) < 30) pink++;
            }
        }
        assertTrue("the stickers are in the saved image: " + pink, pink > 200);
    }

    @Test
    public void pickLimitCountsStickersOnThePhotoAndTapUnpicks() {
        // One sticker already on the photo counts toward the limit, so the reopened gallery starts
        // at 1/12.
        openGallery();
        pick(0);
        gallery.findViewById(R.id.sticker_gallery_ok).performClick();
        TestApp.idle();
        openGallery();
        assertEquals("1/12 selected", header());
        ((ListView) gallery.findViewById(R.id.sticker_nav_drawer)).performItemClick(null, 2, 2);
        TestApp.idle();
        // Eleven more picks reach the limit without any dialog.
        for (int i = 0; i < 11; i++) pick(i);
        assertEquals("12/12 selected", header());
        assertNull(ShadowDialog.getLatestDialog());
        // One pick over the limit shows a dialog naming 12 and changes nothing.
        pick(11);
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.bp_sticker_choose_limit, 12), shadowOf(limit).getMessage().toString());
        assertEquals("12/12 selected", header());
        // Tapping a picked cell unpicks it and hides its marker.
        pick(3);
        assertEquals("11/12 selected", header());
        assertEquals(View.INVISIBLE, grid().getChildAt(3).findViewById(R.id.image_view_item_selected).getVisibility());
        gallery.findViewById(R.id.sticker_gallery_ok).performClick();
        TestApp.idle();
        // One earlier sticker plus ten still picked gives 11.
        assertEquals(11, stickers());
    }

    @Test
    public void backPressClosesTheGalleryOnly() {
        openGallery();
        pick(0);
        // Back press only closes the gallery: no exit dialog, and unconfirmed picks add no
        // stickers.
        editor.onBackPressed();
        TestApp.idle();
        assertFalse(editor.getFragmentManager().findFragmentByTag("STICKER_GALLERY_FRAGMENT").isVisible());
        assertFalse(editor.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stickers());
    }

    @Test
    public void leavingRightAfterOpeningTheGalleryIsSafe() {
        // The activity is destroyed 100 ms into the 700 ms delay. Idling afterwards runs the
        // delayed work against the destroyed activity, and the test passes if nothing throws.
        editor.findViewById(R.id.button_pip_sticker).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }
}
