package com.norsato.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsato.android.gallery.GalleryItem;

import java.util.ArrayList;

/**
 * One photo of a list, shown large.
 */
public class FullscreenFragment extends f {
    ArrayList<GalleryItem> items;
    int galleryId;

    public static FullscreenFragment newInstance(ArrayList<GalleryItem> items, int galleryId) {
        FullscreenFragment fragment = new FullscreenFragment();
        fragment.items = items;
        fragment.galleryId = galleryId;
        return fragment;
    }

    @Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(h());
        image.setBackgroundColor(Color.BLACK);
        image.setClickable(true);
        int size = Math.max(i().getDisplayMetrics().widthPixels, i().getDisplayMetrics().heightPixels);
        if (items != null) image.setImageBitmap(items.get(galleryId).getThumbnail(size));
        return image;
    }
}
