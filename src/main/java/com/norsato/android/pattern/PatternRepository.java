package com.norsato.android.pattern;

import android.app.Activity;

import beauty.camera.selfie.R;

import com.norsato.android.model.PatternItem;
import com.norsato.android.paths.DirectoryPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The collage background patterns: built-in groups, and folders of image files under the app's
 * folder.
 */
public class PatternRepository {
    public static final int[][] patternResources = {
            {R.drawable.pattern_dots_1, R.drawable.pattern_dots_2, R.drawable.pattern_dots_3},
            {R.drawable.pattern_stripes_1, R.drawable.pattern_stripes_2, R.drawable.pattern_stripes_3},
            {R.drawable.pattern_plain_1, R.drawable.pattern_plain_2, R.drawable.pattern_plain_3},
    };

    /** The image files of a folder, by name; null when it is not a folder. */
    public static ArrayList<PatternItem> loadPatterns(String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null) return null;
        Arrays.sort(files);
        ArrayList<PatternItem> patterns = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                patterns.add(new PatternItem(file.getAbsolutePath()));
            }
        }
        return patterns;
    }

    /**
     * The menu: entry 0 none, entry 1 the toolbar, then each pattern folder that holds images,
     * then one entry per built-in group.
     */
    public static ArrayList<PatternItem> loadCategories(Activity activity) {
        ArrayList<PatternItem> categories = new ArrayList<>();
        categories.add(new PatternItem(R.drawable.pattern_none));
        categories.add(new PatternItem(R.drawable.pattern_toolbar));
        File[] folders = new File(DirectoryPaths.getStoragePath(activity) + "patterns").listFiles();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                ArrayList<PatternItem> patterns = loadPatterns(folder.getAbsolutePath());
                if (patterns != null && !patterns.isEmpty()) categories.add(new PatternItem(folder.getAbsolutePath()));
            }
        }
        for (int[] group : patternResources) categories.add(new PatternItem(group[0]));
        return categories;
    }
}
