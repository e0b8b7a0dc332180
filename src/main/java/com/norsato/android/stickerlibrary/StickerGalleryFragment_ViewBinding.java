/*
 * Binds the six annotated views of StickerGalleryFragment from the inflated root view;
 * ButterKnife's required-view lookups throw if an id is absent or has the wrong type. unbind nulls
 * the same fields and drops the target, so a second call throws instead of clearing anything
 * again.
 */
package com.norsato.android.stickerlibrary;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import beauty.camera.selfie.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StickerGalleryFragment_ViewBinding implements Unbinder {
  private StickerGalleryFragment target;

  public StickerGalleryFragment_ViewBinding(StickerGalleryFragment target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.layout_gallery_fragment_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.textView_header, "field 'headerText'", TextView.class);
    target.navList = Utils.findRequiredViewAsType(source, R.id.sticker_nav_drawer, "field 'navList'", ListView.class);
    // Looked up without a type check because the field's type is plain View.
    target.progressBar = Utils.findRequiredView(source, R.id.progress_download, "field 'progressBar'");
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_button, "field 'toggleButton'", ImageView.class);
    target.mLlBackground = Utils.findRequiredViewAsType(source, R.id.grid_content_layout, "field 'mLlBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StickerGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the null check.
    this.target = null;

    target.drawerLayout = null;
    target.headerText = null;
    target.navList = null;
    target.progressBar = null;
    target.toggleButton = null;
    target.mLlBackground = null;
  }
}
