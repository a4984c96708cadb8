/*
 * Series plotted on an x axis and a range y axis, which fall back to the plot area's primary and
 * secondary axes when none are set. Setting an axis unregisters the series from the old axis,
 * registers it with the new one and sets the axis orientation, which transposition later swaps.
 * internalCreateSegments resets the min/max accumulators, fills side-by-side and stacking data,
 * then creates segments. updateRange turns the accumulators into the series ranges. The rest maps
 * values to canvas points, finds data points near a touch and builds tooltip positions.
 */
package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.DateTimeRangePadding;
import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for all the cartesian type series.
 */
public abstract class CartesianSeries extends ChartSeries implements AxisBase {

    /**
     * Null means no explicit axis: getActualXAxis then returns the area's primary axis.
     */
    private ChartAxis mXAxis;
    private RangeAxisBase mYAxis;
    boolean isSbsValueCalculated;

    /**
     * Sentinel start values: min begins at the largest double and max at its negation, so either
     * one still at its sentinel means no value was recorded since the last reset in
     * internalCreateSegments.
     */
    double xAxisMin = Double.MAX_VALUE;

    double xAxisMax = -Double.MAX_VALUE;

    double yAxisMin = Double.MAX_VALUE;

    double yAxisMax = -Double.MAX_VALUE;

    /**
     * Both ranges are null while the series has no data (see updateRange).
     */
    DoubleRange mYRange;
    DoubleRange mXRange;


    /**
     * To decide whether x and y axis of the series are transposed or not.
     *
     * @return True, if x and y axis of the series is transposed, false otherwise.
     */
    public boolean isTransposed() {
        return mTransposed;
    }

    int sideBySideIndex;

    /**
     * Side by side values calculated for side by side series
     */
    DoubleRange sbsInfo;

    /**
     * Sets the x and y axis of the series are transposed.
     */
    public void setTransposed(boolean value) {
        // Only a real change triggers the orientation and layout update.
        if (mTransposed != value) {
            mTransposed = value;
            onTransposedChanged();
        }
    }

    /**
     * The x axis always takes the opposite orientation to the y axis. updateArea runs last so the
     * relayout sees both new orientations.
     */
    private void onTransposedChanged() {

        // The connector angle is changed only if the user has not set it: 0 when transposed, 90
        // otherwise.
        if (dataMarker != null && !dataMarker.getConnectorLineStyle().isConnectorAngleChanged) {
            dataMarker.getConnectorLineStyle().connectorRotationAngle = isActualTransposed() ? 0 : 90;
        }

        if (getActualXAxis() != null) {
            getActualXAxis().mOrientation = isActualTransposed() ? Orientation.Vertical : Orientation.Horizontal;
            getActualXAxis().postTransposeCheck();
        }
        if (getActualYAxis() != null) {
            getActualYAxis().mOrientation = isActualTransposed() ? Orientation.Horizontal : Orientation.Vertical;
        }
        updateArea();
    }

    @Override
    public ChartAxis getActualXAxis() {
        // An explicitly set axis wins; without one and without an area, this returns null.
        if (mXAxis == null && mArea != null) {
            return mArea.mPrimaryAxis;
        }
        return mXAxis;
    }

    @Override
    public RangeAxisBase getActualYAxis() {
        if (mYAxis == null && mArea != null) {
            return mArea.mSecondaryAxis;
        }
        return mYAxis;
    }

    /**
     * The base series has no spacing or width and returns 0.
     */
    double getActualSpacing() {
        return 0;
    }

    double getActualWidth() {
        return 0;
    }

    /**
     * Used to transform the x values to canvas points.
     *
     * @param xValue the x value of the data point
     * @param yValue the y value of the data point
     * @return the x coordinate of the point in the chart
     */
    final float transformToVisibleX(double xValue, double yValue) {
        // When transposed, the horizontal canvas position comes from the y value on the y axis,
        // and transformToVisibleY uses the x value on the x axis.
        if (isTransposed()) {
            return getActualYAxis().valueToPoint(yValue);
        }

        return getActualXAxis().valueToPoint(xValue);
    }

