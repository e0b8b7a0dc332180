/*
 * Builds a storage path by joining the external storage root and the directory string, with no
 * separator added between them.
 */
package com.norsato.android.paths;

import android.content.Context;
import android.os.Environment;

import beauty.camera.selfie.R;

public class DirectoryPaths {
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().toString() + context.getString(R.string.directory);
    }
}
