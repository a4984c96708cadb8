package com.evdevex.charts;

/**
 * Represents the style of the trackball labels shown for the series points.
 * Supported members
 * <li>text color, size, background and border (from ChartLabelStyle)</li>
 * <li>margins</li>
 * <li>label format</li>
 * While no text or background color is set, the trackball uses the series colour for the
 * background and a contrasting text colour.
 */
public class ChartTrackballLabelStyle extends ChartLabelStyle {

    /**
     * Public so users can build a style of their own.
     */
    public ChartTrackballLabelStyle() {
    }

    /**
     * Copies the look of another style, so that each point can recolour its own label.
     */
    ChartTrackballLabelStyle(ChartTrackballLabelStyle source) {
        // Package-private, so only code in this package makes copies.
        super(source);
    }
}
