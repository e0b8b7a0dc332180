/*
 * Parcelable, serializable holder of canvas state. A static creator lets Android rebuild instances
 * and arrays from a parcel.
 */
package com.norsato.android.canvas;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CanvasState implements Parcelable, Serializable {
    /**
     * Creator is used raw here, so createFromParcel and newArray return Object and forward to the
     * typed helpers.
     */
    static class CanvasStateCreator implements Creator {
        CanvasStateCreator() {
        }

        public CanvasState fromParcel(Parcel parcel) {
            return new CanvasState(parcel);
        }

        public CanvasState[] arrayOf(int i) {
            return new CanvasState[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return arrayOf(i);
        }
    }

    /**
     * Android looks up this public static field by name to unparcel the class.
     */
    public final static Parcelable.Creator<CanvasState> CREATOR = new CanvasStateCreator();

    protected CanvasState() {

    }

    protected CanvasState(Parcel input) {

    }

    /**
     * Copies element by element into a typed array. A null input gives null and an empty one gives
     * an empty array; any element that is not a CanvasState makes System.arraycopy throw
     * ArrayStoreException.
     */
    public static CanvasState[] fromParcelables(Parcelable[] objects) {
        if (objects == null) {
            return null;
        }
        CanvasState[] cs = new CanvasState[objects.length];
        System.arraycopy(objects, 0, cs, 0, objects.length);
        return cs;
    }

    public TransformMatrix getTransform() {
        return null;
    }

    public void setTransform(Matrix matrix) {
    }

    public TransformMatrix getInverseTransform() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
