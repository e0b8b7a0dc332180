/*
 * Launches MainActivity under Robolectric with native graphics and the media provider registered,
 * then renders its decor view, plus any showing dialog, into a PNG under target/screens and prints
 * the path.
 */
package com.norsato.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher under Robolectric, the host here, and writes its window (with a dialog on
 * top, if one shows) to target/screens/launcher.png: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Registers host.MediaStoreStandIn under the "media" authority so the launcher's queries
        // to the media store resolve in the test.
        Robolectric.setupContentProvider(host.MediaStoreStandIn.class, "media");
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen written to " + writeScreen(launcher, "launcher"));
    }

    /** Draws the activity's window and any dialog over it into target/screens/NAME.png. */
    public static String writeScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.findViewById(android.R.id.content);
            int[] at = new int[2];
            dialogView.getLocationInWindow(at);
            // Dims the whole screen with black at alpha 0x66 before the dialog is drawn over it.
            canvas.drawColor(0x66000000);
            // Centres the dialog in the window: a 1080 x 1920 window with a 900 x 600 dialog gives
            // a shift of (90, 660).
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            // The clip keeps the white fill and the dialog drawing inside the dialog's own
            // rectangle, giving its content an opaque background.
            canvas.clipRect(0, 0, dialogView.getWidth(), dialogView.getHeight());
            canvas.drawColor(0xFFFFFFFF);
            dialogView.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        // Creates target/screens on the first run, so the file can be opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
