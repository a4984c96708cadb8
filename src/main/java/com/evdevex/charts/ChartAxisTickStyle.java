package com.evdevex.charts;

import android.graphics.Color;

/**
 * Represents the style of the axis ticks.
 * Supported members
 * <li>size (length of a tick, in dp)</li>
 * <li>stroke color</li>
 * <li>stroke width</li>
 */
public class ChartAxisTickStyle extends ChartLineStyle {

    /**
     * Length of a tick in dp; the renderers scale it by SfChart.DENSITY.
     */
    float size = 8;

    public ChartAxisTickStyle() {
        strokeColor = Color.rgb(184, 184, 184);
        // The paint holds its own colour, so it is set together with strokeColor.
        mPaint.setColor(strokeColor);
    }

    /**
     * Gets the length of the ticks, in dp.
     */
    public float getSize() {
        return size;
    }

    /**
     * Sets the length of the ticks, in dp. The axis thickness depends on it.
     */
    public void setSize(float value) {
        if (size == value)
            return;
        size = value;
        raiseValueChanged("ChartAxisTickStyle.size", true);
    }

    @Override
    boolean canDraw() {
        // A zero or negative size hides the ticks whatever the stroke.
        return size > 0 && super.canDraw();
    }
}
