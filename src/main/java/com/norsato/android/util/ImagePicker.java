package com.norsato.android.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the result of an image picker into a file path, then calls back.
 */
public class ImagePicker {
    public interface ImagePickerCallback {
        void onImagePicked();
    }

    final Activity activity;
    ImagePickerCallback callback;
    public String path;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * A file Uri gives its path; a content Uri the media store's file path, or else a copy of its
     * content in the cache folder.
     */
    public void processResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return;
        path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
            } catch (Exception e) {
                // not a media store Uri: copied below
            }
            if (path == null) path = copyToCache(uri);
        }
        if (path != null && callback != null) callback.onImagePicked();
    }

    String copyToCache(Uri uri) {
        File target = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
