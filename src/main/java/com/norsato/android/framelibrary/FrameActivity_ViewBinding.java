/*
 * Butter Knife binding for FrameActivity. The constructor looks up five views by id in source and
 * assigns them to the activity's fields, and unbind sets those fields back to null. In each
 * lookup, the quoted string names the field for that call's error message.
 */
package com.norsato.android.framelibrary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import beauty.camera.selfie.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the five annotated view fields of FrameActivity from its window.
 */
public class FrameActivity_ViewBinding implements Unbinder {
    private FrameActivity target;

    public FrameActivity_ViewBinding(FrameActivity target, View source) {
        this.target = target;
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.textAndStickerViewContainer = Utils.findRequiredViewAsType(source, R.id.sticker_view_container, "field 'textAndStickerViewContainer'", FrameLayout.class);
        target.blurText = Utils.findRequiredViewAsType(source, R.id.pip_blur_text, "field 'blurText'", TextView.class);
    }

    @Override
    public void unbind() {
        FrameActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what marks these bindings as cleared.
        this.target = null;
        target.viewFlipper = null;
        target.mainLayout = null;
        target.mRecyclerView = null;
        target.textAndStickerViewContainer = null;
        target.blurText = null;
    }
}
