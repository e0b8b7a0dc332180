package com.norsato.android.canvas;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Opens the text panel and turns its texts into items on the photo; keeps those items across a
 * recreation of the activity and draws a text onto a canvas.
 */
public class TextStickerManager {
    static final String TAG = "TEXT_LIB_FRAGMENT", KEY = "text_items";
    TextLibFragment fragment;

    /** Shows the text panel in the container with the given id, created the first time. */
    public void addText(FragmentActivity activity, ViewGroup textContainer, int containerId) {
        if (fragment == null) fragment = (TextLibFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new TextLibFragment();
            activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, TAG).commit();
        } else {
            fragment.reset();
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        fragment.setListener(new AddTextListener(activity, textContainer));
        activity.findViewById(containerId).bringToFront();
    }

    boolean isEditing() {
        return fragment != null && fragment.isVisible();
    }

    /** While the panel is open with nothing typed, closes it; says whether it did. */
    public boolean cancelEditing(Activity activity) {
        if (!isEditing() || fragment.hasText()) return false;
        fragment.confirm();
        return true;
    }

    /** While the panel is open with text typed, adds the text; says whether it did. */
    public boolean confirmEditing(Activity activity) {
        if (!isEditing()) return false;
        fragment.confirm();
        return true;
    }

    public static boolean hasTextItems(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextItemView) return true;
        }
        return false;
    }

    public void saveState(Bundle outState, ViewGroup container, String key) {
        ArrayList<TextData> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextItemView) texts.add(((TextItemView) child).getTextData());
        }
        outState.putParcelableArrayList(key == null ? KEY : key, texts);
    }

    /** Puts the saved texts back on the photo and joins the panel again. */
    public void restoreFromBundle(FragmentActivity activity, Bundle savedState, ViewGroup container, int containerId, String key) {
        ArrayList<TextData> texts = savedState.getParcelableArrayList(key == null ? KEY : key);
        if (texts != null && !hasTextItems(container)) {
            for (TextData text : texts) container.addView(new TextItemView(activity, text, 0, 0));
        }
        restoreState(activity, container, containerId);
    }

    /** Joins a text panel kept across a recreation of the activity. */
    public void restoreState(FragmentActivity activity, ViewGroup container, int containerId) {
        fragment = (TextLibFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) fragment.setListener(new AddTextListener(activity, container));
    }

    static Paint textPaint(TextData text, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(width / 10f);
        paint.setColor(text.color);
        if (text.typeface != null) paint.setTypeface(text.typeface);
        return paint;
    }

    /** The rectangle the text covers, from (0, 0), at a text size that follows the width. */
    static void measure(TextData text, int width, RectF out) {
        Paint paint = textPaint(text, width);
        float widest = 0;
        String[] lines = text.text.split("\n");
        for (String line : lines) widest = Math.max(widest, paint.measureText(line));
        out.set(0, 0, widest, lines.length * paint.getFontSpacing());
    }

    /** Draws the text's lines on its background colour, each line placed by the alignment. */
    public static void drawText(Canvas canvas, TextData text, int width) {
        Paint paint = textPaint(text, width);
        RectF block = new RectF();
        measure(text, width, block);
        if (text.backgroundColor != 0) {
            Paint background = new Paint();
            background.setColor(text.backgroundColor);
            canvas.drawRect(block, background);
        }
        String[] lines = text.text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            float free = block.width() - paint.measureText(lines[i]);
            float x = text.align == TextData.ALIGN_LEFT ? 0 : text.align == TextData.ALIGN_CENTER ? free / 2 : free;
            canvas.drawText(lines[i], x, i * paint.getFontSpacing() - paint.ascent(), paint);
        }
    }

    class AddTextListener implements TextLibFragment.TextListener {
        final FragmentActivity activity;
        final ViewGroup container;

        AddTextListener(FragmentActivity activity, ViewGroup container) {
            this.activity = activity;
            this.container = container;
        }

        @Override public void onTextDone(TextData text) {
            if (text != null) {
                container.addView(new TextItemView(activity, text, container.getWidth() / 2f, container.getHeight() / 2f));
            }
            activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }
}