    /**
     * Used to transform the y values to canvas points.
     *
     * @param xValue the x value of the data point
     * @param yValue the y value of the data point
     * @return the y coordinate of the point in the chart
     */
    final float transformToVisibleY(double xValue, double yValue) {
        if (isTransposed()) {
            return getActualXAxis().valueToPoint(xValue);
        }

        return getActualYAxis().valueToPoint(yValue);
    }

    /**
     * @hide
     */
    @Override
    protected void onAttachedToChart() {
        super.onAttachedToChart();
        // Recomputed here because updateMinWidth does nothing until the series has an area.
        updateMinWidth();
    }

    /**
     * @hide
     */
    @Override
    protected void onDataChanged() {
        super.onDataChanged();

        if (mArea != null) {
            mArea.invalidateMinWidth();
            // Side-by-side slots are recalculated only when the minimum width actually changed.
            if (mArea.mPreviousSBSMinWidth != mArea.mSideBySideMinWidth) {
                mArea.updateSBS();
            }
        }
    }

    /**
     * Method to construct the segments.
     *
     * @hide
     */
    @Override
    void internalCreateSegments() {
        // Accumulators go back to their sentinels so values from an earlier data set cannot widen
        // the new range.
        xAxisMin = Double.MAX_VALUE;
        xAxisMax = -Double.MAX_VALUE;
        yAxisMin = Double.MAX_VALUE;
        yAxisMax = -Double.MAX_VALUE;

        // Slot positions are computed before stacked values, and both before super creates
        // segments, so segments see current data. This path needs mArea set.
        if (isSideBySide() || this instanceof StackingSeriesBase) {
            /**
             * Updates SBS area
             */
            mArea.calculateSbsPosition();
        }

        if (this instanceof StackingSeriesBase) {
            /**
             * Calculates Stacked values for Stacking series
             */
            mArea.updateStackingValues();
        }

        super.internalCreateSegments();
    }

    /**
     * Sets the x axis for the series.
     *
     * @param value Instance of the {@link ChartAxis}.
     */
    public void setXAxis(ChartAxis value) {
        validateXAxis(mXAxis, value);
        updateMinWidth();
        // Side-by-side slots are shared per x axis, so the columns are placed again.
        if (isSideBySide()) {
            updateSbsSeries();
        }
    }

    /**
     * Sets the y axis for the series.
     *
     * @param value Instance of {@link RangeAxisBase}.
     */
    public void setYAxis(RangeAxisBase value) {
        validateYAxis(mYAxis, value);
    }

    /**
     * Removes the old axis from the area once no series uses it, unless it is the primary or
     * secondary axis. Clearing the area's side-by-side positions forces them to be rebuilt for the
     * new axis grouping.
     */
    private void validateXAxis(ChartAxis oldAxis, ChartAxis newAxis) {

        if (oldAxis != null && oldAxis.mRegisteredSeries.contains(this)) {
            oldAxis.removeRegisteredSeries(this);

            if (mArea != null) mArea.sideBySideSeriesPosition = null;

            if (oldAxis.mRegisteredSeries.size() == 0 && mArea != null && mArea.mAxes.contains(oldAxis)) {
                if (mArea.mPrimaryAxis != oldAxis && mArea.mSecondaryAxis != oldAxis) {
                    mArea.mAxes.remove(oldAxis);
                }
            }
        }

        mXAxis = newAxis;

        if (newAxis != null) {

            if (mArea != null && !mArea.mAxes.contains(newAxis)) {
                if (newAxis != mArea.mPrimaryAxis && newAxis != mArea.mSecondaryAxis) {
                    mArea.mAxes.add(newAxis);
                }
            }

            // The chart reference is assigned even when mArea is null, which clears it on the
            // axis.
            newAxis.mSfChart = mArea;

            if (!newAxis.mRegisteredSeries.contains(this)) {
                newAxis.addRegisteredSeries(this);
            }

            // The x axis is vertical when transposed, matching onTransposedChanged.
            newAxis.mOrientation = isActualTransposed() ? Orientation.Vertical : Orientation.Horizontal;
        }

        updateArea();

    }

    /**
     * Nothing is updated until side-by-side positions exist.
     */
    void updateSbsValues() {
        if (mArea != null && mArea.sideBySideSeriesPosition != null) {
            mArea.updateSBS();
        }
    }

