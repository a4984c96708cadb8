package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

/**
 * One data point picked by the trackball: its series, index, data point and label text, the
 * marker position, the label anchor and rectangle, the side the label sits on, the colour and
 * label style used to draw it, and an optional custom view. Points sort from top to bottom of the
 * screen (by the label anchor's y), the order in which the trackball stacks float labels and
 * splits the plot between neighbouring points.
 */
public class ChartPointInfo implements Comparable<ChartPointInfo> {

    ChartSeries mSeries;

    int mDataPointIndex;

    ChartDataPoint mChartDataPoint;

    String mLabel;

    int mColor;

    float mMarkerXPos;

    float mMarkerYPos;

    float mXPosition;

    float mYPosition;

    RectF mLabelRect;

    /**
     * Top until the trackball places the label elsewhere; column-like series keep their labels
     * above the point only while it is Top.
     */
    RectAlignment mAlignment = RectAlignment.Top;

    ChartTrackballLabelStyle mLabelStyle;

    View mTrackballView;

    /**
     * Points start visible, so only an explicit setVisible(false) hides a marker and label.
     */
    private boolean mVisible = true;

    /**
     * Returns the series of the data point.
     */
    public ChartSeries getSeries() {
        return mSeries;
    }

    /**
     * Returns the index of the data point in its series.
     */
    public int getDataPointIndex() {
        return mDataPointIndex;
    }

    /**
     * Returns the data point.
     */
    public ChartDataPoint getChartDataPoint() {
        return mChartDataPoint;
    }

    /**
     * Returns the label text.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the label text.
     */
    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Returns the style of this point's label.
     */
    public ChartTrackballLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Returns whether the marker and label of this point are drawn.
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Shows or hides the marker and label of this point.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public int compareTo(ChartPointInfo other) {
        // Ascending y means top to bottom on screen. Float.compare gives a total order, with NaN
        // after every number and -0.0 before 0.0.
        return Float.compare(mYPosition, other.mYPosition);
    }
}
