/*
 * Edits one text at a time. The grids and the align button write into the current TextData and
 * preview the choice on the edit field. OK hands that same object to the listener, or null when
 * the field is empty. reset replaces the object, so a text already handed over is not changed by
 * later edits. The views come from ButterKnife in onCreateView and are unbound in onDestroyView.
 */
package com.norsato.android.canvas;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import beauty.camera.selfie.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norsato.android.widget.CustomEditText;

/**
 * The text panel: the text, its font, colour, background colour and alignment; OK hands the text
 * to the listener.
 */
public class TextLibFragment extends Fragment {
    public interface TextListener {
        /** The text to place, or null when nothing was typed. */
        void onTextDone(TextData text);
    }

    /**
     * Font asset paths; the font grid's positions index this array.
     */
    static final String[] FONTS = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
    static final int[] BACKGROUND_COLORS = {Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.RED, Color.BLUE, Color.YELLOW};
    /**
     * Indexed by the TextData align values: left 0, centre 1, right 2.
     */
    static final int[] GRAVITIES = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

    /**
     * Filled in by ButterKnife.bind in onCreateView; they are null before that.
     */
    ImageView buttonAlign, buttonBgColor, buttonColor, buttonFont, buttonKeyboard, buttonOk;
    View containerBgColor, gridViewColorContainer;
    CustomEditText editText;
    GridView gridViewBgColors, gridViewColors, gridViewFont;

    Unbinder unbinder;
    TextListener listener;
    /**
     * Replaced rather than cleared by reset, so a text given to the listener keeps its own object.
     */
    TextData data = new TextData();

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_lib, container, false);
        unbinder = ButterKnife.bind(this, view);
        Context context = getActivity();
        gridViewFont.setAdapter(new FontListAdapter(context, R.layout.item_row_gridview, FONTS));
        gridViewColors.setAdapter(new ColorAdapter(COLORS));
        gridViewBgColors.setAdapter(new ColorAdapter(BACKGROUND_COLORS));
        gridViewFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid's adapter was built from FONTS, so the position picks the matching
                // path.
                data.font = FONTS[position];
                editText.setTypeface(TypefaceCache.loadTypeface(getActivity(), data.font));
            }
        });
        gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                data.color = COLORS[position];
                // Only the colour is previewed here; the text itself is copied in when OK is
                // pressed.
                editText.setTextColor(data.color);
            }
        });
        gridViewBgColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                data.backgroundColor = BACKGROUND_COLORS[position];
                editText.setBackgroundColor(data.backgroundColor);
            }
        });
        View.OnClickListener buttons = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v == buttonKeyboard) showPanel(null);
                else if (v == buttonFont) showPanel(gridViewFont);
                else if (v == buttonColor) showPanel(gridViewColorContainer);
                else if (v == buttonBgColor) showPanel(containerBgColor);
                else if (v == buttonAlign) setAlign((data.align + 1) % GRAVITIES.length);
                else if (v == buttonOk) confirm();
            }
        };
        // All six buttons share one listener, which tells them apart by identity.
        for (View button : new View[] {buttonKeyboard, buttonFont, buttonColor, buttonBgColor, buttonAlign, buttonOk}) {
            button.setOnClickListener(buttons);
        }
        // Runs after binding, so the edit field exists and is set to the defaults.
        reset();
        return view;
    }

    /** Shows one of the choice grids, or the keyboard for null. */
    void showPanel(View panel) {
        for (View grid : new View[] {gridViewFont, gridViewColorContainer, containerBgColor}) {
            // At most one grid is visible; passing null hides all three.
            grid.setVisibility(grid == panel ? View.VISIBLE : View.GONE);
        }
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (panel == null) {
            // Focus comes first, so the soft keyboard opens on the edit field.
            editText.requestFocus();
            keyboard.showSoftInput(editText, 0);
        } else {
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    void setAlign(int align) {
        data.align = align;
        editText.setGravity(GRAVITIES[align]);
    }

    /** Starts a new text. */
    void reset() {
        data = new TextData();
        // Before the views exist, only the data is renewed.
        if (editText == null) return;
        editText.setText("");
        editText.setTextColor(data.color);
        editText.setBackgroundColor(data.backgroundColor);
        // A null typeface is the default font, which matches a null font in the new data.
        editText.setTypeface(null);
        setAlign(data.align);
        showPanel(null);
    }

    boolean hasText() {
        // False before the views are bound.
        return editText != null && editText.getText().length() > 0;
    }

    /** Hands the typed text to the listener, or null when nothing was typed. */
    void confirm() {
        TextData text = null;
        if (hasText()) {
            text = data;
            // The object being edited is handed over as is; the text is copied in only at this
            // point.
            text.text = editText.getText().toString();
        }
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed whether or not anything was typed.
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // A null here tells the listener that nothing was typed.
        if (listener != null) listener.onTextDone(text);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings of the destroyed view.
        unbinder.unbind();
    }

    class ColorAdapter extends BaseAdapter {
        final int[] colors;

        ColorAdapter(int[] colors) {
            this.colors = colors;
        }

        @Override public int getCount() {
            return colors.length;
        }

        @Override public Object getItem(int position) {
            return colors[position];
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View view, ViewGroup parent) {
            // Reuses the grid row layout and colours its text cell's background.
            if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_gridview, parent, false);
            view.findViewById(R.id.item_text).setBackgroundColor(colors[position]);
            return view;
        }
    }
}
