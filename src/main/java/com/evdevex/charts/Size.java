package com.evdevex.charts;

/**
 * A width and a height, in pixels.
 */
public class Size {

    public static final Size EMPTY = new Size(0, 0);

    float mWidth;

    float mHeight;

    public Size(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Size && ((Size) obj).mWidth == mWidth && ((Size) obj).mHeight == mHeight;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(mWidth) + Float.floatToIntBits(mHeight);
    }
}
