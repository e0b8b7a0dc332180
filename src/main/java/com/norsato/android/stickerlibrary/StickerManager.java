/*
 * Shows one StickerGalleryFragment under a fixed tag, hides it after a choice, a clear or a back
 * press, and adds one StickerItemView to the sticker container per picked sticker. The fragment is
 * looked up by tag before one is created, so a recreated activity reuses the existing gallery.
 * addSticker and restoreState each attach a new listener bound to the current activity and
 * container.
 */
package com.norsato.android.stickerlibrary;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

/**
 * Opens the sticker gallery and turns the stickers picked there into items on the photo.
 */
public class StickerManager {
    static final String TAG = "STICKER_GALLERY_FRAGMENT";
    StickerGalleryFragment gallery;

    /** Shows the gallery in the container with the given id, created the first time. */
    public void addSticker(FragmentActivity activity, ViewGroup stickerContainer, int containerId) {
        // The tag lookup runs only when no gallery is held, so after a recreation the existing
        // fragment is reused instead of a second one being added under the same tag.
        if (gallery == null) gallery = (StickerGalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (gallery == null) {
            gallery = new StickerGalleryFragment();
            activity.getSupportFragmentManager().beginTransaction().add(containerId, gallery, TAG).commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(gallery).commit();
        }
        // Replaced on every call so that placed stickers go to the container passed now.
        gallery.setListener(new PlaceStickersListener(activity, stickerContainer));
        // Counts only StickerItemView children; other views in the container are skipped.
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
        // False when no gallery was ever created or it is already hidden, so the caller can go on
        // with its own back handling.
        if (gallery == null || !gallery.isVisible()) return false;
        gallery.requireActivity().getSupportFragmentManager().beginTransaction().hide(gallery).commit();
        return true;
    }

    /** Joins a gallery kept across a recreation of the activity. */
    public void restoreState(FragmentActivity activity, ViewGroup stickerContainer) {
        gallery = (StickerGalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (gallery != null) gallery.setListener(new PlaceStickersListener(activity, stickerContainer));
    }

    class PlaceStickersListener implements StickerGalleryFragment.StickerSelectionListener {
        final FragmentActivity activity;
        final ViewGroup container;

        PlaceStickersListener(FragmentActivity activity, ViewGroup container) {
            this.activity = activity;
            this.container = container;
        }

        @Override public void onStickersSelected(StickerItem[] selectedStickers) {
            for (int i = 0; i < selectedStickers.length; i++) {
                // Each sticker is shifted by a twentieth of the width from the previous one: with
                // a 400 wide container the third sticker (i = 2) is centred 40 px right of and 40
                // px below the middle.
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
            // Hides the manager's current gallery field, not a fragment captured when this
            // listener was made.
            activity.getSupportFragmentManager().beginTransaction().hide(gallery).commit();
        }
    }
}
