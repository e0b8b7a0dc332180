/*
 * Plain holder for one drawer entry: its title, icon resource, numeric id and the new-badge flag
 * that StickerNavAdapter reads.
 */
package com.norsato.android.stickerlibrary;

public class StickerNavItem {
    boolean featured = false ;
    String title ;
    int iconRes ;
    int id = 0 ;
    boolean disabled = false ;
    boolean showNewBadge = false ;

    public void setShowNewBadge(boolean showNewBadge) {
        this.showNewBadge = showNewBadge ;
    }

    public StickerNavItem(String title, int iconRes, int id) {
        this.title = title ;
        this.iconRes = iconRes ;
        this.id = id ;
    }
}
