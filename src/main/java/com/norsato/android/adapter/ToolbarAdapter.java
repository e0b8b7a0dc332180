package com.norsato.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import beauty.camera.selfie.R;

/**
 * The pattern picker's toolbar: a background from the user's own image, or a plain white one;
 * a tap reports the entry's position.
 */
public class ToolbarAdapter extends SectionAdapter {
    static final int[] ENTRIES = {R.string.art_toolbar_image, R.string.art_toolbar_white};

    public ToolbarAdapter(PatternAdapter.PatternSelectionListener listener, int width, int height) {
        super(listener, width, height);
    }

    @Override View createCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    @Override void bindCell(View cell, int position) {
        ((TextView) cell).setText(ENTRIES[position]);
    }

    @Override void onCellClicked(int position) {
        listener.onItemSelected(position);
    }

    @Override public int getItemCount() {
        return ENTRIES.length;
    }
}
