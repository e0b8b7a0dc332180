/*
 * Shows one GalleryItem of a list, by index, as a clickable image on black, sized from the longer
 * screen side.
 */
package com.norsato.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsato.android.gallery.GalleryItem;

import java.util.ArrayList;

/**
 * One photo of a list, shown large.
 */
public class FullscreenFragment extends Fragment {
    ArrayList<GalleryItem> items;
    int galleryId;

    public static FullscreenFragment newInstance(ArrayList<GalleryItem> items, int galleryId) {
        FullscreenFragment fragment = new FullscreenFragment();
        fragment.items = items;
        fragment.galleryId = galleryId;
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setBackgroundColor(Color.BLACK);
        // A clickable view consumes touches, so they do not reach views beneath this one.
        image.setClickable(true);
        // Asking for the longer side makes the image large enough in either orientation.
        int size = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // With no list set, the view stays plain black.
        if (items != null) image.setImageBitmap(items.get(galleryId).getThumbnail(size));
        return image;
    }
}
