/*
 * Draws a text item as a sticker. The constructor makes sure the data has a transform, loads the
 * font and measures the text, and it centres a new item on the given point.
 */
package com.norsato.android.canvas;

import android.content.Context;
import android.graphics.Canvas;

import com.norsato.android.widget.StickerView;

/**
 * A text on the photo, drawn from its TextData through the data's transform.
 */
public class TextItemView extends StickerView {
    final TextData data;
    final int screenWidth;

    /** A text not placed before is centred on (centerX, centerY). */
    public TextItemView(Context context, TextData data, float centerX, float centerY) {
        super(context, placed(data));
        this.data = data;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        data.typeface = TypefaceCache.loadTypeface(context, data.font);
        TextStickerManager.measure(data, screenWidth, bounds);
        // Only an identity transform gets moved. For example, a centre of (540, 960) and bounds of
        // 300 by 100 translate the item by (390, 910).
        if (data.transform.isIdentity()) matrix.postTranslate(centerX - bounds.width() / 2, centerY - bounds.height() / 2);
    }

    /**
     * Gives the data a transform before the superclass constructor receives it.
     */
    static TransformMatrix placed(TextData data) {
        if (data.transform == null) data.transform = new TransformMatrix();
        return data.transform;
    }

    public TextData getTextData() {
        return data;
    }

    @Override public CanvasState getData() {
        return data;
    }

    @Override protected void drawContent(Canvas canvas) {
        TextStickerManager.drawText(canvas, data, screenWidth);
    }
}
