package com.evdevex.charts;

import android.view.MotionEvent;

import com.evdevex.charts.enums.Visibility;

import java.util.List;

/**
 * Base of the series that show each data point as a share of the whole (pie, doughnut, funnel).
 * A segment can be exploded, moved out from the rest, by index, all at once, or by tapping it when
 * explodable on touch is enabled.
 */
public abstract class AccumulationSeries extends ChartSeries {

    /**
     * Index of the exploded segment; -1 means none.
     */
    int mExplodeIndex = -1;
    boolean mExplodeAll;
    boolean mExplodableOnTouch;

    private float mTouchDownX;
    private float mTouchDownY;

    /**
     * Null until a data manager is attached.
     */
    double[] getYValues() {
        return mChartDataManager != null ? mChartDataManager.yValues : null;
    }

    /**
     * Returns the index of the exploded segment, or -1 when none is exploded.
     */
    public int getExplodeIndex() {
        return mExplodeIndex;
    }

    /**
     * Sets the index of the exploded segment; -1 explodes none.
     */
    public void setExplodeIndex(int value) {
        // Only a change updates the area; setting the current index again does nothing.
        if (mExplodeIndex != value) {
            mExplodeIndex = value;
            updateArea();
        }
    }

    /**
     * Returns whether every segment is exploded.
     */
    public boolean isExplodeAll() {
        return mExplodeAll;
    }

    /**
     * Sets whether every segment is exploded.
     */
    public void setExplodeAll(boolean value) {
        if (mExplodeAll != value) {
            mExplodeAll = value;
            updateArea();
        }
    }

    /**
     * Returns whether tapping a segment explodes it.
     */
    public boolean isExplodableOnTouch() {
        return mExplodableOnTouch;
    }

    /**
     * Sets whether tapping a segment explodes it; tapping the exploded segment again restores it.
     */
    public void setExplodableOnTouch(boolean value) {
        mExplodableOnTouch = value;
    }

    /**
     * The legend lists the data points of an accumulation series, so its items are rebuilt when
     * the data changes.
     */
    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        // The legend is touched only when it is shown, this series is shown on it, and the series
        // is still in the chart's list.
        if (mArea != null && mArea.mLegend != null && mArea.mLegend.mVisibility == Visibility.Visible
                && mVisibilityOnLegend == Visibility.Visible && mArea.mSeries.contains(this)) {
            mArea.mLegend.updateLegendItem(this);
        }
    }

    @Override
    void onTouchDown(MotionEvent e) {
        // Kept so that onTouchUp can tell a tap from a drag.
        mTouchDownX = e.getX();
        mTouchDownY = e.getY();
    }

    @Override
    void onTouchUp(MotionEvent e) {
        // Only a tap explodes: the release must stay within 5 dp of the press, as for tooltips.
        float x = e.getX();
        float y = e.getY();
        // Each axis is checked on its own; at density 2 the limit is 10 px.
        if (Math.abs(x - mTouchDownX) > 5 * SfChart.DENSITY || Math.abs(y - mTouchDownY) > 5 * SfChart.DENSITY) {
            return;
        }

        int index = getDataPointIndex(x, y);
        if (index >= 0) {
            // Tapping the exploded segment again passes -1, so it folds back; a miss (negative
            // index) leaves the explosion as it is.
            setExplodeIndex(index == mExplodeIndex ? -1 : index);
        }
    }

    /**
     * Returns the tooltip data of the segment under (x, y), in chart coordinates, or null. The
     * subclasses set the anchor position and the label rectangle.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        int index = getTooltipIndex(x, y);
        if (index < 0) {
            return null;
        }

        // A NaN value has no segment to point at, so no tooltip is shown.
        double yValue = getYValues()[index];
        if (Double.isNaN(yValue)) {
            return null;
        }

        TooltipInfo info = new TooltipInfo();
        info.mSeries = this;
        info.mDataPointIndex = index;
        info.mLabel = tooltipBehavior.getFormattedValue(yValue);
        info.mChartDataPoint = getChartDataPoint(index);
        return info;
    }
}
