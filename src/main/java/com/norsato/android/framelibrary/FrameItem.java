package com.norsato.android.framelibrary;

/**
 * One frame: the background resource is the mask the photo is drawn into, the overlay is drawn on
 * top; the offsets place the mask inside the overlay, in overlay pixels.
 */
public class FrameItem {
    public int overlayResId;
    public int backgroundResId;
    public int offsetX;
    public int offsetY;

    public FrameItem(int overlayResId, int backgroundResId, int offsetX, int offsetY) {
        this.overlayResId = overlayResId;
        this.backgroundResId = backgroundResId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
