/*
 * Lists the frames as square thumbnails and draws a red background behind the selected one. A tap
 * and a call to selectItem take the same path: they store the position, redraw every cell, then
 * tell the listener. The flag passed along lets the listener tell a tap from a call made in code.
 */
package com.norsato.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsato.android.framelibrary.FrameItem;

import beauty.camera.selfie.R;

import java.util.List;

/**
 * The frames list: one thumbnail a frame, the selected one marked; a tap or selectItem reports the
 * position.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
    public interface SelectListener {
        void onSelect(int position, boolean fromUserClick);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    final List<FrameItem> items;
    SelectListener listener;
    /**
     * -1 means nothing is selected, so every cell stays white until selectItem runs.
     */
    int selected = -1;

    public FrameAdapter(List<FrameItem> items) {
        this.items = items;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position, boolean fromUserClick) {
        selected = position;
        // Redraws every cell so the one marked before goes back to white.
        notifyDataSetChanged();
        // The listener runs after the redraw has been requested, and only when one is set.
        if (listener != null) listener.onSelect(position, fromUserClick);
    }

    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Cells are square, with header_height as their side.
        int size = parent.getResources().getDimensionPixelSize(R.dimen.header_height);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(view);
    }

    /**
     * Views are recycled, so each bind sets a new click listener that holds this position.
     */
    @Override public void onBindViewHolder(Holder holder, final int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(items.get(position).overlayResId);
        view.setBackgroundResource(position == selected ? R.color.red_main : R.color.white);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectItem(position, true);
            }
        });
    }

    @Override public int getItemCount() {
        return items.size();
    }
}
