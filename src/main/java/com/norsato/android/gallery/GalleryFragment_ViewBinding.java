/*
 * Looks up the fragment's header, footer and action views in a given root view and stores them in
 * the fragment's fields, then clears those fields again on unbind. The constructor must run before
 * the fields are read. unbind may succeed only once per binding, because it nulls the target and
 * throws on a second call.
 */
package com.norsato.android.gallery;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.camera.selfie.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GalleryFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only while it is bound; null marks the bindings as cleared, which unbind
     * checks.
     */
    private GalleryFragment target;

    public GalleryFragment_ViewBinding(GalleryFragment galleryFragment, View view) {
        this.target = galleryFragment;
        // Each required lookup fails with a message naming the field if its id is absent, so the
        // layout must contain all eight views.
        galleryFragment.buttonFooterCounter = Utils.findRequiredViewAsType(view, R.id.button_footer_count, "field 'buttonFooterCounter'", Button.class);
        // Kept as a plain View with no type check.
        galleryFragment.buttonHeaderBack = Utils.findRequiredView(view, R.id.gallery_header_back_button, "field 'buttonHeaderBack'");
        galleryFragment.deleteAllTv = Utils.findRequiredViewAsType(view, R.id.gallery_delete_all, "field 'deleteAllTv'", TextView.class);
        galleryFragment.footer = Utils.findRequiredViewAsType(view, R.id.selected_image_linear, "field 'footer'", LinearLayout.class);
        galleryFragment.headerText = Utils.findRequiredViewAsType(view, R.id.textView_header, "field 'headerText'", TextView.class);
        galleryFragment.maxTv = Utils.findRequiredViewAsType(view, R.id.gallery_max, "field 'maxTv'", TextView.class);
        galleryFragment.nextTv = Utils.findRequiredViewAsType(view, R.id.gallery_next, "field 'nextTv'", ImageButton.class);
        galleryFragment.removeAllTv = Utils.findRequiredViewAsType(view, R.id.gallery_remove_all, "field 'removeAllTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GalleryFragment galleryFragment = this.target;
        if (galleryFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw instead of running again.
        this.target = null;
        // Nulling every field releases the fragment's references to the views.
        galleryFragment.buttonFooterCounter = null;
        galleryFragment.buttonHeaderBack = null;
        galleryFragment.deleteAllTv = null;
        galleryFragment.footer = null;
        galleryFragment.headerText = null;
        galleryFragment.maxTv = null;
        galleryFragment.nextTv = null;
        galleryFragment.removeAllTv = null;
    }
}
