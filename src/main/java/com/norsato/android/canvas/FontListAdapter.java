/*
 * Grid adapter that loads each font path once, through the shared cache, when it is built, then
 * shows each loaded typeface on a row's text view.
 */
package com.norsato.android.canvas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import beauty.camera.selfie.R;

import java.util.ArrayList;

public class FontListAdapter extends ArrayAdapter<Typeface> {
    ArrayList<Typeface> typefaces = new ArrayList<>();
    Context context;
    int layoutId;

    public FontListAdapter(Context context, int resource, String[] typeFaceFileLocations) {
        super(context, resource);
        this.layoutId = resource;
        this.context = context;

        // Paths that give no typeface are dropped, so positions shift: with three paths where the
        // second fails, position 1 shows the third font.
        for (String location : typeFaceFileLocations) {
            Typeface typeface = TypefaceCache.loadTypeface(context, location);
            if (null != typeface) typefaces.add(typeface);
        }
    }

    /**
     * The base adapter was given no items, so the count must come from the loaded list.
     */
    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup parentView) {
        // A recycled row is reused and only its typeface is reset.
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_row_gridview, parentView, false);
        }
        ((TextView) view.findViewById(R.id.item_text)).setTypeface(typefaces.get(i));
        return view;
    }
}
