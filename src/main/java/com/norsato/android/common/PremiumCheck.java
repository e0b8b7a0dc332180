package com.norsato.android.common;

import android.content.Context;

/**
 * The purchase check. No purchase can be made in this build, so the user is never premium.
 */
public class PremiumCheck {
    public static boolean isPremium(Context context) {
        return false;
    }
}
