package com.evdevex.charts;

import android.graphics.RectF;

/**
 * The data point a tooltip shows: its series, index, data point and label text, the anchor
 * position in pixels and the label rectangle around it.
 */
public class TooltipInfo {

    ChartSeries mSeries;

    int mDataPointIndex;

    ChartDataPoint mChartDataPoint;

    /**
     * The text the tooltip shows for mChartDataPoint at mDataPointIndex of mSeries.
     */
    String mLabel;

    float mXPosition;

    float mYPosition;

    RectF mLabelRect;
}
