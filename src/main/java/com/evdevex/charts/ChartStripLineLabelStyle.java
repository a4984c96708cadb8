package com.evdevex.charts;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * class to provide the style properties of the label that belongs to the stripline.
 * supported members
 * <li>color</li>
 * <li>text size</li>
 * <li>angle</li>
 * <li>text alignment</li>
 */

public class ChartStripLineLabelStyle extends ChartLabelStyle {
    /**
     * Angle and both alignments are read by the strip-line renderer; each setter redraws only that
     * renderer, not the whole chart.
     */
    float mAngle;
    ChartLabelAlignment mHorizontalLabelAlignment = ChartLabelAlignment.Center;
    ChartLabelAlignment mVerticalLabelAlignment = ChartLabelAlignment.Center;
    /**
     * Null until the style is attached to an axis; while null, setters store the value without
     * triggering a redraw.
     */
    ChartAxis mAxis;

    /**
     * This property is used to get angle of strip-line's label.
     */
    public float getAngle() {
        return mAngle;
    }

    /**
     * This property is used to get horizontal alignment for label
     */
    public ChartLabelAlignment getHorizontalLabelAlignment() {
        return mHorizontalLabelAlignment;
    }

    /**
     * This property is used to get vertical label alignment
     */
    public ChartLabelAlignment getVerticalLabelAlignment() {
        return mVerticalLabelAlignment;
    }

    /**
     * This property is used to set angle of strip-line's label.
     */
    public void setAngle(float angle) {
        // Skipping equal values avoids a needless invalidate of the strip-line layer.
        if (mAngle == angle)
            return;
        mAngle = angle;

        if (mAxis != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    /**
     * This property is used to set horizontal alignment for label
     */
    public void setHorizontalLabelAlignment(ChartLabelAlignment horizontalLabelAlignment) {
        // Same value returns early so no redraw is queued.
        if (mHorizontalLabelAlignment == horizontalLabelAlignment)
            return;
        mHorizontalLabelAlignment = horizontalLabelAlignment;

        if (mAxis != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    /**
     * This property is used to set vertical label alignment
     */
    public void setVerticalLabelAlignment(ChartLabelAlignment verticalLabelAlignment) {
        // Same value returns early so no redraw is queued.
        if (mVerticalLabelAlignment == verticalLabelAlignment)
            return;
        mVerticalLabelAlignment = verticalLabelAlignment;

        if (mAxis != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }
}
