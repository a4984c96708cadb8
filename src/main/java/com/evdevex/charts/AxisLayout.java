package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * The strategy that a chart's axis or grid-line view measures and draws with: Cartesian or polar.
 */
public interface AxisLayout {

    /**
     * Returns the size this layout takes of the space offered.
     */
    Size measure(Size availableSize);

    void onDraw(Canvas canvas);
}
