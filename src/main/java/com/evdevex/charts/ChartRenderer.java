package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that draws one layer of the chart inside the series clip rectangle.
 */
public interface ChartRenderer {

    /**
     * The view the chart adds for this layer.
     */
    View getView();

    /**
     * Sets the rectangle outside which this layer does not draw.
     */
    void setClipBounds(RectF clipBounds);
}
