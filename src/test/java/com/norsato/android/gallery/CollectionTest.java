/*
 * Robolectric tests of the launcher's collection of saved images. setUp runs AsyncTask work inline
 * and registers a media provider. saveFromEditor builds a photo, saves it from FrameActivity and
 * returns the path the editor passes on. Tests check newest-first order, opening and closing a
 * full-screen view, and which files in the storage folder are listed.
 */
package com.norsato.android.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import beauty.camera.selfie.R;

import com.norsato.android.MainActivity;
import com.norsato.android.TestApp;
import com.norsato.android.framelibrary.FrameActivity;
import com.norsato.android.helper.FragmentHelper;
import com.norsato.android.paths.DirectoryPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionTest {
    MainActivity launcher;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // host.MediaStoreStandIn answers the "media" authority, the one MediaStore content URIs
        // use, so the app's media queries reach it.
        Robolectric.setupContentProvider(host.MediaStoreStandIn.class, "media");
    }

    /**
     * Each call starts a new MainActivity and replaces launcher, then opens the collection and
     * returns the fragment the helper finds.
     */
    CollectionFragment openCollection() {
        launcher = TestApp.startLauncher();
        launcher.findViewById(R.id.main_my_photos).performClick();
        TestApp.idle();
        return FragmentHelper.findCollectionFragment(launcher);
    }

    /**
     * The saved path is read from the imagePath extra of the activity the editor starts after
     * saving.
     */
    static String saveFromEditor(int left, int right) throws Exception {
        String photo = TestApp.writePhoto("DCIM/photo.jpg", 400, 300, left, right);
        FrameActivity editor = TestApp.openEditor(photo).get();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.button_save_pip_image).performClick();
        TestApp.idle();
        return shadowOf(editor).getNextStartedActivity().getStringExtra("imagePath");
    }

    @Test
    public void savedImagesNewestFirstAndFullScreenView() throws Exception {
        String older = saveFromEditor(Color.RED, Color.RED);
        Thread.sleep(20);
        String newer = saveFromEditor(Color.BLUE, Color.BLUE);
        // Sets newer's timestamp one second after older's, so the order asserted below does not
        // depend on clock resolution.
        new File(newer).setLastModified(new File(older).lastModified() + 1000);
        CollectionFragment collection = openCollection();
        assertEquals(2, collection.items.size());
        assertEquals(newer, collection.items.get(0).getName());
        assertEquals(older, collection.items.get(1).getName());

        GridView grid = (GridView) collection.getView().findViewById(R.id.gridView);
        // The grid has child views only after measure and layout; at 320 by 400 it holds the two
        // cells tapped below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        TestApp.idle();
        // Position 1 is the older, all-red save, so the full-screen center pixel must be red
        // within 40.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        TestApp.idle();
        ImageView full = (ImageView) FragmentHelper.findFullscreenFragment(launcher).getView();
        Bitmap shown = ((BitmapDrawable) full.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertEquals(255, Color.red(pixel), 40);
        assertEquals(0, Color.blue(pixel), 40);

        // Back closes only the full-screen view; the close button then removes the collection.
        launcher.onBackPressed();
        TestApp.idle();
        assertNull(FragmentHelper.findFullscreenFragment(launcher));
        assertNotNull(FragmentHelper.findCollectionFragment(launcher));
        collection.getView().findViewById(R.id.collection_close).performClick();
        TestApp.idle();
        assertNull(FragmentHelper.findCollectionFragment(launcher));
    }

    @Test
    public void onlyImagesDirectlyInTheFolderAreListed() throws Exception {
        assertEquals(0, openCollection().items.size());
        String folder = DirectoryPaths.getStoragePath(launcher);
        // One image sits in a subfolder, one sits directly in the storage folder, and one file is
        // text; only 1.png must be listed. The assertion relies on getStoragePath ending in a
        // separator and naming the folder that PhotoEditor/ reaches.
        TestApp.writePhoto("PhotoEditor/patterns/Mine/p.jpg", 20, 20, Color.RED, Color.RED);
        TestApp.writePhoto("PhotoEditor/1.png", 20, 20, Color.RED, Color.RED);
        try (FileWriter notes = new FileWriter(folder + "notes.txt")) {
            notes.write("not an image");
        }
        // A fresh collection is opened on a new launcher after the files are written.
        launcher.onBackPressed();
        TestApp.idle();
        CollectionFragment collection = openCollection();
        assertEquals(1, collection.items.size());
        assertEquals(folder + "1.png", collection.items.get(0).getName());
        assertNotNull(collection.items.get(0).getAlbumCover());
    }
}
