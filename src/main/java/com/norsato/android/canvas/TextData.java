package com.norsato.android.canvas;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text item: what the text panel chose, and where the item stands once placed.
 */
public class TextData extends CanvasState {
    public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2;

    public String text = "";
    public int color = Color.WHITE;
    public int backgroundColor = Color.TRANSPARENT;
    /** The font's asset path, or null for the default font. */
    public String font;
    public int align = ALIGN_CENTER;
    /** The item's transform on screen; null until the item is placed. */
    TransformMatrix transform;
    /** The font loaded from the asset path; not parcelled. */
    transient Typeface typeface;

    public TextData() {
    }

    protected TextData(Parcel in) {
        text = in.readString();
        color = in.readInt();
        backgroundColor = in.readInt();
        font = in.readString();
        align = in.readInt();
        transform = in.readInt() == 0 ? null : new TransformMatrix(in);
    }

    public static final Parcelable.Creator<TextData> CREATOR = new Parcelable.Creator<TextData>() {
        @Override public TextData createFromParcel(Parcel in) {
            return new TextData(in);
        }

        @Override public TextData[] newArray(int size) {
            return new TextData[size];
        }
    };

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeInt(backgroundColor);
        dest.writeString(font);
        dest.writeInt(align);
        dest.writeInt(transform == null ? 0 : 1);
        if (transform != null) transform.writeToParcel(dest, flags);
    }

    public boolean hasTransform() {
        return transform != null;
    }

    @Override public TransformMatrix getTransform() {
        return transform;
    }
}
