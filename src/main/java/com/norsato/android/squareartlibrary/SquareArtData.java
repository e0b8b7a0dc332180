package com.norsato.android.squareartlibrary;

/**
 * The settings the effect panel produced: which colour effect is applied.
 */
public class SquareArtData {
    public int effect = FullEffectFragment.EFFECT_NONE;

    public SquareArtData() {
    }

    public SquareArtData(SquareArtData other) {
        this.effect = other.effect;
    }
}
