package com.norsato.android.stickerlibrary;

/**
 * One sticker of the gallery: its drawable and how often it is picked.
 */
public class StickerItem {
    public final int resId;
    public int selectCount = 0;
    public boolean enabled = true;

    public StickerItem(int resId) {
        this.resId = resId;
    }
}
