/*
 * Supplies the drawer list rows from a fixed StickerNavItem array: each row shows the title, the
 * icon resource and a new badge when showNewBadge is set. Row views are reused through a
 * ViewHolder stored in the view tag, so findViewById runs only when a row is first inflated. The
 * context has to be an Activity, because getView casts it to reach a layout inflater.
 */
package com.norsato.android.stickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.camera.selfie.R;

public class StickerNavAdapter extends BaseAdapter {
    Context context ;
    StickerNavItem[] items ;
    public StickerNavAdapter(Context context, StickerNavItem[] items) {
        this.context = context ;
        this.items = items ;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items ;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    static class ViewHolder {
        TextView label ;
        ImageView icon ;
        ImageView newBadge ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            // The cast to Activity throws ClassCastException if a non-Activity context was passed
            // in.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_sticker_nav_list, parent, false) ;
            viewHolder = new ViewHolder() ;
            viewHolder.label = (TextView) convertView.findViewById(R.id.nav_list_text) ;
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.nav_list_image) ;
            viewHolder.newBadge = (ImageView) convertView.findViewById(R.id.nav_list_new_badge) ;
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no lookups are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.label.setText(items[position].title);
        viewHolder.icon.setImageResource(items[position].iconRes);
        if ("BeautyCameraSelfie".equals("FontStudioOverlay")) {
            if (position == 0) {
            viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.black_30), PorterDuff.Mode.MULTIPLY);
            }
        }

        // Both branches set the visibility because a recycled row keeps the badge state of the
        // item it showed before.
        if (items[position].showNewBadge) {
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newBadge.setVisibility(View.INVISIBLE);
        }

        return convertView ;
    }

}
