/*
 * Helpers shared by the tests. writePhoto makes a two-colour JPEG on external storage,
 * startLauncher starts MainActivity with the privacy flag already set, and openEditor drives the
 * launcher's Edit button through a picker result into a set-up FrameActivity controller.
 * openEditor finds the photo's row in the media provider by its path, so the photo has to be
 * written before it is called.
 */
package com.norsato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.norsato.android.framelibrary.FrameActivity;
import com.norsato.android.helper.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Test helper: photos on external storage, and the app started as the launcher starts it. */
public class TestApp {
    /** Writes a JPEG of w x h: the left half in left, the right half in right. */
    public static String writePhoto(String relativePath, int w, int h, int left, int right) throws Exception {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // The right half starts at w / 2: for w = 40 it covers x 20..40. Saved as JPEG at quality
        // 95, the colours read back close to but not exactly the given values, so callers compare
        // channels with tolerance.
        canvas.drawRect(w / 2f, 0, w, h, paint);
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, past its privacy note. */
    public static MainActivity startLauncher() {
        // This first activity only supplies a Context for writing the preference; it is never set
        // up.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).get();
        PreferenceHelper.setPrivacyDialogShown(launcher, true);
        // This second activity runs its start-up with the flag already set, so no privacy dialog
        // appears, as LauncherTest checks for a second launch.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the editor from the launcher's Edit entry on the photo at path, picked from the media store. */
    public static ActivityController<FrameActivity> openEditor(String path) {
        Robolectric.setupContentProvider(host.MediaStoreStandIn.class, "media");
        MainActivity launcher = startLauncher();
        Uri picked = null;
        // Column 0 is read as the id and column 1 as the path; the loop keeps the last matching
        // row, and picked stays null when no row matches, leaving the result without data.
        try (Cursor cursor = launcher.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1).equals(path)) picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        launcher.findViewById(beauty.camera.selfie.R.id.main_edit).performClick();
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Answers the pick request with RESULT_OK and the found Uri; the launcher's reaction is
        // the editor intent taken next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadow.getNextStartedActivity();
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, editor).setup();
        // Lets work posted during the editor's start-up finish before the controller is returned.
        idle();
        return controller;
    }

    public static int color(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}
