/*
 * Android Matrix that can be parcelled as its nine float values. The creator reads them back in
 * the same order, and instances can be compared entry by entry.
 */
package com.norsato.android.canvas;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TransformMatrix extends Matrix implements Parcelable, Serializable {
    static class TransformMatrixCreator implements Parcelable.Creator<TransformMatrix> {
        TransformMatrixCreator() {
        }

        public TransformMatrix fromParcel(Parcel parcel) {
            return new TransformMatrix(parcel);
        }

        public TransformMatrix[] arrayOf(int i) {
            return new TransformMatrix[i];
        }

        @Override
        public TransformMatrix createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public TransformMatrix[] newArray(int i) {
            return arrayOf(i);
        }
    }

    public final static Parcelable.Creator<TransformMatrix> CREATOR = new TransformMatrixCreator();

    public TransformMatrix() {
        super();
    }

    public TransformMatrix(Matrix m) {
        super(m);
    }

    /**
     * readFloatArray expects the length that writeFloatArray stored to be 9, and throws if it
     * differs.
     */
    public TransformMatrix(Parcel input) {
        float[] f = new float[9];
        input.readFloatArray(f);
        super.setValues(f);
    }

    /**
     * Exact float comparison, so entries that differ only by rounding count as different, and a
     * NaN entry never matches.
     */
    public boolean hasSameValues(TransformMatrix other) {
        float[] values = new float[9];
        float[] otherValues = new float[9];
        getValues(values);
        other.getValues(otherValues);

        for (int i = 0; i < values.length; ++i) {
            if (values[i] != otherValues[i]) return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getValues fills all nine entries, which writeFloatArray writes after their length.
        float[] f = new float[9];
        super.getValues(f);
        dest.writeFloatArray(f);
    }
}
