package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * Class to provide style for the trackball axis label.
 * Supported members
 * <li>Color</li>
 * <li>Background</li>
 * <li>text size</li>
 * <li>border stroke width</li>
 * <li>border color</li>
 * <li>margin top</li>
 * <li>margin left</li>
 * <li>margin right</li>
 * <li>margin bottom</li>
 */

public class ChartTrackballAxisLabelStyle extends ChartLabelStyle {
    ChartAxis mAxis;
    /**
     * Null until the constructor sets Center; any value other than Near or Far leaves the label
     * centred on the given point.
     */
    ChartLabelAlignment mLabelAlignment;

    /**
     * This property used to get alignment for trackball axis label.
     */
    public ChartLabelAlignment getLabelAlignment() {
        return mLabelAlignment;
    }

    /**
     * This property used to set alignment for trackball axis label.
     */
    public void setLabelAlignment(ChartLabelAlignment value) {
        if (mLabelAlignment == value)
            return;
        mLabelAlignment = value;
    }

    /**
     * constructor for ChartTrackballAxisLabelStyle.
     * initializing the default values for ChartTrackballAxisLabelStyle members.
     */
    public ChartTrackballAxisLabelStyle() {
        // Default look: white 9-size text on black with a 1-wide white border and 5 margin on
        // every side.
        setTextColor(Color.WHITE);
        setTextSize(9);
        setStrokeWidth(1);
        setStrokeColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setMarginBottom(5);
        setMarginTop(5);
        setMarginRight(5);
        setMarginLeft(5);
        setLabelAlignment(ChartLabelAlignment.Center);
    }

    @Override
    void drawBackground(Canvas canvas, float x, float y) {
        // The background is shifted by the alignment offset before the base class paints it.
        PointF pt = updateLabelAlignment(x, y);
        super.drawBackground(canvas, pt.x, pt.y);
    }

    /**
     * Shifts the label by half its size plus a margin, along y when the first registered series is
     * transposed, otherwise along x. Example: width 40, marginRight 5, Near moves x from 100 to
     * 75. With no registered series the point is returned unchanged. Requires mAxis to be set.
     */
    PointF updateLabelAlignment(float x, float y) {
        if (mAxis.mRegisteredSeries.size() > 0) {
            if (mAxis.mRegisteredSeries.get(0).isActualTransposed()) {
                if (mLabelAlignment == ChartLabelAlignment.Near) {
                    y = (y - rect.height() / 2) - marginBottom;
                } else if (mLabelAlignment == ChartLabelAlignment.Far) {
                    y = (y + rect.height() / 2) + marginTop;
                }
            } else {
                if (mLabelAlignment == ChartLabelAlignment.Near) {
                    x = (x - rect.width() / 2) - marginRight;
                } else if (mLabelAlignment == ChartLabelAlignment.Far) {
                    x = (x + rect.width() / 2) + marginLeft;
                }
            }
        }
        return new PointF(x, y);
    }
}
