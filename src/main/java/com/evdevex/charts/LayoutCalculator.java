package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * A part of an axis (its labels, or its line and ticks) that measures, is placed and draws itself.
 */
public interface LayoutCalculator {

    float getLeft();

    void setLeft(float left);

    float getTop();

    void setTop(float top);

    Size getDesiredSize();

    /**
     * Measures within the available size and returns the size it needs.
     */
    Size measure(Size availableSize);

    void onDraw(Canvas canvas, Size availableSize);
}
