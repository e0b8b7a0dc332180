package com.norsato.android.stickerlibrary;

import android.support.v4.app.g;
import android.view.ViewGroup;

/**
 * Opens the sticker gallery and turns the stickers picked there into items on the photo.
 */
public class StickerManager {
    static final String TAG = "STICKER_GALLERY_FRAGMENT";
    StickerGalleryFragment gallery;

    /** Shows the gallery in the container with the given id, created the first time. */
    public void addSticker(g activity, ViewGroup stickerContainer, int containerId) {
        if (gallery == null) gallery = (StickerGalleryFragment) activity.f().a(TAG);
        if (gallery == null) {
            gallery = new StickerGalleryFragment();
            activity.f().a().a(containerId, gallery, TAG).c();
        } else {
            activity.f().a().c(gallery).c();
        }
        gallery.setListener(new PlaceStickersListener(activity, stickerContainer));
        gallery.setSelectedCount(stickerCount(stickerContainer));
        activity.findViewById(containerId).bringToFront();
    }

    static int stickerCount(ViewGroup container) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof StickerItemView) count++;
        }
        return count;
    }

    /** Closes an open gallery; says whether it did. */
    public boolean handleBackPress() {
        if (gallery == null || !gallery.isVisible()) return false;
        gallery.h().f().a().b(gallery).c();
        return true;
    }

    /** Joins a gallery kept across a recreation of the activity. */
    public void restoreState(g activity, ViewGroup stickerContainer) {
        gallery = (StickerGalleryFragment) activity.f().a(TAG);
        if (gallery != null) gallery.setListener(new PlaceStickersListener(activity, stickerContainer));
    }

    class PlaceStickersListener implements StickerGalleryFragment.StickerSelectionListener {
        final g activity;
        final ViewGroup container;

        PlaceStickersListener(g activity, ViewGroup container) {
            this.activity = activity;
            this.container = container;
        }

        @Override public void onStickersSelected(StickerItem[] selectedStickers) {
            for (int i = 0; i < selectedStickers.length; i++) {
                float shift = i * container.getWidth() / 20f;
                container.addView(new StickerItemView(activity, selectedStickers[i].resId,
                        container.getWidth() / 2f + shift, container.getHeight() / 2f + shift));
            }
            close();
        }

        @Override public void onClearRequested() {
            close();
        }

        void close() {
            activity.f().a().b(gallery).c();
        }
    }
}
