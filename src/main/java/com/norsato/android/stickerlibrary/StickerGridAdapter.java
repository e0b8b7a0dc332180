/*
 * Feeds a GridView one cell per StickerItem, showing the item's drawable and a badge that is
 * visible while the item's selectCount is above zero. setItems only replaces the array; the grid
 * shows the new items when it next asks for views.
 */
package com.norsato.android.stickerlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import beauty.camera.selfie.R;

/**
 * The stickers of one category, each with a badge shown while it is picked.
 */
public class StickerGridAdapter extends BaseAdapter {
    final Context context;
    final GridView gridView;
    /**
     * Not final because setItems replaces it; getCount, getItem and getView all read it directly,
     * so it must not be null.
     */
    StickerItem[] items;

    public StickerGridAdapter(Context context, StickerItem[] items, GridView gridView) {
        this.context = context;
        this.items = items;
        this.gridView = gridView;
    }

    public void setItems(StickerItem[] items) {
        this.items = items;
    }

    @Override public int getCount() {
        return items.length;
    }

    @Override public Object getItem(int position) {
        return items[position];
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, which works because both the image and the badge
        // visibility are set again on every call, so no state from a previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker_grid, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image_view_item)).setImageResource(items[position].resId);
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so cells keep the same
        // size whether picked or not.
        convertView.findViewById(R.id.image_view_item_selected)
                .setVisibility(items[position].selectCount > 0 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
