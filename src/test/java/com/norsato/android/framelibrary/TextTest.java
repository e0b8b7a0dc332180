/*
 * Robolectric tests of the editor's text items. setUp writes a 400x300 photo, opens FrameActivity
 * on it, and makes AsyncTask work run inline. Helpers click views by id and then idle, pick grid
 * items, type into the panel's EditText, and collect TextData from the TextItemView children of
 * textAndStickerViewContainer. Tests add texts through the panel tagged TEXT_LIB_FRAGMENT, close
 * it with back, recreate the activity and save. Two further tests check TextData parceling and
 * TextStickerManager.drawText alignment on bitmaps directly.
 */
package com.norsato.android.framelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.GridView;

import beauty.camera.selfie.R;

import com.norsato.android.TestApp;
import com.norsato.android.canvas.TextData;
import com.norsato.android.canvas.TextItemView;
import com.norsato.android.canvas.TextStickerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
    ActivityController<FrameActivity> controller;
    FrameActivity editor;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work then runs on the calling thread, so anything a click starts in the
        // background is finished when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String photo = TestApp.writePhoto("DCIM/photo.jpg", 400, 300, Color.RED, Color.BLUE);
        controller = TestApp.openEditor(photo);
        editor = controller.get();
    }

    /**
     * TestApp.idle() runs after every click, so the next step reads the screen only after that has
     * happened.
     */
    void click(int id) {
        editor.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * The item click passes a null view and uses the position as the id too. It does not idle; the
     * click that follows does.
     */
    void choose(int gridId, int position) {
        ((GridView) editor.findViewById(gridId)).performItemClick(null, position, position);
    }

    void type(String text) {
        ((EditText) editor.findViewById(R.id.text_lib_edittext)).setText(text);
    }

    /**
     * Gathers the TextData of TextItemView children in child order and skips every other child.
     * The tests rely on that order when they use get(0) and get(1).
     */
    List<TextData> texts() {
        List<TextData> texts = new ArrayList<>();
        for (int i = 0; i < editor.textAndStickerViewContainer.getChildCount(); i++) {
            if (editor.textAndStickerViewContainer.getChildAt(i) instanceof TextItemView) {
                texts.add(((TextItemView) editor.textAndStickerViewContainer.getChildAt(i)).getTextData());
            }
        }
        return texts;
    }

    boolean panelVisible() {
        // Looks the panel up by its tag in the framework fragment manager. If the panel was never
        // added, this throws NullPointerException.
        return editor.getFragmentManager().findFragmentByTag("TEXT_LIB_FRAGMENT").isVisible();
    }

    @Test
    public void addTextWithItsChoicesAndSaveShowsIt() {
        click(R.id.button_pip_text);
        type("Hello");
        click(R.id.text_lib_font);
        choose(R.id.gridview_font, 1);
        click(R.id.text_lib_color);
        choose(R.id.gridViewColor, 1);
        click(R.id.text_lib_bg_color);
        choose(R.id.gridViewBackgroundColor, 5);
        click(R.id.text_lib_align);
        click(R.id.text_lib_ok);
        // OK hides the panel. The choices made above (font position 1, color position 1,
        // background position 5 and one align click) give the first text the values asserted
        // below.
        assertFalse(panelVisible());
        TextData text = texts().get(0);
        assertEquals("Hello", text.text);
        assertEquals("fonts/DejaVuSerif.ttf", text.font);
        assertEquals(Color.BLACK, text.color);
        assertEquals(Color.YELLOW, text.backgroundColor);
        assertEquals(TextData.ALIGN_RIGHT, text.align);

        click(R.id.button_pip_text);
        type("World");
        click(R.id.text_lib_ok);
        assertEquals(2, texts().size());
        assertEquals("World", texts().get(1).text);

        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.button_save_pip_image);
        Bitmap image = BitmapFactory.decodeFile(FrameActivityTest.saved(editor)[0].getPath());
        int yellow = 0;
        // Checks every second column and row for near-yellow pixels: red and green over 220, blue
        // under 40. The photo's pure red and pure blue both fail, so any hits come from the yellow
        // text background.
        for (int x = 0; x < image.getWidth(); x += 2) {
            for (int y = 0; y < image.getHeight(); y += 2) {
                int c = image.getPixel(x, y);
                if (Color.red(c) > 220 && Color.green(c) > 220 && Color.blue(c) < 40) yellow++;
            }
        }
        assertTrue("the text is in the saved image: " + yellow, yellow > 200);
    }

    @Test
    public void backWhileEditingDropsAnEmptyTextAndKeepsATypedOne() {
        click(R.id.button_pip_text);
        // Back with nothing typed must close the panel, add no text and show no dialog.
        editor.onBackPressed();
        TestApp.idle();
        assertFalse(panelVisible());
        assertTrue(texts().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        click(R.id.button_pip_text);
        type("Kept");
        editor.onBackPressed();
        TestApp.idle();
        assertFalse(panelVisible());
        assertEquals("Kept", texts().get(0).text);
    }

    @Test
    public void textItemsSurviveRecreation() {
        click(R.id.button_pip_text);
        type("Again");
        click(R.id.text_lib_ok);
        controller.recreate();
        // recreate() replaces the activity, so without re-reading it, texts() would query the
        // destroyed instance.
        editor = controller.get();
        TestApp.idle();
        assertEquals(1, texts().size());
        assertEquals("Again", texts().get(0).text);
        click(R.id.button_pip_text);
        type("More");
        click(R.id.text_lib_ok);
        assertEquals(2, texts().size());
    }

    @Test
    public void textDataSurvivesAParcel() {
        TextData text = new TextData();
        text.text = "a\nb";
        text.color = Color.RED;
        text.backgroundColor = Color.BLUE;
        text.font = "fonts/DejaVuSans.ttf";
        text.align = TextData.ALIGN_LEFT;
        // The view is built only for what it does to text; the transform of text is compared after
        // the round trip.
        new TextItemView(editor, text, 50, 60);
        Parcel parcel = Parcel.obtain();
        text.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TextData back = TextData.CREATOR.createFromParcel(parcel);
        assertEquals(text.text, back.text);
        assertEquals(text.color, back.color);
        assertEquals(text.backgroundColor, back.backgroundColor);
        assertEquals(text.font, back.font);
        assertEquals(text.align, back.align);
        assertTrue(text.getTransform().hasSameValues(back.getTransform()));
    }

    /** The first column with ink on the first line. */
    static int firstInk(TextData text) {
        // Draws at width 320 into a 320x200 bitmap, then scans columns left to right over the top
        // 30 rows. Returns the first column with alpha over 128, or -1 if there is none.
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        TextStickerManager.drawText(new Canvas(bitmap), text, 320);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 30; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) return x;
            }
        }
        return -1;
    }

    @Test
    public void drawTextPlacesLinesByAlignment() {
        TextData text = new TextData();
        // One narrow i sits above ten of them, so the first line is much shorter than the second
        // and its start column moves with alignment.
        text.text = "i\niiiiiiiiii";
        text.align = TextData.ALIGN_LEFT;
        int left = firstInk(text);
        text.align = TextData.ALIGN_CENTER;
        int center = firstInk(text);
        text.align = TextData.ALIGN_RIGHT;
        int right = firstInk(text);
        assertTrue(left < 5);
        assertTrue(center > left + 10);
        assertTrue(right > center + 10);
    }
}
