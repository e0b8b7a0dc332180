package com.norsato.android.model;

/**
 * A pattern, or a menu entry: a drawable, or an image file (or folder) on storage.
 */
public class PatternItem {
    public int resId;
    public boolean isPath;
    public String path;

    public PatternItem(int resId) {
        this.resId = resId;
    }

    public PatternItem(String path) {
        this.isPath = true;
        this.path = path;
    }
}
