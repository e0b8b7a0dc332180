/*
 * Robolectric tests that drive FrameActivity through its real views. Each test writes a 400×300
 * photo in red and blue, opens the editor on it, then clicks buttons, moves seek bars or sends
 * touch events. It checks the result by drawing editorView into a bitmap, or by reading the
 * activity's fields, dialogs, toasts and started intents. AsyncTasks run inline and click idles
 * the main looper, so every assertion can follow its action directly. The static helpers render,
 * maskPixel, assertColor, touch and saved are also used by PanelsTest and StickersTest.
 */
package com.norsato.android.framelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import beauty.camera.selfie.R;

import com.norsato.android.TestApp;
import com.norsato.android.activity.SaveActivity;
import com.norsato.android.stickerdata.PanelHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {
    /**
     * The photo's two colours: the assertions expect red on its left side and blue on its right.
     */
    static final int RED = Color.RED, BLUE = Color.BLUE;
    /**
     * Path of the written photo, reused by tests that build their own launch intent.
     */
    String photo;
    FrameActivity editor;

    @Before
    public void setUp() throws Exception {
        // Makes AsyncTask work run on the calling thread, so loading and saving have finished
        // before the next statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo = TestApp.writePhoto("DCIM/photo.jpg", 400, 300, RED, BLUE);
        editor = TestApp.openEditor(photo).get();
    }

    /** The editor as drawn on screen. */
    static Bitmap render(FrameActivity editor) {
        // Draws the view off screen at its laid-out size; before layout the size is zero and
        // createBitmap throws.
        View view = editor.editorView;
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    /** A point of the frame's mask, in mask fractions, on screen. */
    static int maskPixel(FrameActivity editor, Bitmap shown, float fx, float fy) {
        // Fractions are of the mask bitmap's size, so 0..1 lies inside the mask and negative
        // values fall outside it. For example, a 600-wide mask with fx −0.15 gives x = −90, a
        // point left of the mask where the frame itself is drawn.
        float[] p = {editor.backgroundBitmap.getWidth() * fx, editor.backgroundBitmap.getHeight() * fy};
        // stickerMatrix takes mask coordinates to editorView coordinates, so the point can be read
        // from the rendered bitmap.
        editor.stickerMatrix.mapPoints(p);
        // Truncates to whole pixels; a point mapped outside the bitmap makes getPixel throw.
        return shown.getPixel((int) p[0], (int) p[1]);
    }

    static void assertColor(int expected, int actual) {
        // Each of red, green and blue may differ by less than 40, which absorbs JPEG and scaling
        // error, and alpha is not compared. For example, 0xFFE01010 passes as RED, with
        // differences of 31, 16 and 16.
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * Assumes the list's first child is a scrolling container whose first child holds one view per
     * frame, so position indexes frames directly.
     */
    static void tapFrame(FrameActivity editor, int position) {
        ViewGroup scroller = (ViewGroup) editor.mRecyclerView.getChildAt(0);
        ((ViewGroup) scroller.getChildAt(0)).getChildAt(position).performClick();
    }

    void click(int id) {
        // Idling afterwards runs work posted by the click, such as fragment transactions and
        // delayed UI updates.
        editor.findViewById(id).performClick();
        TestApp.idle();
    }

    static void stopSeekBar(Activity activity, int id, int progress) {
        SeekBar bar = (SeekBar) activity.findViewById(id);
        // setProgress alone does not end a touch, so onStopTrackingTouch is called by hand to
        // reach the editor's release handling.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Builds one event carrying every given point, with pointer ids 0, 1, … in argument order;
     * action may include pointer-index bits.
     */
    static void touch(View view, int action, float[]... points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device, edge flags,
        // source and flags are all zero, and precision is 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * For a rotation plus uniform scale, atan2(skewY, scaleX) is the turn angle. A 90° turn has
     * scaleX 0 and skewY positive, giving 90. Flips change the sign pattern, so the result is only
     * meaningful as the tests use it.
     */
    static float rotation(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    @Test
    public void opensPhotoInFrameOneWithFramesList() {
        // With no selected_position extra the editor opens on frame index 1.
        assertEquals(1, editor.selectedFrame);
        assertEquals(PanelHelper.frames.size(), editor.mRecyclerView.getAdapter().getItemCount());
        Bitmap shown = render(editor);
        // Inside the mask the photo shows red on the left and blue on the right. Just outside it,
        // at −0.15 and −0.02, the test expects one fixed colour from this frame.
        assertColor(RED, maskPixel(editor, shown, 0.2f, 0.5f));
        assertColor(BLUE, maskPixel(editor, shown, 0.8f, 0.5f));
        assertColor(0xFF00897B, maskPixel(editor, shown, -0.15f, 0.5f));
        assertColor(0xFF00897B, maskPixel(editor, shown, -0.02f, 0.5f));
        // Each tool button needs a top icon, and its top padding, text height and bottom padding
        // must fit in the button's height.
        for (int id : new int[] {R.id.button_pip, R.id.button_pip_layout, R.id.button_pip_blender, R.id.button_pip_blur}) {
            Button tool = (Button) editor.findViewById(id);
            assertNotNull(tool.getCompoundDrawables()[1]);
            assertTrue(tool.getText() + " shows its word under its icon",
                    tool.getCompoundPaddingTop() + tool.getLayout().getHeight() + tool.getCompoundPaddingBottom() <= tool.getHeight());
        }
    }

    @Test
    public void unreadablePhotoShowsErrorAndFinishes() {
        // The path points to no file; MAX_SIZE is supplied like the normal launch does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("selectedImagePath", "/no/such.jpg").putExtra("MAX_SIZE", 600);
        // Only create runs, so the activity must give up during onCreate itself, with a toast.
        FrameActivity failed = Robolectric.buildActivity(FrameActivity.class, intent).create().get();
        assertTrue(failed.isFinishing());
        assertEquals(failed.getString(R.string.bp_save_image_lib_loading_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingFramesRedrawsThePhoto() {
        // Frame 2 has a different mask, so the photo is sampled nearer its edge, at 0.1, and the
        // frame colour at −0.13.
        tapFrame(editor, 2);
        assertEquals(2, editor.selectedFrame);
        Bitmap shown = render(editor);
        assertColor(RED, maskPixel(editor, shown, 0.1f, 0.5f));
        assertColor(0xFFFB8C00, maskPixel(editor, shown, -0.13f, 0.5f));

        // Frame 0 draws the photo through transformMatrix alone. The photo's 400×300 rectangle is
        // mapped to the screen and sampled 5 px inside its left and right edges.
        tapFrame(editor, 0);
        assertEquals(0, editor.selectedFrame);
        RectF photoOnScreen = new RectF(0, 0, 400, 300);
        editor.transformMatrix.mapRect(photoOnScreen);
        shown = render(editor);
        assertColor(RED, shown.getPixel((int) (photoOnScreen.left + 5), (int) photoOnScreen.centerY()));
        assertColor(BLUE, shown.getPixel((int) (photoOnScreen.right - 5), (int) photoOnScreen.centerY()));
    }

    @Test
    public void frameIndexIsClampedToTheList() {
        // Position 20 lies past the frame list, so it must clamp to the last index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("selectedImagePath", photo).putExtra("MAX_SIZE", 600).putExtra("selected_position", 20);
        FrameActivity clamped = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        assertEquals(PanelHelper.frames.size() - 1, clamped.selectedFrame);
    }

    @Test
    public void transformsRotateFlipResetDragPinchAndTurn() throws Exception {
        // Copied, because transformMatrix is changed in place by later steps.
        Matrix start = new Matrix(editor.transformMatrix);
        // The layout tools are page 1 of the flipper.
        click(R.id.button_pip_layout);
        assertEquals(1, editor.viewFlipper.getDisplayedChild());
        click(R.id.button_straighten_rotate_right);
        assertEquals(90, rotation(editor.transformMatrix), 0.01);
        click(R.id.button_straighten_rotate_left);
        // Starting from 90, two left turns of 90 give −90.
        click(R.id.button_straighten_rotate_left);
        assertEquals(-90, rotation(editor.transformMatrix), 0.01);
        click(R.id.button_straighten_flip_horizontal);
        click(R.id.button_straighten_flip_vertical);
        // Flipping both axes equals a half turn: −90 + 180 = 90.
        assertEquals(90, rotation(editor.transformMatrix), 0.01);
        // The reset must restore the starting matrix exactly; Matrix.equals compares all nine
        // values.
        click(R.id.nocrop_center);
        assertEquals(start, editor.transformMatrix);

        // Starting at the centre of the photo's bounds makes the touch land on the photo.
        float[] c = {editor.editorView.backgroundBounds.centerX(), editor.editorView.backgroundBounds.centerY()};
        touch(editor.editorView, MotionEvent.ACTION_DOWN, c);
        touch(editor.editorView, MotionEvent.ACTION_MOVE, new float[] {c[0] + 10, c[1] + 5});
        touch(editor.editorView, MotionEvent.ACTION_UP, new float[] {c[0] + 10, c[1] + 5});
        // After the reset, a drag of (10, 5) must be a pure screen translation of (10, 5).
        Matrix moved = new Matrix(start);
        moved.postTranslate(10, 5);
        assertEquals(moved, editor.transformMatrix);

        // scaleDetector is private and is read by reflection, so renaming the field breaks this
        // test.
        java.lang.reflect.Field detector = editor.editorView.getClass().getDeclaredField("scaleDetector");
        detector.setAccessible(true);
        android.view.ScaleGestureDetector scale = (android.view.ScaleGestureDetector) detector.get(editor.editorView);
        // Setting a factor of 2 on the shadow and calling onScale directly stands in for a real
        // pinch.
        shadowOf(scale).setScaleFactor(2f);
        shadowOf(scale).getListener().onScale(scale);
        RectF photoOnScreen = new RectF(0, 0, 400, 300);
        editor.transformMatrix.mapRect(photoOnScreen);
        RectF before = new RectF(0, 0, 400, 300);
        moved.mapRect(before);
        // A factor of 2 doubles the on-screen width: a photo 300 px wide becomes 600 px, within
        // 0.5.
        assertEquals(before.width() * 2, photoOnScreen.width(), 0.5);

        // Two pointers 100 px apart on a horizontal line through the centre.
        float[] a = {c[0] - 50, c[1]}, b = {c[0] + 50, c[1]};
        touch(editor.editorView, MotionEvent.ACTION_DOWN, a);
        // The second pointer goes down at index 1, held in the action's pointer-index bits.
        touch(editor.editorView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
        // Moving by ±1 vertically tilts the line by atan2(−2, 100), about −1.1°. That is close
        // enough to 0 to snap to 0 and raise the snapped flag.
        touch(editor.editorView, MotionEvent.ACTION_MOVE, new float[] {c[0] - 50, c[1] + 1}, new float[] {c[0] + 50, c[1] - 1});
        assertTrue("small turns near a right angle hold and show the guides", editor.editorView.snapped);
        assertEquals(0, rotation(editor.transformMatrix), 0.01);
        // Offsets of ±43 and ∓25 tilt the line by atan2(−50, 86), about −30.2°, which is past the
        // snap range. Only the magnitude is checked, because the sign depends on how the view
        // applies the angle.
        touch(editor.editorView, MotionEvent.ACTION_MOVE, new float[] {c[0] - 43, c[1] + 25}, new float[] {c[0] + 43, c[1] - 25});
        assertEquals(30, Math.abs(rotation(editor.transformMatrix)), 1);
        assertFalse(editor.editorView.snapped);
    }

    @Test
    public void blendBarsFadeFrameAndPhotoAndBlurBarBlurs() {
        // The blend tools are page 2 of the flipper.
        click(R.id.button_pip_blender);
        assertEquals(2, editor.viewFlipper.getDisplayedChild());
        // A foreground value of 0 makes the frame fully transparent at the sampled point while the
        // masked photo stays red.
        stopSeekBar(editor, R.id.skb_pip_foreground, 0);
        Bitmap shown = render(editor);
        assertEquals("the frame fades out", 0, Color.alpha(maskPixel(editor, shown, -0.15f, 0.5f)));
        assertColor(RED, maskPixel(editor, shown, 0.2f, 0.5f));
        // A background value of 0 hides the photo. The value is then restored to 255 so the blur
        // checks below see the photo.
        stopSeekBar(editor, R.id.skb_pip_background, 0);
        shown = render(editor);
        assertEquals("the photo fades out", 0, Color.alpha(maskPixel(editor, shown, 0.2f, 0.5f)));
        stopSeekBar(editor, R.id.skb_pip_background, 255);

        click(R.id.button_pip_blur);
        assertEquals(3, editor.viewFlipper.getDisplayedChild());
        // A progress of 60 is shown as 15, and the same 15 becomes blurRadius.
        stopSeekBar(editor, R.id.pip_blur_seek_bar, 60);
        assertEquals("15", ((TextView) editor.findViewById(R.id.pip_blur_text)).getText().toString());
        assertEquals(15, editor.editorView.blurRadius);
        // (200, 150) is the centre of the 400×300 photo, where red meets blue, so blurring must
        // carry both colours there.
        int middle = editor.effectBitmap.getPixel(200, 150);
        assertTrue("red and blue mix at the edge", Color.red(middle) > 60 && Color.blue(middle) > 60);
    }

    /** Picks the replace dialog's choice and returns the image at path to the editor. */
    void replace(int choice, String path) {
        // Choice 1 puts the picked image behind the frame, and choice 0 replaces the photo, as the
        // test below expects.
        click(R.id.button_pip_replace);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(choice);
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The started intent is a chooser; the GET_CONTENT request travels inside its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Returns the file as a file: Uri with RESULT_OK, as a picker would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    @Test
    public void replaceSwapsPhotoOrShowsBlurredBackgroundBehindFrame() throws Exception {
        String green = TestApp.writePhoto("DCIM/green.jpg", 300, 300, Color.GREEN, Color.GREEN);
        String yellow = TestApp.writePhoto("DCIM/yellow.jpg", 300, 200, Color.YELLOW, Color.YELLOW);
        // The yellow image becomes the background, yet originalBitmap must stay usable, and
        // sourceBitmap comes out square.
        replace(1, yellow);
        assertFalse("the photo survives the first background choice", editor.originalBitmap.isRecycled());
        assertEquals(editor.sourceBitmap.getWidth(), editor.sourceBitmap.getHeight());
        // Hiding the frame lets the background show just outside the mask, at −0.1.
        stopSeekBar(editor, R.id.skb_pip_foreground, 0);
        Bitmap shown = render(editor);
        assertColor(RED, maskPixel(editor, shown, 0.2f, 0.5f));
        assertColor(Color.YELLOW, maskPixel(editor, shown, -0.1f, 0.5f));

        replace(0, green);
        shown = render(editor);
        assertColor(Color.GREEN, maskPixel(editor, shown, 0.5f, 0.5f));
        // The new photo's centre, in its own pixels, is mapped before and after a right turn.
        // Equal results mean the turn pivots on that centre.
        float[] middle = {editor.originalBitmap.getWidth() / 2f, editor.originalBitmap.getHeight() / 2f}, turned = middle.clone();
        editor.transformMatrix.mapPoints(middle);
        click(R.id.button_pip_layout);
        click(R.id.button_straighten_rotate_right);
        editor.transformMatrix.mapPoints(turned);
        assertEquals("the new photo turns about its own middle", middle[0], turned[0], 0.5);
        assertEquals(middle[1], turned[1], 0.5);
    }

    /**
     * listFiles returns null for a missing folder or a plain file, and that case is turned into an
     * empty array.
     */
    static File[] saved(Activity activity) {
        File[] files = new File(com.norsato.android.paths.DirectoryPaths.getStoragePath(activity)).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveAsksPermissionThenWritesImageAndOpensSaveScreen() {
        // Without the permission, the first save writes nothing and requests
        // WRITE_EXTERNAL_STORAGE instead.
        click(R.id.button_save_pip_image);
        assertEquals(0, saved(editor).length);
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The permission is granted first, then the result is fed back with the same request code
        // so the save resumes.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onRequestPermissionsResult(shadowOf(editor).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        TestApp.idle();

        File[] files = saved(editor);
        assertEquals(1, files.length);
        // With a fully opaque frame the image is written as JPEG.
        assertTrue(files[0].getName().endsWith(".jpg"));
        Bitmap image = BitmapFactory.decodeFile(files[0].getPath());
        // The checks use fractions of the saved size, since its scale is not fixed. For example,
        // at width 800 the last check reads x = 110, inside the frame band.
        assertColor(RED, image.getPixel(image.getWidth() / 3, image.getHeight() / 2));
        assertColor(BLUE, image.getPixel(image.getWidth() * 2 / 3, image.getHeight() / 2));
        assertColor(0xFF00897B, image.getPixel(2, image.getHeight() / 2));
        assertColor(0xFF00897B, image.getPixel(image.getWidth() * 55 / 400, image.getHeight() / 2));

        // A successful save opens SaveActivity with the file path and should_show_ads set.
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(files[0].getPath(), open.getStringExtra("imagePath"));
        assertTrue(open.getBooleanExtra("should_show_ads", false));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
        assertNotNull(((android.widget.ImageView) save.findViewById(R.id.save_image)).getDrawable());
        assertEquals("Image saved to /PhotoEditor/", ((TextView) save.findViewById(R.id.save_message)).getText().toString());
        // Sharing starts a chooser whose inner intent carries the twitter_message extra as its
        // text.
        save.findViewById(R.id.save_share).performClick();
        Intent share = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getStringExtra("twitter_message"), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, ((ViewGroup) save.findViewById(R.id.save_ad_container)).getChildCount());
    }

    @Test
    public void saveFormatAndPermissionBranches() throws Exception {
        // A plain file at the folder's path makes the folder impossible to create, so the write
        // fails; createNewFile returning true shows the path was free.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(com.norsato.android.paths.DirectoryPaths.getStoragePath(editor));
        folder.getParentFile().mkdirs();
        assertTrue("a file stands where the folder goes", folder.createNewFile());
        // Clearing earlier started activities makes the null check below see only this save.
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.button_save_pip_image);
        assertNull("a failed write opens no save screen", shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.save_image_lib_save_error_message), ShadowToast.getTextOfLatestToast());
        // The file is removed so the next save can create the folder.
        folder.delete();

        // At 128 the frame is half transparent, and the image must keep alpha, so it is written as
        // PNG.
        stopSeekBar(editor, R.id.skb_pip_foreground, 128);
        click(R.id.button_save_pip_image);
        assertTrue("a faded frame needs PNG", saved(editor)[0].getName().endsWith(".png"));

        // With the permission denied and a rationale requested, a save shows the rationale dialog
        // before any permission request.
        shadowOf(editor.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(R.id.button_save_pip_image);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.permission_write_storage_rationale), shadowOf(rationale).getMessage().toString());
        assertNull(shadowOf(editor).getLastRequestedPermission());
        // Declining the rationale makes no request at all.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertNull(shadowOf(editor).getLastRequestedPermission());

        click(R.id.button_save_pip_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertNotNull(request);
        // A denied result writes nothing, so only the PNG from earlier remains.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        TestApp.idle();
        assertEquals(1, saved(editor).length);
    }

    /**
     * Returns the newest dialog after checking that it asks whether to save before leaving.
     */
    AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.bp_save_image_lib_save_image_message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void exitAsksToSaveAndBackPressGoesToEmptyPageFirst() {
        click(R.id.button_cancel_pip_image);
        // The negative answer keeps the editor open.
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(editor.isFinishing());

        // Clearing dialogs makes the null check below prove that the back press showed none.
        ShadowDialog.reset();
        // The first back press only moves the flipper to page 4; the second asks to save, and the
        // neutral answer leaves without writing.
        editor.onBackPressed();
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
        assertNull(ShadowDialog.getLatestDialog());
        editor.onBackPressed();
        exitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        assertTrue(editor.isFinishing());
        assertEquals(0, saved(editor).length);
    }

    @Test
    public void exitWithSaveWritesImageAndFinishes() {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.button_cancel_pip_image);
        // With the permission granted, the positive answer saves, finishes and shows a toast.
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(1, saved(editor).length);
        assertTrue(editor.isFinishing());
        assertNotEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
