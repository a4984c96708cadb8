/*
 * A width and height in pixels, given at construction and read back through the getters; EMPTY is
 * zero by zero.
 */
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
}
