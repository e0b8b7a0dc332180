package com.norsato.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All flags are kept in the private "NorsaTo" preferences file. An unset flag reads false, so
 * the privacy dialog counts as not shown on first run.
 */
public class PreferenceHelper {
    private static void putPreference(Context c, String key, boolean value) {
        SharedPreferences sp = c.getSharedPreferences("NorsaTo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background, but a read made right after it already sees the
        // new value in memory.
        editor.apply();
    }

    public static void setPrivacyDialogShown(Context c, boolean shown) {
        putPreference(c, "DialogPrivacy", shown);
    }

    public static boolean isPrivacyDialogShown(Context c) {
        return getPreference(c, "DialogPrivacy");
    }

    private static boolean getPreference(Context c, String key) {
        SharedPreferences sp = c.getSharedPreferences("NorsaTo", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
}
