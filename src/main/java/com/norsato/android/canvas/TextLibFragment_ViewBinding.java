/*
 * Butter Knife binding that looks up twelve required views in the source view, stores them in the
 * fragment's fields, and clears them on unbind. Each lookup throws if its id is missing or the
 * view has the wrong type, and names the field in the message. The constructor runs first, and
 * unbind may run only once per binding.
 */
package com.norsato.android.canvas;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import beauty.camera.selfie.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsato.android.widget.CustomEditText;

public class TextLibFragment_ViewBinding implements Unbinder {

    private TextLibFragment target;

    /**
     * The fragment is kept so unbind can later reach the same fields it filled here.
     */
    public TextLibFragment_ViewBinding(TextLibFragment targetView, View sourceView) {
        this.target = targetView;
        // The quoted field names are used only in the error message when a lookup fails.
        targetView.buttonAlign = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_align, "field 'buttonAlign'", ImageView.class);
        targetView.buttonBgColor = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_bg_color, "field 'buttonBgColor'", ImageView.class);
        targetView.buttonColor = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_color, "field 'buttonColor'", ImageView.class);
        targetView.buttonFont = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_font, "field 'buttonFont'", ImageView.class);
        targetView.buttonKeyboard = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_keyboard, "field 'buttonKeyboard'", ImageView.class);
        targetView.buttonOk = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_ok, "field 'buttonOk'", ImageView.class);
        // No type is requested here, so both container fields take the view as a plain View with
        // no cast check.
        targetView.containerBgColor = Utils.findRequiredView(sourceView, R.id.gridViewBackgroundColorContainer, "field 'containerBgColor'");
        targetView.editText = Utils.findRequiredViewAsType(sourceView, R.id.text_lib_edittext, "field 'editText'", CustomEditText.class);
        targetView.gridViewBgColors = Utils.findRequiredViewAsType(sourceView, R.id.gridViewBackgroundColor, "field 'gridViewBgColors'", GridView.class);
        targetView.gridViewColorContainer = Utils.findRequiredView(sourceView, R.id.gridViewColorContainer, "field 'gridViewColorContainer'");
        targetView.gridViewColors = Utils.findRequiredViewAsType(sourceView, R.id.gridViewColor, "field 'gridViewColors'", GridView.class);
        targetView.gridViewFont = Utils.findRequiredViewAsType(sourceView, R.id.gridview_font, "field 'gridViewFont'", GridView.class);
    }

    @Override
    public void unbind() {
        TextLibFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing it before the fields makes a second unbind throw instead of silently repeating
        // the work.
        this.target = null;
        // Nulling every field lets the fragment drop its references to the view hierarchy it was
        // bound to.
        target.buttonAlign = null;
        target.buttonBgColor = null;
        target.buttonColor = null;
        target.buttonFont = null;
        target.buttonKeyboard = null;
        target.buttonOk = null;
        target.containerBgColor = null;
        target.editText = null;
        target.gridViewBgColors = null;
        target.gridViewColorContainer = null;
        target.gridViewColors = null;
        target.gridViewFont = null;
    }
}