    /**
     * Mirrors validateXAxis but keeps side-by-side positions, since slots depend only on the x
     * axis.
     */
    private void validateYAxis(RangeAxisBase old, RangeAxisBase value) {

        if (old != null && old.mRegisteredSeries.contains(this)) {
            old.removeRegisteredSeries(this);

            if (old.mRegisteredSeries.size() == 0 && mArea != null && mArea.mAxes.contains(old)) {
                if (mArea.mPrimaryAxis != old && mArea.mSecondaryAxis != old) {
                    mArea.mAxes.remove(old);
                }
            }
        }

        mYAxis = value;

        if (value != null) {

            if (mArea != null && !mArea.mAxes.contains(value)) {
                if (value != mArea.mPrimaryAxis && value != mArea.mSecondaryAxis) {
                    mArea.mAxes.add(value);
                }
            }

            value.mSfChart = mArea;

            if (!value.mRegisteredSeries.contains(this)) {
                value.addRegisteredSeries(this);
            }

            value.mOrientation = isActualTransposed() ? Orientation.Horizontal : Orientation.Vertical;
        }

        updateArea();
    }

    public ChartAxis getXAxis() {

        return mXAxis;
    }

    public RangeAxisBase getYAxis() {

        return mYAxis;
    }

    /**
     * Updates the Actual range from series.
     *
     * @hide
     */
    @Override
    void updateRange() {
        // A count of zero or less gives null ranges and leaves the accumulators untouched.
        if (mDataCount <= 0) {
            mYRange = mXRange = null;
        } else {
            // The ranges are built before the sentinel-to-zero replacements below, which only
            // change the fields.
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);

            if (xAxisMin == Double.MAX_VALUE) {
                xAxisMin = 0;
            }

            if (xAxisMax == -Double.MAX_VALUE) {
                xAxisMax = 0;
            }

            if (yAxisMin == Double.MAX_VALUE) {
                yAxisMin = 0;
            }

            if (yAxisMax == -Double.MAX_VALUE) {
                yAxisMax = 0;
            }

            // A minimum width still at Double.MAX_VALUE means none was computed, so a width of 1
            // is used.
            double actualWidth = (mArea.mSideBySideMinWidth == Double.MAX_VALUE) ? 1 : mArea.mSideBySideMinWidth;
            final double half = actualWidth / 2;
            // Side-by-side columns need half a slot on each side: with x from 0 to 4 and width 1,
            // the range becomes -0.5 to 4.5.
            if (isSideBySide() && mChartDataManager != null) {

                final double newStart = mXRange.mStart - half;
                final double newEnd = mXRange.mEnd + half;

                mXRange = new DoubleRange(newStart, newEnd);

                final boolean numericNoPadding = getActualXAxis() instanceof NumericalAxis &&
                        ((NumericalAxis) getActualXAxis()).mRangePadding == NumericalPadding.None;

                final boolean dateTimeNoPadding = getActualXAxis() instanceof DateTimeAxis &&
                        ((DateTimeAxis) getActualXAxis()).mRangePadding == DateTimeRangePadding.None;

                // With range padding set to None on a numerical or date-time axis, the widening is
                // undone and 0 to 4 is restored.
                if (numericNoPadding || dateTimeNoPadding) {
                    if (mXRange != null) {
                        mXRange = new DoubleRange(mXRange.mStart + half, mXRange.mEnd - half);
                    }
                }
            } else if (mChartSegments.size() == 0 && mDataCount == 1 && mChartDataManager != null) {

                double[] xValues = getXValues();

                double[] yValues = (this instanceof FinancialSeriesBase) ?
                        mChartDataManager.highValues : mChartDataManager.yValues;

                if (xValues != null && xValues.length > 0) {
                    mXRange = new DoubleRange(xValues[0], xValues[0]);
                }
                if (yValues != null && yValues.length > 0) {
                    mYRange = new DoubleRange(yValues[0], yValues[0]);
                }
            }
        }
    }

    /**
     * Used to populate data to the series from an iterable
     */
    @Override
    public void setDataSource(Iterable value) {
        super.setDataSource(value);

        // Allow the axis to auto scroll for the new data.
        if (getActualXAxis() != null) {
            // The axis may auto-scroll again to show the new data.
            getActualXAxis().canAutoScroll = true;
        }
    }

    @Override
    boolean isIndexed() {

        // A category axis plots points by index, so x values are not used as coordinates.
        return getActualXAxis() instanceof CategoryAxis;

    }

    /**
     * Returns the data point near to passed point.
     */
    public PointF findNearestChartPoint(PointF point) {

        // Overwrites point.x with the axis value under the touch.
        double nearestDataPoint;
        double nearestYDataPoint;
        double nearestXValue;

        final ChartAxis xAxis = getActualXAxis();
        final double[] xValues = mChartDataManager.xValues;

        // Indexed lookup rounds the axis value to an index: 2.4 gives index 2, and an index
        // outside 0 to count-1 gives null.
        if (xValues == null || isIndexed()) {

            if (mArea == null) {
                return null;
            }

            point.x = (float) mArea.pointToValue(xAxis, point.x, point.y);

            // With indexed or missing x values, the x value is treated as an index into yValues.
            // An index outside the data gives no point.
            int roundedXValue = Math.round(point.x);
            if (roundedXValue < 0 || roundedXValue >= mDataCount) {
                return null;
            }

            final double[] yValues = mChartDataManager.getActualYValues();

            return new PointF(roundedXValue, (float) yValues[roundedXValue]);
        }

        // Linear scan starting from the visible start as the best candidate. Because the test is
        // <=, a later tie wins: touch at 5 with x values 3 and 7 returns 7. If no x value is at
        // least as close as the visible start, the result is NaN, NaN.
        nearestXValue = xAxis.mVisibleRange.mStart;
        nearestYDataPoint = Double.NaN;
        nearestDataPoint = Double.NaN;
        final double[] yValues = mChartDataManager.getActualYValues();

        point.x = (float) mArea.pointToValue(xAxis, point.x, point.y);

        final double xValue = point.x;

        for (int i = 0; i < mDataCount; i++) {

            if (Math.abs(xValue - xValues[i]) <= Math.abs(xValue - nearestXValue)) {
                nearestXValue = xValues[i];
                nearestDataPoint = xValues[i];
                nearestYDataPoint = yValues[i];
            }
        }

        return new PointF((float) nearestDataPoint, (float) nearestYDataPoint);
    }


    /**
     * Returns every point sharing the closest x, setting each point's index field. The data source
     * must be a list of ChartDataPoint.
     */
    public List<ChartDataPoint> findNearestChartPoints(float x, float y) {

        double minDifference;

        final ChartAxis xAxis = getActualXAxis();

        List<ChartDataPoint> closestDataPoints = new ArrayList<>();

        final double[] xValues = mChartDataManager.xValues;

        if (xValues == null || isIndexed()) {

            if (mArea != null) {

                int roundedXValue = Math.round((float) mArea.pointToValue(xAxis, x, y));

                if (roundedXValue < mDataCount && roundedXValue >= 0) {

                    ChartDataPoint nearestDataPoint = ((List<ChartDataPoint>) getDataSource())
                            .get(roundedXValue);

                    nearestDataPoint.index = roundedXValue;

                    closestDataPoints.add(nearestDataPoint);
                }
            }

            return closestDataPoints;
        }

        // Points are grouped by signed difference. With touch 5 and x values 3, 3, 7: the first 3
        // starts the list, the second 3 (same difference -2) is appended, and 7 (difference +2)
        // fails the equality test but passes the <= test, so it replaces the list. Since
        // minDifference starts at 0, a point exactly at the touch value is appended without
        // clearing the list.
        minDifference = 0;
        double minDifferenceXValue = xAxis.mVisibleRange.mStart;

        double xValue = mArea.pointToValue(xAxis, x, y);

        for (int i = 0; i < mDataCount; i++) {

            double difference = xValues[i] - xValue;

            if (minDifference == difference) {

                ChartDataPoint cp = ((List<ChartDataPoint>) getDataSource()).get(i);
                cp.index = i;
                closestDataPoints.add(cp);
                continue;
            }

            if (Math.abs(difference) <= Math.abs(xValue - minDifferenceXValue)) {

                ChartDataPoint cp = ((List<ChartDataPoint>) getDataSource()).get(i);
                cp.index = i;
                closestDataPoints.clear();
                closestDataPoints.add(cp);
                minDifferenceXValue = xValues[i];
                minDifference = difference;
            }
        }

        return closestDataPoints;
    }

    /**
     * Only side-by-side series with more than one point affect the shared minimum width.
     */
    final void updateMinWidth() {

        if (mChartDataManager == null || !isSideBySide() || mArea == null) {
            return;
        }

        if (mDataCount > 1) {
            mArea.updateMinWidth(mChartDataManager.xValues, mDataCount, isIndexed());
        }
    }

    /**
     * Side-by-side slots are shared, so every visible series must rebuild its segments, not just
     * this one.
     */
    final void updateSbsSeries() {

        if (mArea == null) {
            return;
        }

        for (ChartSeries series : mArea.mVisibleSeries) {
            series.mSegmentsCreated = false;
        }

        updateSbsValues();
        updateArea();
    }

    /**
     * Invalidates the Series rendering
     */
    @Override
    void invalidate() {
        // Segments are laid out only when both axes resolve. Otherwise only the views are
        // refreshed.
        if (getActualXAxis() != null && getActualYAxis() != null) {
            for (int i = 0; i < mChartSegments.size(); i++) {
                mChartSegments.get(i).onLayout();
            }
        }

        final RectF clipBounds = mArea.mSeriesClipRect;

        if (clipBounds != null) {
            // Renderers get bounds at the origin sized to the series clip rectangle.
            mSeriesRenderer.setClipBounds(new RectF(0, 0, clipBounds.width(), clipBounds.height()));

            if (dataMarker != null && mDataMarkerRenderer != null) {
                mDataMarkerRenderer.setClipBounds(new RectF(0, 0, clipBounds.width(), clipBounds.height()));
            }
        }

        mSeriesRenderer.getView().invalidate();
        if (dataMarker != null && mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
        // Animation starts after the views are invalidated.
        startAnimation();
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, final ChartTooltipBehavior behavior) {
        RectF bounds = mArea.getSeriesBounds();

        int index = getTooltipIndex(x, y);
        if (index < 0) {
            return null;
        }

        ChartDataPoint point = getChartDataPoint(index);
        double xValue = getXValues()[index];

        x = mArea.valueToPoint(getXAxis(), xValue);

        if (Double.isNaN(x)) {
            return null;
        }

        if (isSideBySide()) {
            // Centers the tooltip on this series' slot: x value 2 with slot -0.4 to 0 gives 2 -
            // 0.4 + 0.2 = 1.8.
            double actual = (xValue + sbsInfo.mStart) + (sbsInfo.mEnd - sbsInfo.mStart) / 2;
            x = mArea.valueToPoint(getXAxis(), actual);
        }

        if (point.yValue == null) {
            return null;
        }

        double yValue = point.yValue;
        String label = behavior.getFormattedValue(yValue);

        // Stacked series place the tooltip at the stack top, while the label keeps the point's own
        // y value.
        if (this instanceof StackingSeriesBase) {
            if (!Double.isNaN(point.yValue)) {
                yValue = ((StackingSeriesBase) this).topValues[index];
            } else {
                return null;
            }
        }

        if (Double.isNaN(yValue)) {
            return null;
        }

        y = mArea.valueToPoint(getYAxis(), yValue);

        // After this swap, x always holds the vertical pixel and y the horizontal one. That is why
        // x is clamped to top/bottom, y to left/right, and the two are stored crosswise below.
        if (!isActualTransposed()) {
            float t = x;
            x = y;
            y = t;
        }

        x = x >= bounds.top ? x : bounds.top;
        x = x <= bounds.bottom ? x : bounds.bottom;
        y = y >= bounds.left ? y : bounds.left;
        y = y <= bounds.right ? y : bounds.right;

        TooltipInfo info = new TooltipInfo();
        info.mSeries = this;
        info.mXPosition = y;
        info.mYPosition = x;
        info.mDataPointIndex = index;
        info.mLabel = label;
        info.mChartDataPoint = point;
        this.calculateTooltipRect(info, behavior);

        return info;
    }

    @Override
    public DoubleRange getXRange() {
        return mXRange;
    }

    @Override
    public DoubleRange getYRange() {
        return mYRange;
    }
}
