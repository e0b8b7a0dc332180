// Stand-in for the blur library's parameters: the size to blur at and the radius.
package jp.wasabeef.blurry.internal;

public class BlurFactor {
    public int width;
    public int height;
    public int radius;
}
