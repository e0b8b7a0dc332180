/*
 * Turns the size given at construction into the size of every cell, and a tap into a stored
 * selection. Subclasses build and fill the cells and react to the tap.
 */
package com.norsato.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * One section of the pattern picker: a row of cells of the given size; a tap selects a cell.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final PatternAdapter.PatternSelectionListener listener;
    final int width, height;
    /**
     * -1 until the first tap.
     */
    int selected = -1;

    SectionAdapter(PatternAdapter.PatternSelectionListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    abstract View createCell(Context context);

    abstract void bindCell(View cell, int position);

    abstract void onCellClicked(int position);

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = createCell(parent.getContext());
        // Every cell gets the same fixed width and height.
        cell.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindCell(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Stored before onCellClicked, so a subclass sees the new selection while it
                // handles the tap.
                selected = position;
                onCellClicked(position);
            }
        });
    }
}
