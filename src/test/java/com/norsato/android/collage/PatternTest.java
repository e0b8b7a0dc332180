/*
 * Drives ArtActivity's pattern menu under Robolectric. start writes a 40 x 30 red and blue photo,
 * registers the media provider and opens the activity for that one photo. The tests tap items of
 * the menu and section recyclers, then read the centre pixel of the collage background. They cover
 * a built-in pattern and the clearing entry 0, pattern folders on storage, an image from the
 * system picker, and closing the pattern detail fragment before back finishes the activity.
 */
package com.norsato.android.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import beauty.camera.selfie.R;

import com.norsato.android.TestApp;
import com.norsato.android.fragment.PatternDetailFragment;
import com.norsato.android.helper.PatternManager;
import com.norsato.android.model.PatternItem;
import com.norsato.android.paths.DirectoryPaths;
import com.norsato.android.pattern.PatternRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternTest {
    ArtActivity art;

    ArtActivity start() throws Exception {
        TestApp.writePhoto("DCIM/photo.jpg", 40, 30, Color.RED, Color.BLUE);
        Robolectric.setupContentProvider(host.MediaStoreStandIn.class, "media");
        // The extras carry one photo: id 1 at orientation 0, as parallel arrays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtActivity.class)
                .putExtra("photo_id_list", new long[] {1}).putExtra("photo_orientation_list", new int[] {0});
        return art = Robolectric.buildActivity(ArtActivity.class, intent).setup().get();
    }

    static String patternFolder(String name) {
        // Folders under this path are what the pattern menu scans for folder sections.
        return DirectoryPaths.getStoragePath(RuntimeEnvironment.getApplication()) + "patterns/" + name;
    }

    static void tap(View recycler, int position) {
        // Expects the recycler's first child to hold a ViewGroup whose children are the item
        // views; position indexes those, and the looper is idled so the click's posted work runs.
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) recycler).getChildAt(0)).getChildAt(0);
        items.getChildAt(position).performClick();
        TestApp.idle();
    }

    void tapMenu(int position) {
        tap(art.findViewById(R.id.art_menu_recycler), position);
    }

    void tapSection(int position) {
        tap(art.findViewById(R.id.art_section_recycler), position);
    }

    int background() {
        // The cast expects a BitmapDrawable, so this is read only after a pattern or image has
        // been applied.
        Bitmap bitmap = ((BitmapDrawable) art.collage.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void builtInPatternBecomesTheBackgroundAndEntryZeroClearsIt() throws Exception {
        start();
        // Menu entry 2 opens the section list of the first built-in pattern set when no folder
        // sections exist.
        tapMenu(2);
        assertEquals(View.VISIBLE, art.findViewById(R.id.art_section_container).getVisibility());
        tapSection(1);
        assertEquals(0xFFB3E5FC, background());
        tapMenu(0);
        // Entry 0 removes the background entirely rather than setting a blank one.
        assertNull(art.collage.getBackground());
    }

    @Test
    public void folderPatternsAreTheirOwnSection() throws Exception {
        // Written under PhotoEditor/patterns on external storage, meant to be the same folder
        // patternFolder("Mine") points to, as the path assertion below checks.
        TestApp.writePhoto("PhotoEditor/patterns/Mine/one.jpg", 64, 64, Color.MAGENTA, Color.MAGENTA);
        new File(patternFolder("Empty")).mkdirs();
        new File(patternFolder("Notes")).mkdirs();
        try (FileWriter notes = new FileWriter(patternFolder("Notes/readme.txt"))) {
            notes.write("not a pattern");
        }
        start();
        List<PatternItem> menu = art.patternManager.patternAdapter.items;
        // Two fixed entries, one for the Mine folder and one per built-in resource; Empty has no
        // files and Notes only a text file, so neither adds an entry.
        assertEquals(2 + 1 + PatternRepository.patternResources.length, menu.size());
        assertTrue(menu.get(2).isPath);
        assertEquals(new File(patternFolder("Mine")).getAbsolutePath(), menu.get(2).path);
        tapMenu(2);
        tapSection(0);
        int pixel = background();
        // Magenta read back from JPEG: red and blue high, green low, with margins for compression
        // loss.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) > 200 && Color.green(pixel) < 50);
        // With the folder entry inserted at 2, the first built-in set moves to entry 3, and its
        // first pattern is expected to be 0xFFF8BBD0.
        tapMenu(3);
        tapSection(0);
        assertEquals(0xFFF8BBD0, background());
    }

    @Test
    public void ownImageFromThePickerBecomesTheBackground() throws Exception {
        String own = TestApp.writePhoto("DCIM/own.jpg", 200, 200, Color.YELLOW, Color.YELLOW);
        start();
        tapMenu(1);
        tapSection(0);
        ShadowActivity shadow = shadowOf(art);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The started intent is a chooser wrapping an ACTION_GET_CONTENT intent in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Answers the picker with a file Uri of the yellow 200 x 200 image.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(own))));
        int pixel = background();
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 50);
    }

    @Test
    public void closePatternDetailOnlyWhenItIsThere() throws Exception {
        start();
        // False when no detail fragment is present; true when it is, after which the fragment is
        // gone.
        assertFalse(PatternManager.closePatternDetail(art));
        art.getSupportFragmentManager().beginTransaction().add(R.id.art_section_container, new PatternDetailFragment(), "PatternDetailFragmentTAG").commit();
        TestApp.idle();
        assertTrue(PatternManager.closePatternDetail(art));
        TestApp.idle();
        assertNull(art.getSupportFragmentManager().findFragmentByTag("PatternDetailFragmentTAG"));
        // With no detail left to close, back finishes the activity.
        art.onBackPressed();
        assertTrue(art.isFinishing());
    }
}
