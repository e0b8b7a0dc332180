package com.norsato.android.stickerdata;

import android.app.Activity;
import android.view.View;

import com.norsato.android.framelibrary.FrameItem;

import java.util.List;

/**
 * Both frames and createView yield null, so callers get no list and no view.
 */
public class PanelHelper {

    public static final List<FrameItem> frames = null;

    public static View createView(Activity context) {
        return null;
    }
}
