/*
 * Shows each item either from a file path or from a drawable resource, optionally tiled,
 * optionally with the tapped cell marked in red. SectionAdapter records the tapped position before
 * onCellClicked runs. onCellClicked reports the item first and its position second.
 */
package com.norsato.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import beauty.camera.selfie.R;

import com.norsato.android.model.PatternItem;
import com.norsato.android.pattern.PatternRepository;
import com.norsato.android.util.AppUtils;

import java.util.ArrayList;

/**
 * Patterns, or menu entries, as a row of images; a tap reports the item and its position.
 */
public class PatternAdapter extends SectionAdapter {
    public interface PatternSelectionListener {
        void onPatternClicked(PatternItem pattern);

        void onItemSelected(int position);
    }

    public ArrayList<PatternItem> items;
    /** Whether the tapped cell stays marked. */
    final boolean markSelection;
    /** Whether a cell shows its image repeated as a tile rather than fitted. */
    final boolean tile;

    public PatternAdapter(ArrayList<PatternItem> items, PatternSelectionListener listener, int width, int height,
                          boolean markSelection, boolean tile) {
        super(listener, width, height);
        this.items = items;
        this.markSelection = markSelection;
        this.tile = tile;
    }

    /**
     * selected is not reset, so the mark stays on the same position in the new list.
     */
    public void setItems(ArrayList<PatternItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override View createCell(Context context) {
        ImageView cell = new ImageView(context);
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return cell;
    }

    @Override void bindCell(View cell, int position) {
        PatternItem item = items.get(position);
        // Path items are loaded with the larger side of the cell as the size limit; for example,
        // 120 by 80 gives 120.
        Bitmap bitmap = item.isPath ? AppUtils.loadBitmap(firstImage(item.path), Math.max(width, height))
                : BitmapFactory.decodeResource(cell.getResources(), item.resId);
        ImageView image = (ImageView) cell;
        // Tiling needs a bitmap; a null bitmap goes to setImageBitmap and leaves the cell empty.
        if (tile && bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(cell.getResources(), bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            image.setImageDrawable(drawable);
        } else {
            image.setImageBitmap(bitmap);
        }
        // With markSelection false, every cell stays white.
        cell.setBackgroundResource(markSelection && position == selected ? R.color.red_main : R.color.white);
    }

    /** A folder entry shows its first image. */
    static String firstImage(String path) {
        ArrayList<PatternItem> inside = PatternRepository.loadPatterns(path);
        // A null or empty listing falls back to the path itself, so a plain file path loads as is.
        return inside == null || inside.isEmpty() ? path : inside.get(0).path;
    }

    @Override void onCellClicked(int position) {
        listener.onPatternClicked(items.get(position));
        // By the time the listener runs, selected already holds this position.
        listener.onItemSelected(position);
        // Redrawing moves the red mark to the new cell.
        if (markSelection) notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return items.size();
    }
}
