/*
 * Robolectric tests of the collage picker. setUp registers a media provider, writes red and blue
 * photos in DCIM and a green one in Pictures/Trip whose EXIF says it is turned 90 degrees, then
 * opens the gallery with the collage button. Helpers lay out the grid to reach its cells, tap
 * them, read cell text, and find a photo's media id by its path. Tests cover albums and their
 * photos, ordered picks leading to the ArtActivity intent, GalleryItem parceling, the pick limit
 * and clearing, and back navigation.
 */
package com.norsato.android.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.camera.selfie.R;

import com.norsato.android.MainActivity;
import com.norsato.android.TestApp;
import com.norsato.android.collage.ArtActivity;
import com.norsato.android.helper.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    MainActivity launcher;
    GalleryFragment gallery;
    /**
     * Path of the green photo, whose EXIF orientation setUp sets to a 90 degree turn.
     */
    String turned;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(host.MediaStoreStandIn.class, "media");
        TestApp.writePhoto("DCIM/a.jpg", 400, 300, Color.RED, Color.RED);
        TestApp.writePhoto("DCIM/b.jpg", 400, 300, Color.BLUE, Color.BLUE);
        turned = TestApp.writePhoto("Pictures/Trip/c.jpg", 400, 300, Color.GREEN, Color.GREEN);
        ExifInterface exif = new ExifInterface(turned);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        launcher = TestApp.startLauncher();
        launcher.findViewById(R.id.main_collage).performClick();
        TestApp.idle();
        gallery = FragmentHelper.findGalleryFragment(launcher);
    }

    /**
     * Measures and lays out the grid on every call so its cells exist. getChildAt counts child
     * views, which match positions only while the grid shows its first row.
     */
    View cell(int position) {
        GridView grid = gallery.gridView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        TestApp.idle();
        return grid.getChildAt(position);
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    void tap(int position) {
        gallery.gridView.performItemClick(cell(position), position, position);
        TestApp.idle();
    }

    /**
     * Reads column 1 as the path and column 0 as the id, so it depends on the provider's column
     * order. The first path ending in name wins; -1 means none was found.
     */
    long id(String name) {
        try (Cursor cursor = launcher.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1).endsWith(name)) return cursor.getLong(0);
            }
        }
        return -1;
    }

    @Test
    public void albumsWithCountsAndCoversThenPhotos() {
        assertEquals(2, gallery.gridView.getCount());
        View dcim = cell(0);
        // Albums come first: DCIM with its two photos, then Trip. DCIM's cover must be red, like
        // a.jpg.
        assertEquals("DCIM", text(dcim, R.id.textView_path));
        assertEquals("2 photos", text(dcim, R.id.textViewCount));
        assertEquals("Trip", text(cell(1), R.id.textView_path));
        Bitmap cover = ((BitmapDrawable) ((ImageView) cell(0).findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertTrue(Color.red(cover.getPixel(10, 10)) > 200 && Color.blue(cover.getPixel(10, 10)) < 50);
        // Tapping an album switches the grid to its photos, whose cells hide the album text and
        // show no pick count.
        tap(0);
        assertEquals(2, gallery.gridView.getCount());
        assertEquals(View.GONE, cell(0).findViewById(R.id.grid_item_text_container).getVisibility());
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.textViewSelectedItemCount).getVisibility());
    }

    @Test
    public void picksInOrderMakeACollage() {
        gallery.nextTv.performClick();
        // Next with nothing picked starts no activity.
        assertNull("no pick, no collage", shadowOf(launcher).getNextStartedActivity());
        // Opens DCIM and picks a, b, then a again, since repeats count. It then goes back to the
        // albums, opens Trip and picks c, giving four picks in the footer and counter.
        tap(0);
        tap(0);
        tap(1);
        tap(0);
        gallery.buttonHeaderBack.performClick();
        tap(1);
        tap(0);
        assertEquals("4", gallery.buttonFooterCounter.getText().toString());
        assertEquals(4, gallery.footer.getChildCount());
        gallery.buttonHeaderBack.performClick();
        tap(0);
        // DCIM's cell counts its two picks of a.
        assertEquals("2", text(cell(0), R.id.textViewSelectedItemCount));
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.textViewSelectedItemCount).getVisibility());

        gallery.nextTv.performClick();
        Intent collage = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ArtActivity.class.getName(), collage.getComponent().getClassName());
        // The ids follow pick order, with a repeated; only c carries 90, from its EXIF tag.
        assertArrayEquals(new long[] {id("a.jpg"), id("b.jpg"), id("a.jpg"), id("c.jpg")}, collage.getLongArrayExtra("photo_id_list"));
        assertArrayEquals(new int[] {0, 0, 0, 90}, collage.getIntArrayExtra("photo_orientation_list"));

        ArtActivity art = Robolectric.buildActivity(ArtActivity.class, collage).setup().get();
        GridLayout cells = (GridLayout) art.findViewById(R.id.art_collage);
        assertEquals(4, cells.getChildCount());
        Bitmap last = ((BitmapDrawable) ((ImageView) cells.getChildAt(3)).getDrawable()).getBitmap();
        // c is 400 by 300 on disk; turned 90 degrees for its EXIF tag, it becomes 300 wide and 400
        // high.
        assertEquals("the turned photo stands upright", 300, last.getWidth());
        assertEquals(400, last.getHeight());
    }

    @Test
    public void galleryItemSurvivesAParcel() {
        // The arguments are the path, photo count 2, a flag, album id 7 and thumbnail id 9.
        // selectedCount is set afterwards and must survive the round trip as well.
        GalleryItem item = new GalleryItem(launcher, "/sdcard/DCIM", 2, true, 7L, 9);
        item.selectedCount = 3;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GalleryItem back = GalleryItem.CREATOR.createFromParcel(parcel);
        assertEquals("/sdcard/DCIM", back.getPath());
        assertEquals(2, back.photoCount);
        assertEquals(7L, back.albumId);
        assertEquals(9, back.thumbnailId);
        assertEquals(3, back.selectedCount);
    }

    @Test
    public void pickLimitAndClear() {
        tap(0);
        // Twelve more taps alternate between a and b, and the counter stops at MAX_PICKS. The
        // assertion therefore holds only while MAX_PICKS is at most 12.
        for (int i = 0; i < 12; i++) tap(i % 2);
        assertEquals(String.valueOf(GalleryFragment.MAX_PICKS), gallery.buttonFooterCounter.getText().toString());
        // Clearing empties the counter and footer and hides the cell's pick count.
        gallery.removeAllTv.performClick();
        assertEquals("0", gallery.buttonFooterCounter.getText().toString());
        assertEquals(0, gallery.footer.getChildCount());
        assertEquals(View.INVISIBLE, cell(0).findViewById(R.id.textViewSelectedItemCount).getVisibility());
    }

    @Test
    public void backFromAlbumsClosesTheGallery() {
        tap(0);
        // From an album, the header back returns to the albums with the gallery still visible; a
        // second back hides it.
        gallery.buttonHeaderBack.performClick();
        TestApp.idle();
        assertTrue(gallery.isVisible());
        gallery.buttonHeaderBack.performClick();
        TestApp.idle();
        assertFalse(gallery.isVisible());

        launcher.findViewById(R.id.main_collage).performClick();
        TestApp.idle();
        tap(1);
        // Activity back does the same: album to albums, then the gallery is hidden. The activity
        // keeps running and the fragment can still be found.
        launcher.onBackPressed();
        TestApp.idle();
        assertTrue("back from an album's photos shows the albums", gallery.isVisible());
        assertEquals(launcher.getString(R.string.bp_gallery_albums), gallery.headerText.getText().toString());
        launcher.onBackPressed();
        TestApp.idle();
        assertFalse(gallery.isVisible());
        assertFalse(launcher.isFinishing());
        assertNotNull(FragmentHelper.findGalleryFragment(launcher));
    }
}
