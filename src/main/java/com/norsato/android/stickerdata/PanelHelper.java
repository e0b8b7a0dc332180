package com.norsato.android.stickerdata;

import android.app.Activity;
import android.view.View;

import com.norsato.android.framelibrary.FrameItem;

import beauty.camera.selfie.R;

import java.util.Arrays;
import java.util.List;

/**
 * frames lists the editor's frames, entry 0 being the no-frame entry; createView yields null, so
 * callers get no view.
 */
public class PanelHelper {

    public static final List<FrameItem> frames = Arrays.asList(
            new FrameItem(R.drawable.frame_none, R.drawable.frame_none, 0, 0),
            new FrameItem(R.drawable.frame_01, R.drawable.frame_01_mask, 60, 60),
            new FrameItem(R.drawable.frame_02, R.drawable.frame_02_mask, 50, 50),
            new FrameItem(R.drawable.frame_03, R.drawable.frame_03_mask, 40, 80));

    public static View createView(Activity context) {
        return null;
    }
}
