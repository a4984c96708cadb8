/*
 * Runs the touch trackball of a Cartesian chart: a long press or show starts it, touch moves
 * follow it, and touch-up or hide ends it. Each update clears the point lists, and
 * generateAllPoints collects the nearest data points of every series, grouped by x-axis. It adds
 * one ChartPointInfo per shown value and prunes them by nearest column, bar slot or stack, then
 * onLabelsGenerated raises the chart listener and lays labels out beside each point or in one
 * grouped box. onDraw later paints everything from the shared fields mXPos, mYPos, mTrackballInfo
 * and mFinancialPointInfo, so an update must run before drawing.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.TrackballLabelDisplayMode;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class handles the trackball action in chart.
 */
public class ChartTrackballBehavior extends ChartBehavior {
    /**
     * Last touch position, already relative to the chart padding. generateAllPoints and
     * validateBehaviorForAllSeries measure against it, and onLayoutUpdated replays it to lay the
     * trackball out again after a layout change.
     */
    private float touchXPos;
    private float touchYPos;
    /**
     * Data values of the point handled most recently. mXValue is overwritten by several methods
     * during an update, and generateAxisLabel formats whatever value is left in it when it draws.
     */
    private double mXValue;
    private double mYValue;
    /**
     * Pixel position of the trackball line. onDraw draws a vertical line at mXPos when the primary
     * axis is horizontal, otherwise a horizontal line at mYPos. The grouped label box is also
     * centred on these values.
     */
    private float mXPos;
    private float mYPos;
    /**
     * Becomes true once canUpdateTrackballPosition has recorded a first full set of points, and is
     * cleared on touch-up. While false, every point counts as new, so custom label views are
     * created again.
     */
    private boolean isTrackballCreated;
    /**
     * Bottom edge of the floating label placed last. Following labels that collide are stacked to
     * start at this y, and checkBottomCollision moves it to the grouped box bottom when a label
     * falls inside that box.
     */
    private float mLastYPosition;
    /**
     * Parallel lists that hold, position by position, the series and data index of the points
     * already shown. canUpdateTrackballPosition compares new points against them to decide whether
     * labels and views must be rebuilt.
     */
    private ArrayList<CartesianSeries> prevSeriesCollection;
    private ArrayList<Integer> prevIndexCollection;
    /**
     * Set by canUpdateTrackballPosition when the shown points changed. While true,
     * updateFloatAllPointLabels asks getView for fresh views and positions them; while false it
     * reuses the views stored in prevChartPointInfos.
     */
    boolean canUpdateTrackballView;
    /**
     * Makes generateAxisLabel ask getAxisView for a new axis view on the next draw.
     * generateAxisLabel resets it to false after one pass, so later draws reuse the stored axis
     * view.
     */
    private boolean canUpdateTrackballAxisView;
    /**
     * Points shown for the current touch, rebuilt on every update, then pruned and sorted. onDraw
     * draws their markers and labels, and the grouped layouts size themselves from it.
     */
    private ArrayList<ChartPointInfo> mTrackballInfo;
    /**
     * Entries from range series (financial ones included), collected alongside mTrackballInfo.
     * They share one grouped box laid out by updateRangeSeriesRect instead of floating labels.
     */
    private ArrayList<ChartPointInfo> mFinancialPointInfo;
    private ChartLineStyle mLineStyle;
    private ChartTrackballMarkerStyle mMarkerStyle;
    private boolean mShowLine = true;
    private boolean mShowLabel = true;
    /**
     * Chooses the label layout. GroupAllPoints uses one box at the trackball line, NearestPoint
     * prunes to the single closest entries, and FloatAllPoints places one label per point.
     */
    private TrackballLabelDisplayMode mLabelDisplayMode = TrackballLabelDisplayMode.FloatAllPoints;
    private ChartTrackballLabelStyle mLabelStyle;
    /**
     * Gap between a point and its label, which is also the length of the label pointer. The
     * constructor rescales it by screen density, so the initial value here is replaced.
     */
    private float mConnectorHeight = 6f;
    /**
     * Box of the grouped label, reused across updates and zeroed on touch-up. A zero box is never
     * contained by the series bounds, so onDraw skips the financial group until the box is laid
     * out.
     */
    private RectF mGroupingBackground;
    /**
     * Points whose custom views were created. When the shown set is unchanged, later updates copy
     * the view from the entry with the same series and data index, so views are not recreated on
     * every move.
     */
    private ArrayList<ChartPointInfo> prevChartPointInfos;
    /**
     * Turned on in generateAllPoints when a point comes from a series that is not placed side by
     * side. validateBehaviorForAllSeries uses it to decide whether the vertical nearest-point
     * pruning applies.
     */
    private boolean isAnyContinuousSeries;

    /**
     * Gets the label style applied for the trackball label.
     *
     * @return ChartTrackballLabelStyle
     */
    public ChartTrackballLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Gets the style applied for the trackball line.
     *
     * @return ChartLineStyle
     */
    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Gets the marker style that is used for trackball marker.
     *
     * @return ChartTrackballMarkerStyle
     */
    public ChartTrackballMarkerStyle getMarkerStyle() {
        return mMarkerStyle;
    }

    /**
     * Enables / Disables the trackball line.
     * <p>
     * Default value is <b>true</b>
     *
     * @param value boolean
     */
    public void setShowLine(boolean value) {
        // Only stores the flag; onDraw reads it, and this setter does not invalidate, so the
        // change shows on the next draw.
        if (mShowLine == value)
            return;
        mShowLine = value;
    }

    /**
     * Specifies whether the trackball line is visible or not.
     *
     * @return boolean
     */
    public boolean getShowLine() {
        return mShowLine;
    }

    /**
     * Enables / Disables the trackball label.
     * <p>
     * Default value is <b>true</b>
     *
     * @param value boolean
     */
    public void setShowLabel(boolean value) {
        // Only stores the flag; onDraw and drawGroupedLabels read it on their next run.
        if (mShowLabel == value)
            return;
        mShowLabel = value;
    }

    /**
     * Specifies whether the trackball label is visible or not.
     *
     * @return boolean
     */
    public boolean getShowLabel() {
        return mShowLabel;
    }

    /**
     * Sets the label display mode of the trackball label.
     * <p>
     * Default value is <b>FloatAllPoints</b>
     *
     * @param value TrackballLabelDisplayMode
     */
    public void setLabelDisplayMode(TrackballLabelDisplayMode value) {
        // The new mode is used from the next trackball update on, because updateUI,
        // generateAllPoints and the pruning steps all read it then.
        if (mLabelDisplayMode == value)
            return;
        mLabelDisplayMode = value;
    }

    /**
     * Gets the label display mode of the trackball label.
     *
     * @return TrackballDisplayMode
     * @see TrackballLabelDisplayMode
     */
    public TrackballLabelDisplayMode getLabelDisplayMode() {
        return mLabelDisplayMode;
    }


    /**
     * Initialize the common Behavior variables here.
     */
    public ChartTrackballBehavior() {
        super();
        // Scales the 6-unit connector to pixels; for example, a density of 2 gives a 12-pixel gap
        // and pointer.
        mConnectorHeight = 6f * SfChart.DENSITY;
        mMarkerStyle = new ChartTrackballMarkerStyle();
        mLineStyle = new ChartLineStyle();
        mLineStyle.setStrokeColor(Color.BLACK);
        mLineStyle.setStrokeWidth(1f);
        prevSeriesCollection = new ArrayList<>();
        prevIndexCollection = new ArrayList<>();
        mTrackballInfo = new ArrayList<>();
        mFinancialPointInfo = new ArrayList<>();
        mGroupingBackground = new RectF();
        prevChartPointInfos = new ArrayList<>();
        // The instance initializer of this anonymous subclass applies the default text size,
        // colours, stroke and margins in one expression.
        mLabelStyle = new ChartTrackballLabelStyle() {{
            setTextSize(13f);
            setStrokeColor(Color.BLACK);
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
            // Clearing these flags after the colour setters lets onDraw treat the colours as
            // defaults. It then fills each label with its point colour and picks a contrasting
            // text colour.
            isTextColorUpdated = false;
            isBackgroundColorUpdated = false;
            setStrokeWidth(0.3f);
            setMarginBottom(3.5f);
            setMarginLeft(3.5f);
            setMarginRight(3.5f);
            setMarginTop(3.5f);
        }};
        // DecimalFormat pattern used by getFormattedValue; for example, 3.14159 gives "3.14" and
        // 2.0 gives "2".
        mLabelStyle.setLabelFormat("#.##");
    }

    /**
     * This method is called when long press is invoked on chart.
     *
     * @param x {@link Float}
     * @param y {@link Float}
     */
    @Override
    protected void onLongPress(float x, float y) {
        // Long press activates the trackball only when double tap is not active and the chart area
        // type is CARTESIAN_AXES. Coordinates are made padding-relative.
        if (!isDoubleTapActivated) {
            if (sfChart.areaType == SfChart.CARTESIAN_AXES) {
                // The coordinates passed to show are padding-relative, the same frame as
                // getSeriesBounds and the point positions.
                show(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop());
                // Marks the gesture as consumed by the trackball.
                sfChart.handled = true;
            }
        }
    }

    /**
     * This method is called when touch has moved.
     *
     * @param x float
     * @param y float
     */
    @Override
    protected void onTouchMove(float x, float y) {
        // Moves only follow an active trackball. Otherwise the gesture is left unhandled whenever
        // zoom and pan are off.
        if (sfChart.mTrackballActive) {
            // Subtracting the padding keeps moves in the same frame as the long press that started
            // the trackball.
            updateTrackballPosition(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop());
            sfChart.handled = true;
        } else {
            if (!sfChart.isZoomPanEnabled)
                sfChart.handled = false;
        }
    }

    /**
     * This method is called when chart's layout was updated .
     */
    @Override
    protected void onLayoutUpdated() {
        // touchXPos and touchYPos are already padding-relative, so they are replayed without
        // another offset to rebuild the points against the new bounds.
        if (sfChart.mTrackballActive) {
            updateTrackballPosition(touchXPos, touchYPos);
        }
    }

    /**
     * This method will be called when touch was ended on chart.
     *
     * @param x float
     * @param y float
     */
    @Override
    protected void onTouchUp(float x, float y) {
        // Resets the whole trackball. Clearing the previous-point lists and isTrackballCreated
        // makes the next show treat every point as new and request fresh custom views.
        super.onTouchUp(x, y);
        sfChart.mTrackballActive = false;
        mXValue = 0;
        mYValue = 0;
        mXPos = 0;
        mYPos = 0;
        // A zero box keeps onDraw from drawing a stale financial group box.
        mGroupingBackground.set(0, 0, 0, 0);
        isTrackballCreated = false;
        touchXPos = 0;
        touchYPos = 0;
        prevIndexCollection.clear();
        prevSeriesCollection.clear();
        prevChartPointInfos.clear();
        // Redraws without the trackball and drops every custom label and axis view added as a
        // child.
        behaviorRenderer.invalidate();
        behaviorRenderer.removeAllViews();
    }

    /**
     * Raises the labels generated event and updates the trackball labels.
     *
     * @param mChartPointInfos {@link List}
     */
    protected void onLabelsGenerated(List<ChartPointInfo> mChartPointInfos) {
        // The listener gets the same list that updateUI then lays out, so changes it makes to the
        // entries show in the layout.
        sfChart.raiseOnLabelsGeneratedListener(mChartPointInfos);
        updateUI(mChartPointInfos);
    }

    /**
     * Returns true when the shown points differ from the previous update, and sets
     * canUpdateTrackballView to match. An empty list clears prevIndexCollection and returns true.
     * On the first call every entry is recorded and the result is true. Later calls compare entry
     * by entry, and a mismatch at position count inserts the new index and series there, so the
     * stored lists grow. For example, previous indices [4] and new [5] give [5, 4] and true.
     */
    private boolean canUpdateTrackballPosition(List<ChartPointInfo> mChartPointInfos) {
        canUpdateTrackballView = false;
        int count = 0;
        if (mChartPointInfos.size() == 0) {
            prevIndexCollection.clear();
            return true;
        } else {
            for (ChartPointInfo chartPoint : mChartPointInfos) {
                if (!isTrackballCreated) {
                    canUpdateTrackballView = true;
                    prevIndexCollection.add(chartPoint.mDataPointIndex);
                    prevSeriesCollection.add((CartesianSeries) chartPoint.getSeries());
                    canUpdateTrackballAxisView = true;
                }
                // Compares only while the stored lists are long enough; a new entry beyond their
                // length is not tested here.
                if ((prevIndexCollection.size() == 0) || (prevIndexCollection.size() > count && (prevIndexCollection.get(count) != chartPoint.mDataPointIndex || prevSeriesCollection.get(count) != chartPoint.getSeries()))) {
                    if (isTrackballCreated) {
                        prevIndexCollection.add(count, chartPoint.mDataPointIndex);
                        prevSeriesCollection.add(count, (CartesianSeries) chartPoint.getSeries());
                        canUpdateTrackballView = true;
                        canUpdateTrackballAxisView = true;
                    }
                }
                count++;
                if (count == mChartPointInfos.size()) {
                    // Reached after the last entry, so the first full pass is recorded before the
                    // trackball counts as created.
                    isTrackballCreated = true;
                }
            }
            return canUpdateTrackballView;
        }
    }

    /**
     * Grouped mode skips the change check and only lays out the shared box, and only when there
     * are points to size it from. The other modes check for a change first, drop the old custom
     * views if the set changed, then float a label per point.
     */
    private void updateUI(List<ChartPointInfo> mChartPointInfos) {
        boolean canClear = false;
        if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints)
        {
            canClear = canUpdateTrackballPosition(mChartPointInfos);

            if (canClear && behaviorRenderer.getChildCount() > 0) {
                behaviorRenderer.removeAllViews();

            }

            updateFloatAllPointLabels(mChartPointInfos);
        } else if (mChartPointInfos.size() > 0) {
            updateGroupedAllPointLabels();
        }
    }

    /**
     * Displays the trackball marker label for the given location.
     *
     * @param x {@link Float}
     * @param y {@link Float}
     */
    public void show(float x, float y) {
        // The active flag is what onDraw, onTouchMove and onLayoutUpdated test, so it is set
        // before the first update.
        sfChart.mTrackballActive = true;
        touchXPos = x;
        touchYPos = y;
        updateTrackballPosition(x, y);
    }

    /**
     * Hides the trackball.
     */
    public void hide() {
        // Removes the custom views and redraws; onDraw draws nothing while the flag is false.
        sfChart.mTrackballActive = false;
        behaviorRenderer.removeAllViews();
        invalidate();
    }

    /**
     * Expects padding-relative coordinates. Inside the plot it rebuilds the points, lays out
     * labels and redraws. A touch outside hides the trackball instead.
     */
    protected void updateTrackballPosition(float x, float y) {

        if (sfChart == null)
            return;

        RectF bounds = sfChart.getSeriesBounds();

        // Only Cartesian charts have a trackball; other area types leave everything unchanged.
        if (sfChart.areaType != SfChart.CARTESIAN_AXES)
            return;
        // RectF.contains excludes the right and bottom edges, so the one-pixel intersect test also
        // accepts those edges. For example, with right = 500, x = 500 fails contains but the box
        // 499..501 meets the bounds; x = 501 gives no overlap.
        if ((bounds.contains(x, y)) || (bounds.intersects(x - 1, y - 1, x + 1, y + 1))) {
            touchXPos = x;
            touchYPos = y;

            // Lists are rebuilt from scratch, so entries from the previous touch never carry over.
            mTrackballInfo.clear();
            mFinancialPointInfo.clear();

            mXValue = 0;
            mYValue = 0;
            mXPos = 0;
            mYPos = 0;

            // Order matters: points are generated and pruned, then labelled and laid out, then
            // drawn.
            generateAllPoints();

            onLabelsGenerated(mTrackballInfo);

            invalidate();

        } else {
            hide();
        }
    }

    /*
    Internal method is used to get the formatted double value.
    */
    String getFormattedValue(double value) {
        // Builds a DecimalFormat from labelFormat on every call; with no format the plain Java
        // double text is used, for example 2.5 becomes "2.5".
        String actualValue;

        if (mLabelStyle.labelFormat != null) {
            DecimalFormat decimalFormat = new DecimalFormat(mLabelStyle.labelFormat);
            actualValue = decimalFormat.format(value);
        } else {
            actualValue = String.valueOf(value);
        }

        return actualValue;
    }

    /**
     * Processes every x-axis once, through the first visible series that uses it. For each visible
     * series registered on that axis it finds the nearest data points to the touch and converts
     * them to pixels. It adds entries through addChartPointInfo or the range helpers, then narrows
     * them with validateNearestXValue. The sort-and-prune step after the axis block runs once per
     * visible series, on all entries gathered so far.
     */
    private void generateAllPoints() {
        boolean isAnyBarPoint = false;
        int visibleSeriesIndex = 0;
        float prevNearestXValue = 0;
        List<ChartDataPoint> nearestPoints;
        RectF bounds = sfChart.getSeriesBounds();
        CartesianSeries cSeries;

        ArrayList<ChartAxis> registeredAxes = new ArrayList<>();
        for (ChartSeries chartSeries : sfChart.mVisibleSeries) {
            cSeries = ((CartesianSeries) chartSeries);
            ChartAxis axis = cSeries.getActualXAxis();

            // Series without an actual x-axis give no trackball points.
            if (axis == null)
                continue;

            // Series that share an x-axis are handled together the first time that axis is met, so
            // no point is added twice.
            if (!registeredAxes.contains(axis)) {
                registeredAxes.add(axis);

                for (ChartSeries registered : axis.mRegisteredSeries) {
                    String label;

                    // Hidden series are skipped. Empty side-by-side series pass this filter but
                    // are then dropped by the data-count check below.
                    if (registered.mVisibility == Visibility.Gone || (registered.mDataCount <= 0 && !registered.isSideBySide()))
                        continue;

                    cSeries = ((CartesianSeries) registered);

                    if (cSeries.mDataCount > 0) {
                        nearestPoints = cSeries.findNearestChartPoints(touchXPos, touchYPos);

                        // A null result skips the series without counting it in
                        // visibleSeriesIndex.
                        if (nearestPoints == null)
                            continue;

                        for (ChartDataPoint dataPoint : nearestPoints) {
                            int index = dataPoint.index;
                            mXValue = cSeries.getXValues()[index];

                            // Pixel of the category the point belongs to; side-by-side series move
                            // it to their bar centre below.
                            mXPos = sfChart.valueToPoint(cSeries.getXAxis(), mXValue);

                            if (!Double.isNaN(mXPos)) {

                                // Points of the first series with data seed the running nearest
                                // pixel.
                                if (visibleSeriesIndex == 0)
                                    prevNearestXValue = mXPos;

                                // Starts from the running nearest pixel, which is replaced below
                                // only by a strictly closer one, so ties keep the earlier series'
                                // column.
                                float currentNearestXValue = prevNearestXValue;
                                // Picks which x pixel is treated as nearest: the one closer to
                                // the touch on either side. Example: with prev = 100, touch = 90
                                // and mXPos = 85, prev is 10 away and mXPos 5, so 85 is taken.
                                if (Math.abs(prevNearestXValue - touchXPos) > Math.abs(mXPos - touchXPos)) {
                                    currentNearestXValue = mXPos;
                                }

                                // Bar points placed side by side later trigger the slot pruning;
                                // every other kind marks the chart as having a continuous series.
                                if (cSeries.isSideBySide() && sfChart.isSideBySideSeriesPlacement()) {
                                    isAnyBarPoint = true;
                                } else {
                                    isAnyContinuousSeries = true;
                                }

                                if (cSeries.isSideBySide()) {
                                    // Centre of this series' bar slot in data units. For example,
                                    // x = 3, start = -0.4 and end = -0.1 give 3 - 0.4 + 0.15 =
                                    // 2.75.
                                    double sideBySideCenter = mXValue + cSeries.sbsInfo.mStart + ((cSeries.sbsInfo.mEnd - cSeries.sbsInfo.mStart) / 2.0);
                                    mXPos = sfChart.valueToPoint(cSeries.getXAxis(), sideBySideCenter);
                                }

                                if (cSeries.isRangeSeries()) {
                                    // Range series add their own entries, one per value shown, and
                                    // set mYPos to the low value's pixel first.
                                    if (cSeries instanceof FinancialSeriesBase) {
                                        updateFinancialSeriesPoint(cSeries, index);
                                    } else if (cSeries instanceof RangeSeriesBase) {
                                        updateRangeSeriesPoint(cSeries, index);
                                    }
                                } else if (dataPoint.yValue != null) {
                                    mYValue = dataPoint.yValue;

                                    // The label is formatted from the raw y value before any
                                    // stacking, so a stacked point shows its own value while its
                                    // position uses the stack top.
                                    label = getFormattedValue(mYValue);

                                    if (cSeries instanceof StackingSeriesBase) {
                                        // Stacked series are positioned at the segment top stored
                                        // in topValues, not at their own y value.
                                        if (!Double.isNaN(mYValue))
                                            mYValue = ((StackingSeriesBase) cSeries).topValues[index];
                                    }

                                    if (!Double.isNaN(mYValue)) {
                                        mYPos = sfChart.valueToPoint(cSeries.getYAxis(), mYValue);

                                        // Transposed series swap the pair so mXPos always holds
                                        // the horizontal screen pixel.
                                        if (chartSeries.isActualTransposed()) {
                                            float temp = mYPos;
                                            mYPos = mXPos;
                                            mXPos = temp;
                                        }

                                        // Points outside the plot, with the same one-pixel
                                        // tolerance as the touch test, get no entry.
                                        if (bounds.contains(mXPos, mYPos) || bounds.intersects(mXPos - 1, mYPos - 1, mXPos + 1, mYPos + 1)) {

                                            addChartPointInfo(cSeries, mXPos, mYPos, index, label);

                                            // In grouped mode the line and the box centre snap to
                                            // the nearest column pixel, unless that pixel lies
                                            // left of the plot.
                                            if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints) {
                                                if (currentNearestXValue >= bounds.left) {
                                                    if (chartSeries.isActualTransposed())
                                                        mYPos = currentNearestXValue;
                                                    else
                                                        mXPos = currentNearestXValue;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Carries the nearest pixel to the next point and series.
                                prevNearestXValue = currentNearestXValue;
                            }
                        }
                        visibleSeriesIndex++;
                    }
                }

                // The visible series' transposition decides whether the winning pixel lands in
                // mXPos or mYPos.
                validateNearestXValue(prevNearestXValue, chartSeries);
            }

            if (mTrackballInfo.size() > 0) {
                if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints)
                    Collections.sort(mTrackballInfo);
                // NearestPoint mode always prunes further, and bar points are pruned by slot in
                // every mode except grouped.
                if (mLabelDisplayMode == TrackballLabelDisplayMode.NearestPoint || (isAnyBarPoint && mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints))
                    validateBehaviorForAllSeries(prevNearestXValue);

            }
        }
    }

    /**
     * Keeps only the entries whose category pixel is closest to the touch along the category axis,
     * keeping ties, then stores that pixel as the line position. The search starts at the clip
     * rect's left (or top) edge, and prevDifference starts at 0. An entry exactly under the touch
     * therefore matches the starting difference and is appended without clearing. Example: touch
     * 200, left 50, entries at 180, 210, 210. Entry 180 wins (20 ≤ 150), then the first 210
     * replaces it (10 ≤ 20), and the second 210 ties it and is appended.
     */
    private void validateNearestXValue(double x, ChartSeries cSeries) {
        ArrayList<ChartPointInfo> nearestYPoints = new ArrayList<>();
        CartesianSeries series;
        ChartPointInfo point;
        ChartAxis currentAxis;
        double nearestYValue = ((CartesianSeries) cSeries).isTransposed() ? sfChart.mSeriesClipRect.top : sfChart.mSeriesClipRect.left;
        double currentYValue = 0;

        // touchXPos and touchYPos are already inside the padding, like the point positions.
        double currentTouchYPos = ((CartesianSeries) cSeries).isTransposed() ? touchYPos : touchXPos;
        double prevDifference = 0;

        for (ChartPointInfo t : mTrackballInfo) {
            series = (CartesianSeries) t.mSeries;
            currentAxis = (series).getActualXAxis();
            // mXValue is overwritten for each entry, which changes what the axis label shows.
            mXValue = t.mSeries.getXValues()[t.mDataPointIndex];
            currentYValue = sfChart.valueToPoint(currentAxis, mXValue);

            double difference = currentTouchYPos - currentYValue;

            if (prevDifference == difference) {
                nearestYPoints.add(t);
            } else if (Math.abs(difference) <= Math.abs(currentTouchYPos - nearestYValue)) {
                nearestYPoints.clear();
                nearestYPoints.add(t);
                nearestYValue = currentYValue;
                prevDifference = difference;
            }
        }

        // Iterates over a copy so entries can be removed from mTrackballInfo during the loop.
        for (ChartPointInfo point1 : new ArrayList<>(mTrackballInfo)) {
            if (!nearestYPoints.contains(point1)) {
                mTrackballInfo.remove(point1);
            }
        }

        // The line snaps to the first remaining entry's category pixel; if nothing remains, the
        // incoming x is kept.
        if (mTrackballInfo.size() > 0) {
            point = mTrackballInfo.get(0);
            ChartAxis xAxis = ((CartesianSeries) point.mSeries).getActualXAxis();
            mXValue = point.mSeries.getXValues()[point.mDataPointIndex];
            x = sfChart.valueToPoint(xAxis, mXValue);
        }

        if (((CartesianSeries) cSeries).isTransposed()) {
            mYPos = (float) x;
        } else {
            mXPos = (float) x;
        }
    }

    /*
    This method is used to valid the data points those are placed inside the bar is available. those values will remove from collection.
     */
    private void validateBehaviorForAllSeries(float nearestYValue) {
        // Removes entries the touch does not point at. The checks are, in turn: category column,
        // side-by-side bar slot, stacked segment span, and vertical nearness between neighbours.
        // The parameter receives prevNearestXValue from generateAllPoints, an unshifted category
        // pixel. It iterates over a copy, removes from mTrackballInfo, and uses the copy's order
        // for the neighbour tests.
        double startXVal, endXVal, startPointValue, endPointValue, bottomPoint, rangeValue;
        double currentTouchPos;
        ChartAxis xAxis;
        boolean isFirstCondition, isSecondCondition;

        List<ChartPointInfo> infoArrayList = new ArrayList<>(mTrackballInfo);
        for (ChartPointInfo point : infoArrayList) {
            xAxis = ((CartesianSeries) point.mSeries).getActualXAxis();
            mXValue = point.mSeries.getXValues()[point.mDataPointIndex];
            // Recomputes the unshifted category pixel, the same kind of value as the parameter, so
            // the two can be compared exactly.
            this.mXPos = sfChart.valueToPoint(xAxis, mXValue);

            // Side-by-side bars keep an entry only when the touch falls in that bar's pixel slot.
            // The first and last bars in the group also claim the space outside the group on their
            // own side.
            if (point.mSeries.isSideBySide() && sfChart.isSideBySideSeriesPlacement() && mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
                isFirstCondition = false;
                isSecondCondition = false;
                boolean isReversed = ((CartesianSeries) point.mSeries).getActualXAxis().isInversed();

                startXVal = mXValue + ((CartesianSeries) point.mSeries).sbsInfo.mStart;
                endXVal = mXValue + ((CartesianSeries) point.mSeries).sbsInfo.mEnd;

                startPointValue = sfChart.valueToPoint(xAxis, startXVal);
                endPointValue = sfChart.valueToPoint(xAxis, endXVal);

                // Marks whether this series is the first or the last bar of its side-by-side group
                // on this axis.
                if (((CartesianSeries) point.mSeries).sideBySideIndex == 0)
                    isFirstCondition = true;

                if ((((CartesianSeries) point.mSeries).sideBySideIndex == xAxis.sideBySideSeriesCount - 1))
                    isSecondCondition = true;

                currentTouchPos = point.mSeries.isActualTransposed() ? touchYPos : touchXPos;
                // An inversed axis, or a transposed one but not both, flips screen order. Swapping
                // the bounds keeps start as the smaller pixel, for example start 260 and end 240
                // become 240 and 260, and swaps which bar counts as first or last.
                if ((isReversed && !point.mSeries.isActualTransposed()) || (!isReversed && point.mSeries.isActualTransposed())) {
                    boolean temp = isFirstCondition;
                    isFirstCondition = isSecondCondition;
                    isSecondCondition = temp;
                    rangeValue = startPointValue;
                    startPointValue = endPointValue;
                    endPointValue = rangeValue;
                }

                // Entries from another category column are always removed.
                if (nearestYValue != mXPos) {
                    mTrackballInfo.remove(point);
                } else if (currentTouchPos < nearestYValue && isFirstCondition) {
                    if (!(currentTouchPos < startPointValue) && !(currentTouchPos < endPointValue && currentTouchPos >= startPointValue)) {
                        mTrackballInfo.remove(point);
                    }
                } else if ((currentTouchPos > nearestYValue && isSecondCondition)) {
                    if (!(currentTouchPos > endPointValue && currentTouchPos > startPointValue) && !(currentTouchPos < endPointValue && currentTouchPos >= startPointValue)) {
                        mTrackballInfo.remove(point);
                    }
                } else if (!(currentTouchPos < endPointValue && currentTouchPos >= startPointValue)) {
                    mTrackballInfo.remove(point);
                }
            }

            // Stacked side-by-side entries are kept only when the touch lies within the segment's
            // span along the value axis. The span runs from the stacked bottom pixel to the
            // entry's y position. A NaN bottom skips all remaining checks for this entry.
            if (point.mSeries instanceof StackingSeriesBase && point.mSeries.isSideBySide()) {
                boolean inversed = ((CartesianSeries) point.mSeries).getActualYAxis().isInversed();
                currentTouchPos = point.mSeries.isActualTransposed() ? touchXPos : touchYPos;
                bottomPoint = ((StackingSeriesBase) point.mSeries).bottomValues[point.mDataPointIndex];
                if (Double.isNaN(bottomPoint))
                    continue;
                bottomPoint = sfChart.valueToPoint(((StackingSeriesBase) point.mSeries).getActualYAxis(), bottomPoint);
                rangeValue = point.mSeries.isActualTransposed() ? point.mXPosition : point.mYPosition;
                // In normal orientation screen y grows downward. Inside means top ≤ touch <
                // bottom; for example, with bottom 300 and top 250, a touch at 270 is inside. The
                // second flag only asks whether the touch is above the bottom.
                isFirstCondition = (currentTouchPos < bottomPoint && currentTouchPos >= rangeValue);
                isSecondCondition = currentTouchPos < bottomPoint;

                // The first entry counts as the stack bottom. The bottom entry is also kept for
                // touches above its top, so a touch at 200 in the example keeps only that entry.
                boolean isNotBottomSeries = mTrackballInfo.size() > 0 && !(mTrackballInfo.indexOf(point) == 0);

                // An inversed value axis or a transposed series flips the comparisons unless both
                // apply. Either way the last entry becomes the bottom.
                if (inversed || point.mSeries.isActualTransposed()) {
                    if (!inversed || !point.mSeries.isActualTransposed()) {
                        isFirstCondition = currentTouchPos > bottomPoint && currentTouchPos <= rangeValue;
                        isSecondCondition = currentTouchPos > bottomPoint;
                    }
                    isNotBottomSeries = (mTrackballInfo.size() - 1 >= 1) && !(mTrackballInfo.get(mTrackballInfo.size() - 1) == point);
                }

                if (isNotBottomSeries) {
                    if (!isFirstCondition)
                        mTrackballInfo.remove(point);
                } else if (!isSecondCondition) {
                    mTrackballInfo.remove(point);
                }
            }

            // Outside FloatAllPoints, for continuous series or non-transposed charts without
            // side-by-side placement, keeps an entry only when the touch is vertically nearest to
            // it. Nearness is tested against midpoints between neighbouring y positions in the
            // sorted copy.
            if (mLabelDisplayMode != TrackballLabelDisplayMode.FloatAllPoints && (isAnyContinuousSeries || (!point.mSeries.isActualTransposed() && !sfChart.isSideBySideSeriesPlacement()))) {
                if (nearestYValue != mXPos)
                    mTrackballInfo.remove(point);
                int index = infoArrayList.indexOf(point);
                currentTouchPos = this.touchYPos;
                // For range areas a neighbour from another series splits the space at the
                // midpoint. For example, this entry at 100 and the next at 200 give 200 - 50 =
                // 150, so a touch at 160 removes this entry.
                if ((point.mSeries instanceof RangeAreaSeries)) {
                    if (index < infoArrayList.size() - 1) {
                        ChartPointInfo nextInfo = infoArrayList.get(index + 1);
                        if ((sfChart.getSeriesIndex(point.mSeries) != sfChart.getSeriesIndex(nextInfo.mSeries))) {
                            if ((currentTouchPos > nextInfo.mYPosition - ((nextInfo.mYPosition - point.mYPosition) / 2)))
                                mTrackballInfo.remove(point);
                        } else if ((index != 0)) {
                            ChartPointInfo prevInfo = infoArrayList.get(index - 1);
                            if (currentTouchPos < point.mYPosition - (point.mYPosition - prevInfo.mYPosition) / 2)
                                mTrackballInfo.remove(point);
                        }
                    } else if ((index != 0) && (index == mTrackballInfo.size() - 1)) {
                        ChartPointInfo prevInfo = infoArrayList.get(index - 1);
                        if ((sfChart.getSeriesIndex(point.mSeries) != sfChart.getSeriesIndex(prevInfo.mSeries)))
                            mTrackballInfo.remove(point);
                    }
                } else {
                    if (index < infoArrayList.size() - 1) {
                        ChartPointInfo nextInfo = infoArrayList.get(index + 1);

                        // Overlapping positions are both kept, and the rest of this entry's checks
                        // are skipped, including the transposed restore below.
                        if (nextInfo.mYPosition == point.mYPosition) //overlapped Yposition.
                            continue;

                        // The first entry, when below the touch, is kept without further tests.
                        if (point.mYPosition > currentTouchPos && index == 0)
                            continue;

                        // Example: previous at 100, this at 200, next at 300. The entry stays only
                        // for 150 ≤ touch < 250, the band between the two midpoints.
                        if (!(currentTouchPos < nextInfo.mYPosition - ((nextInfo.mYPosition - point.mYPosition) / 2)))
                            mTrackballInfo.remove(point);
                        else if ((index != 0)) {
                            ChartPointInfo prevInfo = infoArrayList.get(index - 1);
                            if (currentTouchPos < point.mYPosition - (point.mYPosition - prevInfo.mYPosition) / 2) // middle
                                mTrackballInfo.remove(point);
                        }
                    } else if ((index != 0) && (index == infoArrayList.size() - 1)) {
                        ChartPointInfo prevInfo = infoArrayList.get(index - 1);
                        if ((currentTouchPos < prevInfo.mYPosition))
                            mTrackballInfo.remove(point);
                        if (currentTouchPos < point.mYPosition - (point.mYPosition - prevInfo.mYPosition) / 2)
                            mTrackballInfo.remove(point);
                    }
                }
            }

            if (point.mSeries.isActualTransposed()) { // restore the y position for transposed series.
                mYPos = nearestYValue;
            }
        }
    }

    /**
     * Builds one ChartPointInfo. The marker stays at the exact pixel. For bubble and scatter
     * series the label anchor is pushed past the shape's edge. The label rect is centred on the
     * anchor and padded by the margins. Range-series entries are also added to
     * mFinancialPointInfo.
     */
    private void addChartPointInfo(final CartesianSeries series, float xPos, float yPos, int index, String value) {

        // The data source must be a list of ChartDataPoint, because the entry stores
        // dataPoints.get(index).
        List<ChartDataPoint> dataPoints = (List<ChartDataPoint>) series.getDataSource();
        ChartPointInfo mChartPointInfo = new ChartPointInfo();

        mChartPointInfo.mSeries = series;

        mChartPointInfo.mMarkerXPos = xPos;
        mChartPointInfo.mMarkerYPos = yPos;

        RectF chartRect = sfChart.getSeriesBounds();
        if (series instanceof BubbleSeries) {
            // Tests the field mYPos, not the argument; a NaN there adds no entry.
            if (Double.isNaN(mYPos))
                return;
            // At the plot's left edge the label goes to the right, pushed by the larger of half
            // the marker width and the bubble radius. For example, half-width 6 and radius 10 push
            // it 10.
            if (xPos <= chartRect.left) {
                mChartPointInfo.mAlignment = RectAlignment.Right;
                xPos += mMarkerStyle.getMarkerWidthWithDensity() / 2 > ((BubbleSegment) series.getChartSegments().get(index)).getRadius() ? mMarkerStyle.getMarkerWidthWithDensity() / 2 : ((BubbleSegment) series.getChartSegments().get(index)).getRadius();
            } else if (xPos >= chartRect.right) {
                mChartPointInfo.mAlignment = RectAlignment.Left;
                xPos -= mMarkerStyle.getMarkerWidthWithDensity() / 2 > ((BubbleSegment) series.getChartSegments().get(index)).getRadius() ? mMarkerStyle.getMarkerWidthWithDensity() / 2 : ((BubbleSegment) series.getChartSegments().get(index)).getRadius();
            } else {
                // Inside the plot the anchor moves above the bubble. If that passes the top, it
                // moves back down by the full height or diameter, so the label sits below instead.
                // For example, y 15 with top 10 and radius 10 goes to 5, then to 25.
                yPos -= mMarkerStyle.getMarkerHeightWithDensity() / 2 > ((BubbleSegment) series.getChartSegments().get(index)).getRadius() ? mMarkerStyle.getMarkerHeightWithDensity() / 2 : ((BubbleSegment) series.getChartSegments().get(index)).getRadius();
                if (yPos < chartRect.top) {
                    yPos += mMarkerStyle.getMarkerHeightWithDensity() / 2 > ((BubbleSegment) series.getChartSegments().get(index)).getRadius() ? mMarkerStyle.getMarkerHeightWithDensity() : ((BubbleSegment) series.getChartSegments().get(index)).getRadius() * 2;
                }
            }
        } else if (series instanceof ScatterSeries) {
            if (Double.isNaN(mYPos))
                return;
            // Scatter points use the same edge rules, measured with half of the larger of the
            // marker size and the scatter shape size.
            if (xPos <= chartRect.left) {
                mChartPointInfo.mAlignment = RectAlignment.Right;
                xPos += (mMarkerStyle.getMarkerWidthWithDensity() > ((ScatterSeries) series).getScatterWidth() ? mMarkerStyle.getMarkerWidthWithDensity() : ((ScatterSeries) series).getScatterWidth()) / 2;
            } else if (xPos >= chartRect.right) {
                mChartPointInfo.mAlignment = RectAlignment.Left;
                xPos -= mMarkerStyle.getMarkerWidthWithDensity() > ((ScatterSeries) series).getScatterWidth() ? mMarkerStyle.getMarkerWidthWithDensity() / 2 : ((ScatterSeries) series).getScatterWidth() / 2;
            } else {
                yPos -= mMarkerStyle.getMarkerHeightWithDensity() > ((ScatterSeries) series).getScatterHeight() ? mMarkerStyle.getMarkerHeightWithDensity() / 2 : ((ScatterSeries) series).getScatterHeight() / 2;
                if (yPos < chartRect.top) {
                    yPos += mMarkerStyle.getMarkerHeightWithDensity() > ((ScatterSeries) series).getScatterHeight() ? mMarkerStyle.getMarkerHeightWithDensity() : ((ScatterSeries) series).getScatterHeight();
                }
            }
        }

        mChartPointInfo.mXPosition = xPos;
        mChartPointInfo.mYPosition = yPos;

        // The colour comes from the point's segment, or from the last segment when there are fewer
        // segments than points.
        if (series.getChartSegments().size() > index)
            mChartPointInfo.mColor = series.getChartSegments().get(index).mColor;
        else
            mChartPointInfo.mColor = series.getChartSegments().get(series.getChartSegments().size() - 1).mColor;

        mChartPointInfo.mChartDataPoint = dataPoints.get(index);
        mChartPointInfo.mDataPointIndex = index;
        mChartPointInfo.mLabel = value;

        // Each entry gets its own copy of the style, so the per-point colours set in onDraw do not
        // change the shared style.
        mChartPointInfo.mLabelStyle = new ChartTrackballLabelStyle(mLabelStyle);
        Size size = mChartPointInfo.mLabelStyle.measureLabel(value);

        float left = mChartPointInfo.mLabelStyle.marginLeft;
        float right = mChartPointInfo.mLabelStyle.marginRight;
        float top = mChartPointInfo.mLabelStyle.marginTop;
        float bottom = mChartPointInfo.mLabelStyle.marginBottom;

        // Example: text 40×16, margins 3.5 and anchor (100, 50) give the rect 76.5, 38.5, 123.5,
        // 61.5.
        RectF rect =
                new RectF(mChartPointInfo.mXPosition - (size.mWidth / 2) - left, mChartPointInfo.mYPosition - (size.mHeight / 2) - top, mChartPointInfo.mXPosition
                        + (size.mWidth / 2) + right, mChartPointInfo.mYPosition + (size.mHeight / 2) + bottom);

        mChartPointInfo.mLabelRect = rect;

        if (mChartPointInfo.mSeries.isRangeSeries()) {
            mFinancialPointInfo.add(mChartPointInfo);
        }

        mTrackballInfo.add(mChartPointInfo);
    }

    /**
     * Draws one trackball label for each visible axis that has trackball info turned on. The text
     * comes from mXValue as it stands after the update. A custom view is used when getAxisView
     * supplied one, and otherwise the style draws the text.
     */
    private void generateAxisLabel(Canvas canvas, float x, float y) {
        String mAxisLabel;
        RectF rect = sfChart.getSeriesBounds();
        for (ChartAxis axis : sfChart.mAxes) {

            if (axis.getVisibility() == Visibility.Gone)
                continue;

            if (!axis.mShowTrackballInfo)
                continue;
            if (axis.mTrackballLabelStyle.labelFormat != null) {
                DecimalFormat decimalFormat = new DecimalFormat(axis.mTrackballLabelStyle.labelFormat);
                mAxisLabel = decimalFormat.format(mXValue);
            } else {
                mAxisLabel = (String) axis.getLabelContent(mXValue);
            }
            Size size;

            // A new axis view is requested only on the first draw after a change; the flag is
            // reset at the end of this method.
            if (canUpdateTrackballAxisView) {
                axis.mTrackballAxisView = getAxisView(mAxisLabel, axis);
            }

            if (axis.mTrackballAxisView == null)
                size = axis.mTrackballLabelStyle.measureLabel(mAxisLabel);

            else
                size = getAxisViewSize(axis.mTrackballAxisView, axis);

            // Horizontal axes centre the label at the line's x, just past the axis element's
            // desired height. Vertical axes centre it at the line's y, just past the element's
            // desired width. Opposed axes mirror the offset.
            if (axis.mOrientation == Orientation.Horizontal) {
                if (axis.isOpposedPosition())
                    drawAxisLabel(canvas, axis, mAxisLabel, x, rect.top - axis.mRenderedRect.top - axis.mAxisElementRenderer.getDesiredSize().mHeight - size.mHeight / 2);
                else
                    drawAxisLabel(canvas, axis, mAxisLabel, x, axis.mRenderedRect.top + axis.mAxisElementRenderer.getDesiredSize().mHeight + size.mHeight / 2);
            } else {
                if (axis.isOpposedPosition())
                    drawAxisLabel(canvas, axis, mAxisLabel, axis.mRenderedRect.left + axis.mAxisElementRenderer.getDesiredSize().mWidth + size.mWidth / 2, y);
                else
                    drawAxisLabel(canvas, axis, mAxisLabel, axis.mRenderedRect.right - axis.mAxisElementRenderer.getDesiredSize().mWidth - size.mWidth / 2, y);
            }
        }
        canUpdateTrackballAxisView = false;
    }

    /**
     * This method is called when time to draw the chart behavior.
     *
     * @param canvas {@link Canvas}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only while active, in this order: line, axis labels, markers and floating labels,
        // then any grouped box on top.
        if (sfChart.mTrackballActive) {
            final RectF seriesBound = sfChart.getSeriesBounds();

            // Nothing is drawn when the trackball line lies outside the plot along the primary
            // axis. When that axis is vertical the line runs at mYPos, compared with top and bottom.
            if (sfChart.getPrimaryAxis().mOrientation == Orientation.Horizontal) {
                if (!(seriesBound.left <= this.mXPos && this.mXPos <= seriesBound.right))
                    return;
            } else if (!(seriesBound.top <= this.mYPos && this.mYPos <= seriesBound.bottom))
                return;

            // The line spans the whole plot, running perpendicular to the primary axis.
            if (mShowLine) {
                if ((sfChart.getPrimaryAxis() != null) && (sfChart.getPrimaryAxis().mOrientation == Orientation.Horizontal)) {
                    drawLine(canvas, mXPos, mXPos, seriesBound.top, seriesBound.bottom);
                } else {
                    drawLine(canvas, seriesBound.left, seriesBound.right, this.mYPos, this.mYPos);
                }
            }

            generateAxisLabel(canvas, mXPos, mYPos);

            if (mTrackballInfo.size() > 0) {
                for (ChartPointInfo point : mTrackballInfo) {
                    if (point.isVisible()) {
                        // A marker is drawn only when its point lies inside the plot, with the
                        // usual one-pixel tolerance.
                        if (mMarkerStyle.mShowMarker && (seriesBound.contains(point.mMarkerXPos, point.mMarkerYPos) || (seriesBound.intersects(point.mMarkerXPos - 1, point.mMarkerYPos - 1, point.mMarkerXPos + 1, point.mMarkerYPos + 1)))) {
                            if (mMarkerStyle.mColor == Integer.MAX_VALUE) // no marker color set, so use the point color.
                                mMarkerStyle.getFillPaint().setColor(point.mColor);
                            drawMarker(canvas, point.mMarkerXPos, point.mMarkerYPos);
                        }

                        // Floating labels are skipped in grouped mode and for financial series,
                        // whose values go into the grouped box.
                        if (mShowLabel && mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints && !(point.mSeries instanceof FinancialSeriesBase)) {
                            // A background colour the user has not set follows the point colour. A
                            // text colour the user has not set contrasts with whichever background
                            // is used.
                            if (!point.mLabelStyle.isBackgroundColorUpdated) {
                                point.mLabelStyle.getBackgroundPaint().setColor(point.mColor);

                                if (!point.mLabelStyle.isTextColorUpdated) {
                                    point.mLabelStyle.getTextPaint().setColor(ChartColorModel.getContrastColor(point.mColor));
                                }
                            } else {
                                if (!point.mLabelStyle.isTextColorUpdated) {
                                    point.mLabelStyle.getTextPaint().setColor(ChartColorModel.getContrastColor(point.mLabelStyle.getBackgroundColor()));
                                }
                            }

                            drawLabel(canvas, point, point.mLabelRect);
                        }
                    }
                }

                // The first entry decides the box. The financial group is drawn only when its box
                // lies entirely inside the plot; otherwise grouped mode draws all entries in one
                // box.
                ChartPointInfo pt = mTrackballInfo.get(0);
                if (mFinancialPointInfo.size() > 0 && seriesBound.contains(mGroupingBackground) && mShowLabel && pt.mSeries instanceof FinancialSeriesBase) {
                    drawGroupedLabels(canvas, mFinancialPointInfo, mGroupingBackground);
                } else if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints && mShowLabel) {
                    drawGroupedLabels(canvas, mTrackballInfo, mGroupingBackground);
                }
            }
        }
    }

    /**
     * This method is used to draw the trackball marker.
     *
     * @param canvas {@link Canvas}
     * @param x      {@link Float}
     * @param y      {@link Float}
     */
    protected void drawMarker(Canvas canvas, float x, float y) {
        mMarkerStyle.drawMarker(canvas, x, y);
    }

    /**
     * Builds a new two-point path on every call and strokes it with the line style's paint.
     */
    protected void drawLine(Canvas canvas, float x1, float x2, float y1, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, mLineStyle.getPaint());
    }

    /**
     * Draws a label box with a small triangular pointer toward the plot. The box is centred on the
     * style's aligned point, and the pointer base runs along the box edge that faces the plot. The
     * base and tip sizes are raw pixels (2 or 5), not density-scaled. A custom axis view is
     * positioned over the box; otherwise the text is drawn centred in it.
     */
    protected void drawAxisLabel(Canvas canvas, ChartAxis axis, String text, float x, float y) {
        PointF pt1, pt2;
        float x1;
        PointF pt = axis.mTrackballLabelStyle.updateLabelAlignment(x, y);

        RectF rect = sfChart.getSeriesBounds();

        Size size;
        if (axis.mTrackballAxisView != null) {
            size = getAxisViewSize(axis.mTrackballAxisView, axis);
        } else {
            size = axis.mTrackballLabelStyle.measureLabel(text);
        }

        // The box is built from the aligned point before pt is reused below as the pointer tip.
        RectF bgRect = new RectF(pt.x - (size.mWidth / 2), pt.y - (size.mHeight / 2), pt.x + (size.mWidth / 2), pt.y + (size.mHeight / 2));

        if (axis.mOrientation == Orientation.Horizontal) {
            float y1;
            if (axis.isOpposedPosition())
                y1 = y + (size.mHeight / 2);
            else
                y1 = y - (size.mHeight / 2);

            // Center puts a 4-pixel base around x; Near and Far put a 5-pixel base on one side of
            // x.
            if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Center) {
                pt1 = new PointF(x - 2, y1);
                pt2 = new PointF(x + 2, y1);
            } else if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Near) {
                pt1 = new PointF(x - 5, y1);
                pt2 = new PointF(x, y1); // At center
            } else {
                pt1 = new PointF(x, y1);  // At center
                pt2 = new PointF(x + 5, y1);
            }

            // The tip sits 5 pixels from the box edge, toward the plot.
            if (axis.mOpposedPosition)
                pt = new PointF(x, y1 + 5);
            else
                pt = new PointF(x, y1 - 5);

            // Shift mode keeps the box inside the plot and moves the base to the side still under
            // the line. For example, plot left 40 and a 60-pixel box centred at 50 would start at
            // 20, so it moves to 40..100 with the base from x to x+5.
            if (axis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
                if (bgRect.left < rect.left) {
                    bgRect.set(rect.left, bgRect.top, rect.left + bgRect.width(), bgRect.bottom);
                    pt1 = new PointF(x, y1);
                    pt2 = new PointF(x + 5, y1);
                } else if (bgRect.right > rect.right) {
                    bgRect.set(rect.right - bgRect.width(), bgRect.top, rect.right, bgRect.bottom);
                    pt1 = new PointF(x - 5, y1);
                    pt2 = new PointF(x, y1);
                }
            }
        } else {
            if (axis.isOpposedPosition())
                x1 = x - size.mWidth / 2;
            else
                x1 = x + size.mWidth / 2;

            // Vertical axes use the same rules rotated: the base runs along the box side at x1,
            // and the tip is 5 pixels toward the plot.
            if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Center) {
                pt1 = new PointF(x1, y - 2);
                pt2 = new PointF(x1, y + 2);
            } else if (axis.mTrackballLabelStyle.mLabelAlignment == ChartLabelAlignment.Near) {
                pt1 = new PointF(x1, y);
                pt2 = new PointF(x1, y - 5); // At center
            } else {
                pt1 = new PointF(x1, y + 5);  // At center
                pt2 = new PointF(x1, y);
            }

            if (axis.mOpposedPosition)
                pt = new PointF(x1 - 5, y);
            else
                pt = new PointF(x1 + 5, y);


            if (axis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
                if (bgRect.top < rect.top) {
                    bgRect.set(bgRect.left, rect.top, bgRect.right, rect.top + bgRect.height());
                    pt1 = new PointF(x1, y + 5);  // At center
                    pt2 = new PointF(x1, y);
                } else if (bgRect.bottom > rect.bottom) {
                    bgRect.set(bgRect.left, rect.bottom - bgRect.height(), bgRect.right, rect.bottom);
                    pt1 = new PointF(x1, y);  // At center
                    pt2 = new PointF(x1, y - 5);
                }
            }
        }

        // One path holds both the triangle and the box, so the stroke and then the fill cover them
        // together.
        Path path = new Path();
        path.reset();
        path.moveTo(pt1.x, pt1.y);
        path.lineTo(pt.x, pt.y); // X,Y
        path.lineTo(pt2.x, pt2.y);
        path.lineTo(pt1.x, pt1.y);
        path.addRect(bgRect, Path.Direction.CW);
        path.close();

        canvas.drawPath(path, axis.mTrackballLabelStyle.getStrokePaint());
        canvas.drawPath(path, axis.mTrackballLabelStyle.getBackgroundPaint());

        // Custom views are positioned at the box corner with the style margins as padding, added
        // only once, and raised above the other children.
        if (axis.mTrackballAxisView != null) {
            axis.mTrackballAxisView.setX(bgRect.left);
            axis.mTrackballAxisView.setY(bgRect.top);
            axis.mTrackballAxisView.setPadding((int) axis.mTrackballLabelStyle.marginLeft, (int) axis.mTrackballLabelStyle.marginTop, (int) axis.mTrackballLabelStyle.marginRight, (int) axis.mTrackballLabelStyle.marginBottom);

            if (behaviorRenderer.indexOfChild(axis.mTrackballAxisView) == -1)
                behaviorRenderer.addView(axis.mTrackballAxisView);

            axis.mTrackballAxisView.bringToFront();
        } else {
            axis.mTrackballLabelStyle.drawLabel(canvas, text, bgRect.centerX(), bgRect.centerY());
        }
    }

    /**
     * This method is used to draw the trackball label.
     *
     * @param canvas {@link Canvas}
     * @param rect   {@link RectF}
     * @param point  {@link ChartPointInfo}
     */
    protected void drawLabel(Canvas canvas, ChartPointInfo point, RectF rect) {

        // Draws a rounded label box with a pointer toward its point. The tip sits 2 density pixels
        // before the point, plus half the marker size when a marker is shown. Bubble and scatter
        // series are excluded from that extra offset because their anchor is already offset. This
        // method moves point.mXPosition, point.mYPosition and point.mLabelRect in place.
        PointF pt1, pt2;
        // Half the pointer base, 3 density pixels; for example, 6 pixels at density 2.
        float size = 3 * SfChart.DENSITY;
        boolean isBubbleOrScatter = point.mSeries instanceof BubbleSeries || point.mSeries instanceof ScatterSeries;
        if (point.mAlignment == RectAlignment.Left) {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                point.mXPosition -= mMarkerStyle.getMarkerWidthWithDensity() / 2;
                point.mLabelRect.set(point.mLabelRect.left - mMarkerStyle.getMarkerWidthWithDensity() / 2, point.mLabelRect.top, point.mLabelRect.right - mMarkerStyle.getMarkerHeightWithDensity() / 2, point.mLabelRect.bottom);
            }

            // Left alignment puts the label left of the point, so the pointer base runs along the
            // box's right edge.
            pt1 = new PointF(point.mLabelRect.right, point.mLabelRect.centerY() - size);
            pt2 = new PointF(point.mLabelRect.right, point.mLabelRect.centerY() + size);
            point.mXPosition -= 2 * SfChart.DENSITY;
        } else if (point.mAlignment == RectAlignment.Right) {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                point.mXPosition += mMarkerStyle.getMarkerWidthWithDensity() / 2;
                point.mLabelRect.set(point.mLabelRect.left + mMarkerStyle.getMarkerWidthWithDensity() / 2, point.mLabelRect.top, point.mLabelRect.right + mMarkerStyle.getMarkerWidthWithDensity() / 2, point.mLabelRect.bottom);
            }

            pt1 = new PointF(point.mLabelRect.left, point.mLabelRect.centerY() - size);
            pt2 = new PointF(point.mLabelRect.left, point.mLabelRect.centerY() + size);
            point.mXPosition += 2 * SfChart.DENSITY;
        } else if (point.mAlignment == RectAlignment.Top) {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                point.mYPosition -= mMarkerStyle.getMarkerHeightWithDensity() / 2;
                point.mLabelRect.set(point.mLabelRect.left, point.mLabelRect.top - mMarkerStyle.getMarkerHeightWithDensity() / 2, point.mLabelRect.right, point.mLabelRect.bottom - mMarkerStyle.getMarkerHeightWithDensity() / 2);
            }

            pt1 = new PointF(point.mLabelRect.centerX() - size, point.mLabelRect.bottom);
            pt2 = new PointF(point.mLabelRect.centerX() + size, point.mLabelRect.bottom);
            point.mYPosition -= 2 * SfChart.DENSITY;
        } else {
            if (mMarkerStyle.mShowMarker && !isBubbleOrScatter) {
                point.mYPosition += mMarkerStyle.getMarkerHeightWithDensity() / 2;
                point.mLabelRect.set(point.mLabelRect.left, point.mLabelRect.top + mMarkerStyle.getMarkerHeightWithDensity() / 2, point.mLabelRect.right, point.mLabelRect.bottom + mMarkerStyle.getMarkerHeightWithDensity() / 2);
            }

            pt1 = new PointF(point.mLabelRect.centerX() - size, point.mLabelRect.top);
            pt2 = new PointF(point.mLabelRect.centerX() + size, point.mLabelRect.top);
            point.mYPosition += 2 * SfChart.DENSITY;
        }

        Path path = new Path();
        path.reset();
        path.moveTo(pt1.x, pt1.y);
        path.lineTo(point.mXPosition, point.mYPosition); // X,Y
        path.lineTo(pt2.x, pt2.y);
        path.lineTo(pt1.x, pt1.y);
        path.addRoundRect(point.mLabelRect, 2 * SfChart.DENSITY, 2 * SfChart.DENSITY, Path.Direction.CW);
        path.close();

        canvas.drawPath(path, point.mLabelStyle.getStrokePaint());
        canvas.drawPath(path, point.mLabelStyle.getBackgroundPaint());

        // Text is drawn only without a custom view; a custom view shows its own content over the
        // box.
        if (point.mTrackballView == null)
            point.mLabelStyle.drawLabel(canvas, point.mLabel, rect.centerX(), rect.centerY());
    }

    /**
     * Draws one rounded box holding the labels of all given entries, one row each, with a pointer
     * toward the first entry or the trackball line. The box rect is laid out beforehand by
     * updateRangeSeriesRect or updateGroupedAllPointLabels.
     */
    protected void drawGroupedLabels(Canvas canvas, List<ChartPointInfo> points, RectF rect) {
        float size = 3 * SfChart.DENSITY;
        ChartPointInfo point = points.get(0);
        RectF bounds = sfChart.getSeriesBounds();
        float currentYPos;

        // Side pointers use the box centre when it is below the first entry or the series is
        // transposed; otherwise they use the plot bottom.
        float height = (rect.centerY() > point.mYPosition || point.mSeries.isActualTransposed()) ? rect.centerY() : bounds.bottom;

        // When the first entry lies above the plot, the side pointer aims at the box centre if it
        // is above the trackball line, otherwise at the plot top.
        if (point.mYPosition < bounds.top) {
            if (rect.centerY() < mYPos)
                height = rect.centerY();
            else
                height = bounds.top;
        }

        PointF pt1, pt2, pt;
        Path path;
        Paint separatorPaint = new Paint() {{
            setColor(Color.parseColor("#D5DADB")); // To set separator color.
        }};

        // Range and financial groups point at their entry from the side given by its alignment.
        // The tip is one connector away, less 2 density pixels, and side bases are clamped to the
        // plot.
        if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints) {
            if (!point.mLabelStyle.isBackgroundColorUpdated) {
                point.mLabelStyle.getBackgroundPaint().setColor(point.mColor);
            }
            if (point.mAlignment == RectAlignment.Top) {
                pt1 = new PointF(rect.centerX() - size, rect.bottom);
                pt2 = new PointF(rect.centerX() + size, rect.bottom);
                pt = new PointF(rect.centerX(), rect.bottom + (mConnectorHeight));
                pt.y -= 2 * SfChart.DENSITY;
            } else if (point.mAlignment == RectAlignment.Bottom) {
                pt1 = new PointF(rect.centerX() - size, rect.top);
                pt2 = new PointF(rect.centerX() + size, rect.top);
                pt = new PointF(rect.centerX(), rect.top - (mConnectorHeight));
                pt.y += 2 * SfChart.DENSITY;
            } else if (point.mAlignment == RectAlignment.Right) {
                pt1 = new PointF(rect.left, height - size);
                pt2 = new PointF(rect.left, height + size);
                pt = new PointF(rect.left - (mConnectorHeight), height);
                pt.x += 2 * SfChart.DENSITY;

                if (pt1.y < bounds.top)
                    pt1.y = bounds.top;
                if (pt2.y > bounds.bottom)
                    pt2.y = bounds.bottom;
            } else {
                pt1 = new PointF(rect.right, height - size);
                pt2 = new PointF(rect.right, height + size);
                pt = new PointF(rect.right + (mConnectorHeight), height);
                if (pt1.y < bounds.top)
                    pt1.y = bounds.top;
                if (pt2.y > bounds.bottom)
                    pt2.y = bounds.bottom;
                pt.x -= 2 * SfChart.DENSITY;
            }
        } else {
            if (point.mSeries.isActualTransposed()) {
                pt1 = new PointF(rect.left, mYPos - size);
                pt2 = new PointF(rect.left, mYPos + size);
                pt = new PointF(rect.left - (mConnectorHeight), mYPos);

                if (pt1.y < bounds.top)
                    pt1.y = bounds.top;
                if (pt2.y > bounds.bottom)
                    pt2.y = bounds.bottom;
            } else {
                pt1 = new PointF(mXPos - size, rect.bottom);
                pt2 = new PointF(mXPos + size, rect.bottom);
                pt = new PointF(mXPos, rect.bottom + (mConnectorHeight));
                if (pt1.x < bounds.left)
                    pt1.x = bounds.left;
                if (pt2.x > bounds.right)
                    pt2.x = bounds.right;
            }
        }

        path = new Path();
        path.reset();
        path.moveTo(pt1.x, pt1.y);
        path.lineTo(pt.x, pt.y); // X,Y
        path.lineTo(pt2.x, pt2.y);
        path.lineTo(pt1.x, pt1.y);
        path.addRoundRect(rect, 2 * SfChart.DENSITY, 2 * SfChart.DENSITY, Path.Direction.CW);
        path.close();
        // Rows start at the box top, and each row is one first-entry label height tall. For
        // example, top 20 and height 24 centre the rows at 32 and 56.
        currentYPos = rect.top;
        canvas.drawPath(path, point.mLabelStyle.getStrokePaint());
        canvas.drawPath(path, point.mLabelStyle.getBackgroundPaint());
        int count = 0;
        for (ChartPointInfo info : points) {
            // Rows appear only when labels are on and the entry is visible, and, outside grouped
            // mode, only when the first entry has no custom view.
            if (mShowLabel && info.isVisible() && (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints || point.mTrackballView == null)) {
                count += 1;

                if (!info.mLabelStyle.isTextColorUpdated) {
                    // Grouped mode uses white text unless a text colour was set.
                    if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints) {
                        info.mLabelStyle.getTextPaint().setColor(Color.WHITE);
                    }
                }

                currentYPos += point.mLabelRect.height();
                info.mLabelStyle.getTextPaint().getTextBounds(info.mLabel, 0, info.mLabel.length(), info.mLabelStyle.rect);
                height = currentYPos - point.mLabelRect.height() / 2;
                ChartLabelStyle.drawLabel(canvas, info.getLabel(), mGroupingBackground.centerX(), height, new Rect(), info.mLabelStyle.getTextPaint(), mLabelStyle.marginLeft, mLabelStyle.marginTop, mLabelStyle.marginRight, mLabelStyle.marginBottom);

                // Range groups draw a separator under each row while fewer rows than visible
                // series have been drawn.
                if (point.mSeries instanceof RangeSeriesBase) {
                    if (count < sfChart.mVisibleSeries.size()) {
                        float left = mGroupingBackground.left + mLabelStyle.marginLeft + mLabelStyle.marginRight;
                        canvas.drawLine(left, currentYPos, mGroupingBackground.right - mLabelStyle.marginLeft - mLabelStyle.marginRight, currentYPos, separatorPaint);
                    }
                }
            }
        }
    }

    /**
     * Places one floating label per non-financial entry, in list order. It resolves the custom
     * view, measures the label and places it above or right of the point. It then flips it back
     * inside the plot and restacks it below earlier labels on collision. Finally it lifts it so
     * the labels still to come fit above the plot bottom. Custom views are positioned only when
     * the shown set changed.
     */
    private void updateFloatAllPointLabels(List<ChartPointInfo> mChartPointInfos) {
        float totalHeight = 0, leftPos = 0;
        mLastYPosition = 0;

        for (ChartPointInfo point : mChartPointInfos) {
            if (!(point.mSeries instanceof FinancialSeriesBase)) {
                RectF bounds = sfChart.getSeriesBounds();

                // A changed set creates fresh views and records them; otherwise the view of the
                // matching series and index is reused.
                if (canUpdateTrackballView) {
                    prevChartPointInfos.add(point);
                    point.mTrackballView = getView(point.mSeries, point.mChartDataPoint, point.mDataPointIndex);
                } else {
                    for (ChartPointInfo chartPointInfo : prevChartPointInfos) {
                        if (chartPointInfo.getDataPointIndex() == point.getDataPointIndex() && chartPointInfo.mSeries == point.mSeries) {
                            point.mTrackballView = chartPointInfo.mTrackballView;
                        }
                    }
                }

                Size size;
                if (point.mTrackballView == null)
                    size = point.mLabelStyle.measureLabel(point.mLabel);
                else
                    size = getViewSize(point);

                // Individual-segment series that are not transposed keep a top label above the
                // point. Every other label starts to the right, one connector away, centred on the
                // point.
                if ((point.mSeries.isIndividualSegment() && !point.mSeries.isActualTransposed()) && point.mAlignment == RectAlignment.Top) {
                    point.mAlignment = RectAlignment.Top;
                    point.mLabelRect.set(point.mXPosition - (size.mWidth / 2), point.mYPosition - (size.mHeight) - mConnectorHeight, point.mXPosition + (size.mWidth / 2), point.mYPosition - mConnectorHeight);
                } else {
                    point.mAlignment = RectAlignment.Right;
                    point.mLabelRect.set(point.mXPosition + mConnectorHeight, point.mYPosition - (size.mHeight / 2), point.mXPosition + size.mWidth + mConnectorHeight, point.mYPosition + (size.mHeight / 2));
                }

                if (!(bounds.contains(point.mLabelRect))) {
                    calculateBounds(point);
                }

                // On collision, labels are moved to start at mLastYPosition unless the point
                // itself is already below it. For example, previous bottom 120, point y 110 and
                // height 20 give 110 - 10 = 100, which is not below 120, so the label spans
                // 120..140.
                if (checkBottomCollision(point)) {
                    if (point.mAlignment == RectAlignment.Top) {
                        point.mAlignment = RectAlignment.Right;
                        if ((point.mYPosition - (size.mHeight / 2)) > mLastYPosition) {
                            point.mLabelRect.set(point.mXPosition + mConnectorHeight, point.mYPosition - (size.mHeight / 2), point.mXPosition + size.mWidth + mConnectorHeight, point.mYPosition + (size.mHeight / 2));
                        } else {
                            point.mLabelRect.set(point.mXPosition + mConnectorHeight, mLastYPosition, point.mXPosition + size.mWidth + mConnectorHeight, mLastYPosition + size.mHeight);
                        }
                    } else if (point.mAlignment == RectAlignment.Right) {
                        if (point.mSeries.isActualTransposed()) {
                            point.mLabelRect.set(leftPos, mLastYPosition, leftPos + (size.mWidth), mLastYPosition + size.mHeight);
                        } else if (mChartPointInfos.indexOf(point) == 0) {
                            // The first entry moves its right-side label up so its bottom sits at
                            // the point.
                            point.mLabelRect.set(point.mXPosition + mConnectorHeight, point.mYPosition - size.mHeight, point.mXPosition + size.mWidth + mConnectorHeight, point.mYPosition);
                        } else if ((point.mYPosition - (size.mHeight / 2)) > mLastYPosition) {
                            point.mLabelRect.set(point.mXPosition + mConnectorHeight, point.mYPosition - (size.mHeight / 2), point.mXPosition + size.mWidth + mConnectorHeight, point.mYPosition + (size.mHeight / 2));
                        } else {
                            point.mLabelRect.set(point.mXPosition + mConnectorHeight, mLastYPosition, point.mXPosition + size.mWidth + mConnectorHeight, mLastYPosition + size.mHeight);
                        }
                    } else if (point.mAlignment == RectAlignment.Bottom) {
                        point.mAlignment = RectAlignment.Top;
                        if ((point.mYPosition - (size.mHeight / 2)) > mLastYPosition) {
                            point.mLabelRect.set(point.mXPosition - size.mWidth - mConnectorHeight, point.mYPosition - (size.mHeight / 2), point.mXPosition - mConnectorHeight, point.mYPosition + (size.mHeight / 2));
                        } else {
                            point.mLabelRect.set(point.mXPosition - size.mWidth - mConnectorHeight, mLastYPosition, point.mXPosition - mConnectorHeight, mLastYPosition + size.mHeight);
                        }
                    } else {
                        point.mAlignment = RectAlignment.Left;
                        if ((point.mYPosition - (size.mHeight / 2)) > mLastYPosition) {
                            point.mLabelRect.set(point.mXPosition - size.mWidth - mConnectorHeight, point.mYPosition - (size.mHeight / 2), point.mXPosition - mConnectorHeight, point.mYPosition + (size.mHeight / 2));
                        } else {
                            point.mLabelRect.set(point.mXPosition - size.mWidth - mConnectorHeight, mLastYPosition, point.mXPosition - mConnectorHeight, mLastYPosition + size.mHeight);
                        }
                    }
                }

                if (!(bounds.contains(point.mLabelRect))) {
                    calculateBounds(point);
                }

                // Remaining height is the height of all labels, less the financial ones and those
                // already placed. For example, with bottom 400, remaining 60 and top 360, the box
                // moves up to start at 340 so the rest still fit.
                Size remainingLabelSize = getTotalLabelSize(mTrackballInfo);
                remainingLabelSize.mHeight -= getTotalLabelSize(mFinancialPointInfo).mHeight;

                remainingLabelSize.mHeight -= totalHeight;

                if ((point.mLabelRect.top + remainingLabelSize.mHeight) >= bounds.bottom) {
                    point.mLabelRect.set(point.mLabelRect.left, bounds.bottom - remainingLabelSize.mHeight, point.mLabelRect.right, bounds.bottom - remainingLabelSize.mHeight + point.mLabelRect.height());
                }

                totalHeight = totalHeight + point.mLabelRect.height();
                // The running bottom and left edge seed the collision stacking of the next label.
                mLastYPosition = point.mLabelRect.bottom;
                leftPos = point.mLabelRect.left;

                // A top or bottom label that ended up wholly beside its point switches to Left or
                // Right, so the pointer is drawn from the side.
                if (point.mAlignment == RectAlignment.Bottom || point.mAlignment == RectAlignment.Top) {
                    if (point.mXPosition > point.mLabelRect.right)
                        point.mAlignment = RectAlignment.Left;
                    if (point.mXPosition < point.mLabelRect.left)
                        point.mAlignment = RectAlignment.Right;
                }
            }

            // Custom views are placed only when no financial group exists and the set changed.
            // They are offset from the box corner by the margins and half the marker size, which
            // is zero for scatter and bubble series, on the side given by the alignment.
            if (mFinancialPointInfo.size() <= 0 && !(point.mTrackballView == null) && canUpdateTrackballView) {
                float left = 0;
                float top = 0;
                float width = mMarkerStyle.getMarkerWidthWithDensity();
                float height = mMarkerStyle.getMarkerHeightWithDensity();
                if ((point.mSeries instanceof ScatterSeries || point.mSeries instanceof BubbleSeries)) {
                    width = 0;
                    height = 0;
                }

                switch (point.mAlignment) {
                    case Left:
                        left = (point.mLabelRect.left + (point.mLabelStyle.marginLeft) - (width / 2));
                        top = (point.mLabelRect.top + (point.mLabelStyle.marginTop));
                        point.mTrackballView.setX(left);
                        point.mTrackballView.setY(top);
                        break;
                    case Top:
                        left = (point.mLabelRect.left + (point.mLabelStyle.marginLeft));
                        top = (point.mLabelRect.top + (point.mLabelStyle.marginTop) - (height / 2));
                        point.mTrackballView.setX(left);
                        point.mTrackballView.setY(top);
                        break;
                    case Right:
                        left = (point.mLabelRect.left + (point.mLabelStyle.marginLeft) + (width / 2));
                        top = (point.mLabelRect.top + (point.mLabelStyle.marginTop));
                        point.mTrackballView.setX(left);
                        point.mTrackballView.setY(top);
                        break;
                    case Bottom:
                        left = (point.mLabelRect.left + (point.mLabelStyle.marginLeft));
                        top = (point.mLabelRect.top + (point.mLabelStyle.marginTop) + (height / 2));
                        point.mTrackballView.setX(left);
                        point.mTrackballView.setY(top);
                        break;
                }

                // Adds the view only once and raises it above the other children.
                if (behaviorRenderer.indexOfChild(point.mTrackballView) == -1)
                    behaviorRenderer.addView(point.mTrackballView);

                point.mTrackballView.bringToFront();
            }
        }
    }

    /**
     * Sizes the single grouped box from all entries. When transposed it sits at the plot's right
     * edge, centred on mYPos; otherwise it sits at the plot's top, centred on mXPos. It is then
     * clamped inside the plot. For example, width 80 centred at 30 with plot left 10 becomes
     * 10..90. Only called when mTrackballInfo is non-empty.
     */
    private void updateGroupedAllPointLabels() {
        RectF bounds = sfChart.getSeriesBounds();

        Size label = getTotalLabelSize(mTrackballInfo);

        ChartPointInfo firstPoint = mTrackballInfo.get(0);
        if ((firstPoint.mSeries).isActualTransposed()) {
            firstPoint.mAlignment = RectAlignment.Right;
            mGroupingBackground.set((bounds.right - label.mWidth), mYPos - (label.mHeight / 2), bounds.right, mYPos + (label.mHeight / 2));
        } else {
            mGroupingBackground.set((mXPos - (label.mWidth / 2)), bounds.top, mXPos + (label.mWidth / 2), bounds.top + label.mHeight);
        }

        if (mGroupingBackground.right > bounds.right) {
            mGroupingBackground.set(bounds.right - label.mWidth, mGroupingBackground.top, bounds.right, mGroupingBackground.bottom);
        }

        if (mGroupingBackground.left < bounds.left) {
            mGroupingBackground.set(bounds.left, mGroupingBackground.top, bounds.left + label.mWidth, mGroupingBackground.bottom);
        }

        if (mGroupingBackground.top < bounds.top) {
            mGroupingBackground.set(mGroupingBackground.left, bounds.top, mGroupingBackground.right, bounds.top + label.mHeight);
        }

        if (mGroupingBackground.bottom > bounds.bottom) {
            mGroupingBackground.set(mGroupingBackground.left, bounds.bottom - label.mHeight, mGroupingBackground.right, bounds.bottom);
        }
    }

    /**
     * Reports a collision when the label overlaps the label of an earlier entry, covers a point of
     * another series, or lies inside the grouped box. Entries from range series are not tested.
     */
    private boolean checkBottomCollision(ChartPointInfo point) {

        for (ChartPointInfo info : mTrackballInfo) {

            if (info.mSeries.isRangeSeries()) {
                continue;
            }

            if (info.mLabelRect == null)
                continue;
            int temporaryIndex = mTrackballInfo.indexOf(point);
            // RectF.intersect shrinks point.mLabelRect to the overlap when it returns true; every
            // collision branch in updateFloatAllPointLabels then sets the rect again.
            if (mTrackballInfo.indexOf(info) < temporaryIndex && point.mLabelRect.intersect(info.mLabelRect)) {
                return true;
            }

            if (info.mSeries != point.mSeries && point.mLabelRect.contains(info.mXPosition, info.mYPosition)) {
                return true;
            }

            // Labels inside the grouped box restack below it.
            if (mGroupingBackground.contains(point.mLabelRect)) {
                mLastYPosition = mGroupingBackground.bottom;
                return true;
            }
        }
        return false;
    }

    /**
     * Moves a label that leaves the plot to the opposite side, one edge at a time, in the order
     * top, bottom, right, left. Transposed series jump across by twice the connector gap, relative
     * to the current box. Others are rebuilt one connector from the point, and their alignment
     * flips only if it pointed at the violated edge. For example, a top label that passes the plot
     * top is rebuilt to start at y + connector.
     */
    private void calculateBounds(ChartPointInfo point) {
        RectF bounds = sfChart.getSeriesBounds();
        if (point.mSeries.isActualTransposed()) {

            if (point.mLabelRect.top < bounds.top) {
                point.mAlignment = RectAlignment.Bottom;
                point.mLabelRect.set(point.mLabelRect.left, point.mLabelRect.bottom + (mConnectorHeight * 2), point.mLabelRect.right, point.mLabelRect.bottom + (mConnectorHeight * 2)
                        + point.mLabelRect.height());
            }

            if (point.mLabelRect.bottom > bounds.bottom) {
                point.mAlignment = RectAlignment.Top;
                point.mLabelRect.set(point.mLabelRect.left, point.mLabelRect.top - (mConnectorHeight * 2) - point.mLabelRect.height(), point.mLabelRect.right, point.mLabelRect.top - (mConnectorHeight * 2));
            }

            if (point.mLabelRect.right > bounds.right) {
                point.mLabelRect.set(point.mLabelRect.left - (mConnectorHeight * 2) - point.mLabelRect.width(), point.mLabelRect.top, point.mLabelRect.left - (mConnectorHeight * 2), point.mLabelRect.bottom);

                if (point.mXPosition > point.mLabelRect.right) {
                    point.mAlignment = RectAlignment.Left;
                }
            }

            if (point.mLabelRect.left < bounds.left) {
                point.mAlignment = RectAlignment.Right;

                point.mLabelRect.set(point.mLabelRect.right + (mConnectorHeight * 2), point.mLabelRect.top, point.mLabelRect.right + (mConnectorHeight * 2) + point.mLabelRect.width(), point.mLabelRect.bottom);
            }
        } else {
            if (point.mLabelRect.top < sfChart.getSeriesBounds().top) {
                point.mAlignment = point.mAlignment == RectAlignment.Top ? RectAlignment.Bottom : point.mAlignment;
                point.mLabelRect.set(point.mLabelRect.left, point.mYPosition + mConnectorHeight, point.mLabelRect.right, point.mYPosition + mConnectorHeight + point.mLabelRect.height());
            }

            if (point.mLabelRect.bottom > sfChart.getSeriesBounds().bottom) {
                point.mAlignment = point.mAlignment == RectAlignment.Bottom ? RectAlignment.Top : point.mAlignment;
                point.mLabelRect.set(point.mLabelRect.left, point.mYPosition - mConnectorHeight - point.mLabelRect.height(), point.mLabelRect.right, point.mYPosition - mConnectorHeight);
            }

            if (point.mLabelRect.right > sfChart.getSeriesBounds().right) {
                point.mAlignment = point.mAlignment == RectAlignment.Right ? RectAlignment.Left : point.mAlignment;
                point.mLabelRect.set(point.mXPosition - mConnectorHeight - point.mLabelRect.width(), point.mLabelRect.top, point.mXPosition - mConnectorHeight, point.mLabelRect.bottom);
            }

            if (point.mLabelRect.left < sfChart.getSeriesBounds().left) {
                point.mAlignment = point.mAlignment == RectAlignment.Left ? RectAlignment.Right : point.mAlignment;
                point.mLabelRect.set(point.mXPosition + mConnectorHeight, point.mLabelRect.top, point.mXPosition + mConnectorHeight + point.mLabelRect.width(), point.mLabelRect.bottom);
            }
        }
    }

    /**
     * Total height and maximum width of the visible entries' labels. A custom view counts with its
     * measured size plus margins, and the sum stops at the first range-series entry with a view.
     * Otherwise the label rect height counts toward the height, while the width uses the bare text
     * measure without margins.
     */
    private Size getTotalLabelSize(List<ChartPointInfo> mChartPointInfos) {
        float width = 0;
        float height = 0;
        for (ChartPointInfo info : mChartPointInfos) {
            if (info.isVisible()) {
                Size size;
                if (mLabelDisplayMode != TrackballLabelDisplayMode.GroupAllPoints && (info.mTrackballView != null)) {
                    size = getViewSize(info);
                    height += size.getHeight();

                    if (width < size.mWidth)
                        width = size.mWidth;

                    if (info.mSeries.isRangeSeries())
                        return new Size(width, height);
                } else {
                    size = info.mLabelStyle.measureLabel(info.mLabel);
                    height += info.mLabelRect.height();
                    if (width < size.mWidth)
                        width = size.mWidth;
                }
            }
        }
        return new Size(width, height);
    }

    /**
     * Adds entries for the high, low, open and close values, in that order, all at the series' x
     * pixel, then lets each registered technical indicator add its own entries at the close pixel.
     * It then lays out the financial group box and resolves its custom view like the float layout
     * does.
     */
    private void updateFinancialSeriesPoint(CartesianSeries series, int index) {
        double highValue = series.mChartDataManager.highValues[index];
        double lowValue = series.mChartDataManager.lowValues[index];
        double openValue = series.mChartDataManager.openValues[index];
        double closeValue = series.mChartDataManager.closeValues[index];

        float H = sfChart.valueToPoint(series.getYAxis(), highValue);
        float L = sfChart.valueToPoint(series.getYAxis(), lowValue);
        float O = sfChart.valueToPoint(series.getYAxis(), openValue);
        float C = sfChart.valueToPoint(series.getYAxis(), closeValue);

        mXValue = series.getXValues()[index];
        float M = sfChart.valueToPoint(series.getXAxis(), series.getXValues()[index]);

        // Seeds the field position with the low value's pixel before the chained calls below.
        mYPos = L;
        updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_high_label) + " : " + getFormattedValue(highValue), highValue, M, H);
        updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_low_label) + " : " + getFormattedValue(lowValue), lowValue, M, L);
        updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_open_label) + " : " + getFormattedValue(openValue), openValue, M, O);
        updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_close_label) + " : " + getFormattedValue(closeValue), closeValue, M, C);

        for (FinancialTechnicalIndicator indicator : ((FinancialSeriesBase) series).registeredTechnicalIndicator) {
            indicator.addTrackballInfo(this, series, index, M, C);
        }

        if (mFinancialPointInfo.size() > 0) {

            boolean isPointAvailable;
            ChartPointInfo point = mFinancialPointInfo.get(0);
            // The change check runs on the financial entries only, so their custom view is rebuilt
            // only when those points change.
            isPointAvailable = canUpdateTrackballPosition(mFinancialPointInfo);

            if (isPointAvailable) {
                if (behaviorRenderer.getChildCount() > 0)
                    behaviorRenderer.removeAllViews();

                // The view belongs to the first financial entry and is reused later by matching
                // series and index.
                prevChartPointInfos.add(point);
                point.mTrackballView = getView(point.mSeries, point.mChartDataPoint, point.mDataPointIndex);

            } else {
                for (ChartPointInfo chartPointInfo : prevChartPointInfos) {
                    if (chartPointInfo.getDataPointIndex() == point.getDataPointIndex() && chartPointInfo.mSeries == point.mSeries) {
                        point.mTrackballView = chartPointInfo.mTrackballView;
                    }
                }
            }

            updateRangeSeriesRect();
        }
    }

    void updateDataPointInfo(CartesianSeries series, int index, String label, double yValue, float xPos, float yPos) {
        // The bounds test uses the fields mXPos and mYPos as they stand before this call, not the
        // xPos and yPos arguments. For financial and range series, mYPos has just been set to the
        // low value's pixel and mXPos to the series' x pixel. Each accepted call then overwrites
        // both fields, so the next call in a sequence is tested against the previous point's
        // position.
        if (this.sfChart.getSeriesBounds().contains(this.mXPos, this.mYPos) || this.sfChart.getSeriesBounds().intersects(mXPos - 1, mYPos - 1, mXPos + 1, mYPos + 1)) {
            this.mYValue = yValue;

            // Transposed series swap the pixel pair so that xPos always runs horizontally on
            // screen before it is stored and passed to addChartPointInfo.
            if (series.isActualTransposed()) {
                float temp = xPos;
                xPos = yPos;
                yPos = temp;
            }

            this.mXPos = xPos;
            this.mYPos = yPos;
            // After this call the fields hold this point's pixels, which the next chained call is
            // tested against.
            addChartPointInfo(series, xPos, yPos, index, label);
        }
    }

    /**
     * Range areas in grouped mode, and range columns in every mode, get one entry with a two-line
     * high and low label at the high pixel. Range areas in other modes get separate high and low
     * entries. Other range series add no entries here. The group box is then laid out as for
     * financial series.
     */
    private void updateRangeSeriesPoint(CartesianSeries series, int index) {
        double highValue = series.mChartDataManager.highValues[index];
        double lowValue = series.mChartDataManager.lowValues[index];

        double H = sfChart.valueToPoint(series.getYAxis(), highValue);
        double L = sfChart.valueToPoint(series.getYAxis(), lowValue);

        mXValue = series.getXValues()[index];
        double M = sfChart.valueToPoint(series.getXAxis(), series.getXValues()[index]);

        // Seeds the field position with the low value's pixel, since updateDataPointInfo tests the
        // fields before storing.
        mYPos = (float) L;

        if (series instanceof RangeAreaSeries) {
            if (mLabelDisplayMode == TrackballLabelDisplayMode.GroupAllPoints)
                updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_high_label) + " : " + getFormattedValue(highValue) + "\n"
                        + sfChart.getResources().getString(R.string.sfchart_low_label) + " : " + getFormattedValue(lowValue), highValue, (float) M, (float) H);
            else {
                updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_high_label) + " : " + getFormattedValue(highValue), highValue, (float) M, (float) H);
                updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_low_label) + " : " + getFormattedValue(lowValue), lowValue, (float) M, (float) L);
            }
        } else if (series instanceof RangeColumnSeries) {
            updateDataPointInfo(series, index, sfChart.getResources().getString(R.string.sfchart_high_label) + " : " + getFormattedValue(highValue) + "\n"
                    + sfChart.getResources().getString(R.string.sfchart_low_label) + " : " + getFormattedValue(lowValue), highValue, (float) M, (float) H);
        }

        if (mFinancialPointInfo.size() > 0) {

            boolean isPointAvailable;
            ChartPointInfo point = mFinancialPointInfo.get(0);
            isPointAvailable = canUpdateTrackballPosition(mFinancialPointInfo);

            if (isPointAvailable) {
                if (behaviorRenderer.getChildCount() > 0)
                    behaviorRenderer.removeAllViews();

                prevChartPointInfos.add(point);
                point.mTrackballView = getView(point.mSeries, point.mChartDataPoint, point.mDataPointIndex);

            } else {
                for (ChartPointInfo chartPointInfo : prevChartPointInfos) {
                    if (chartPointInfo.getDataPointIndex() == point.getDataPointIndex() && chartPointInfo.mSeries == point.mSeries) {
                        point.mTrackballView = chartPointInfo.mTrackballView;
                    }
                }
            }

            updateRangeSeriesRect();
        }
    }

    /**
     * Places the group box next to the first financial or range entry. When transposed it sits to
     * the right, centred on the entry; otherwise it sits above, one connector away. It then finds
     * the segment's screen rect and lets calculateRangeSeriesEdge keep the box clear of the
     * segment and inside the plot. A custom view is sized to the box when the set changed.
     */
    private void updateRangeSeriesRect() {
        RectF rect;
        ChartPointInfo point;
        RectF bounds = sfChart.getSeriesBounds();
        Size size;
        point = mFinancialPointInfo.get(0);

        size = getTotalLabelSize(mFinancialPointInfo);

        if (point.mSeries.isActualTransposed()) {
            point.mAlignment = RectAlignment.Right;
            mGroupingBackground.set(point.mXPosition + mConnectorHeight, point.mYPosition - (size.mHeight / 2), point.mXPosition + size.mWidth + mConnectorHeight,
                    point.mYPosition + (size.mHeight / 2));
        } else {
            mGroupingBackground.set(point.mXPosition - (size.mWidth / 2), (point.mYPosition - (size.mHeight) - mConnectorHeight), point.mXPosition + (size.mWidth / 2),
                    point.mYPosition - mConnectorHeight);
        }

        if (point.mSeries instanceof FinancialSeriesBase) {
            FinancialSeriesBase series = (FinancialSeriesBase) point.mSeries;
            // Segment coordinates are offset by the plot's left and top to get screen pixels.
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) series.getChartSegments().get(point.mDataPointIndex);

            // Candles use their open and close body; other financial segments use a zero-width
            // span along the centre line.
            if (series instanceof CandleSeries) {
                if (point.mSeries.isActualTransposed())
                    rect = new RectF(segment.openPointX + bounds.left, segment.closePointY + bounds.top, segment.closePointX + bounds.left, segment.openPointY + bounds.top);
                else {
                    rect = new RectF(segment.openPointX + bounds.left, segment.openPointY + bounds.top, segment.closePointX + bounds.left, segment.closePointY + bounds.top);
                }
                calculateRangeSeriesEdge(rect, point);
            } else {
                if (point.mSeries.isActualTransposed()) {
                    rect = new RectF(segment.centerLow + bounds.left, point.mYPosition, segment.centerHigh + bounds.left, point.mYPosition);
                } else {
                    rect = new RectF(segment.centerPointX + bounds.left, segment.openPointY + bounds.top, segment.centerPointX + bounds.left, segment.closePointY + bounds.top);
                }
                calculateRangeSeriesEdge(rect, point);
            }
        } else if (point.mSeries instanceof RangeColumnSeries) {
            ColumnSegment segment = (ColumnSegment) point.mSeries.getChartSegments().get(point.mDataPointIndex);
            rect = new RectF(segment.mLeft + bounds.left, segment.mTop + bounds.top, segment.mRight + bounds.left, segment.mBottom + bounds.top);
            calculateRangeSeriesEdge(rect, point);
        }

        if (!(point.mTrackballView == null) && canUpdateTrackballView) {
            int width = (int) mGroupingBackground.width();
            int height = (int) mGroupingBackground.height();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            // Margins offset the view from the box corner by the label margins plus one density
            // pixel.
            layoutParams.leftMargin = (int) (mGroupingBackground.left + (point.mLabelStyle.marginLeft) + SfChart.DENSITY);
            layoutParams.topMargin = (int) (mGroupingBackground.top + (point.mLabelStyle.marginTop) + SfChart.DENSITY);

            point.mTrackballView.setLayoutParams(layoutParams);

            if (behaviorRenderer.indexOfChild(point.mTrackballView) == -1)
                behaviorRenderer.addView(point.mTrackballView);

            point.mTrackballView.bringToFront();
        }
    }

    /**
     * Adjusts mGroupingBackground in three passes. First, a box that leaves the plot flips across
     * the segment rect: below or above when transposed, beside mXPos otherwise. Second, while the
     * segment is visible, the box is pushed past the segment edge on its aligned side. Third, a
     * non-transposed box is clamped vertically, or shifted in from the right or left edge.
     */
    private void calculateRangeSeriesEdge(RectF rect, ChartPointInfo point) {
        RectF bounds = sfChart.getSeriesBounds();

        if (point.mSeries.isActualTransposed()) {
            if (mGroupingBackground.right > bounds.right) {
                point.mAlignment = RectAlignment.Bottom;
                mGroupingBackground.set(rect.centerX() - (mGroupingBackground.width() / 2), rect.bottom + mConnectorHeight, rect.centerX() + (mGroupingBackground.width() / 2), rect.bottom
                        + mConnectorHeight + mGroupingBackground.height());
            }
            if (mGroupingBackground.left < bounds.left) {
                point.mAlignment = RectAlignment.Bottom;
                mGroupingBackground.set(rect.centerX() - (mGroupingBackground.width() / 2), rect.bottom + mConnectorHeight, rect.centerX() + (mGroupingBackground.width() / 2), rect.bottom
                        + mConnectorHeight + mGroupingBackground.height());
            }
            if (mGroupingBackground.top < bounds.top) {
                point.mAlignment = RectAlignment.Bottom;
                mGroupingBackground.set(rect.centerX() - (mGroupingBackground.width() / 2), rect.bottom + mConnectorHeight, rect.centerX() + (mGroupingBackground.width() / 2), rect.bottom
                        + mConnectorHeight + mGroupingBackground.height());
            }
            if (mGroupingBackground.bottom > bounds.bottom) {
                point.mAlignment = RectAlignment.Top;
                mGroupingBackground.set(rect.centerX() - (mGroupingBackground.width() / 2), rect.top - mConnectorHeight - mGroupingBackground.height(), rect.centerX()
                        + (mGroupingBackground.width() / 2), rect.top - mConnectorHeight);
            }
        } else {
            // Example: a box placed above the point that passes the plot top moves one connector
            // right of mXPos, centred on the segment rect's centre y.
            if (mGroupingBackground.top < bounds.top) {
                point.mAlignment = RectAlignment.Right;
                mGroupingBackground.set(mXPos + mConnectorHeight, rect.centerY() - (mGroupingBackground.height() / 2), mXPos + mGroupingBackground.width() + mConnectorHeight,
                        rect.centerY() + (mGroupingBackground.height() / 2));

            }
            if (mGroupingBackground.bottom > bounds.bottom) {
                point.mAlignment = RectAlignment.Right;
                mGroupingBackground.set(mXPos + mConnectorHeight, rect.centerY() - (mGroupingBackground.height() / 2), mXPos + mGroupingBackground.width() + mConnectorHeight,
                        rect.centerY() + (mGroupingBackground.height() / 2));
            }
            if (mGroupingBackground.right > bounds.right) {
                point.mAlignment = RectAlignment.Left;
                mGroupingBackground.set(mXPos - mGroupingBackground.width() - mConnectorHeight, rect.centerY() - (mGroupingBackground.height() / 2), mXPos - mConnectorHeight,
                        rect.centerY() + (mGroupingBackground.height() / 2));
            }
            if (mGroupingBackground.left < bounds.left) {
                point.mAlignment = RectAlignment.Right;
                mGroupingBackground.set(mXPos + mConnectorHeight, rect.centerY() - (mGroupingBackground.height() / 2), mXPos + mConnectorHeight + mGroupingBackground.width(),
                        rect.centerY() + (mGroupingBackground.height() / 2));
            }
        }

        // RectF.intersect replaces bounds with the overlap when it returns true, and it runs only
        // when contains fails, so the clamping below may test against that overlap.
        if (bounds.contains(rect) || bounds.intersect(rect)) {
            if (point.mSeries.isActualTransposed()) {
                if (point.mAlignment == RectAlignment.Top) {
                    mGroupingBackground.set(rect.centerX() - (mGroupingBackground.width() / 2), rect.top - mConnectorHeight - mGroupingBackground.height(), rect.centerX()
                            + (mGroupingBackground.width() / 2), rect.top - mConnectorHeight);

                } else if (point.mAlignment == RectAlignment.Bottom) {
                    mGroupingBackground.set(rect.centerX() - (mGroupingBackground.width() / 2), rect.bottom + mConnectorHeight, rect.centerX() + (mGroupingBackground.width() / 2), rect.bottom
                            + mConnectorHeight + mGroupingBackground.height());

                }
            } else {
                if (point.mAlignment == RectAlignment.Right) {
                    mGroupingBackground.set(rect.right + mConnectorHeight, mGroupingBackground.top, rect.right + mConnectorHeight + mGroupingBackground.width(), mGroupingBackground.bottom);
                } else if (point.mAlignment == RectAlignment.Left) {
                    mGroupingBackground.set(rect.left - mConnectorHeight - mGroupingBackground.width(), mGroupingBackground.top, rect.left - mConnectorHeight, mGroupingBackground.bottom);
                }
            }
        }

        if (!point.mSeries.isActualTransposed()) {
            if (mGroupingBackground.top < bounds.top) {
                mGroupingBackground.set(mGroupingBackground.left, bounds.top, mGroupingBackground.right, bounds.top + mGroupingBackground.height());
            } else if (mGroupingBackground.bottom > bounds.bottom) {
                mGroupingBackground.set(mGroupingBackground.left, bounds.bottom - mGroupingBackground.height(), mGroupingBackground.right, bounds.bottom);
            } else if (mGroupingBackground.right > bounds.right) {
                point.mAlignment = RectAlignment.Left;
                mGroupingBackground.set(bounds.right - mGroupingBackground.width() - mConnectorHeight, mGroupingBackground.top, bounds.right - mConnectorHeight, mGroupingBackground.bottom);
            } else if (mGroupingBackground.left < bounds.left) {
                point.mAlignment = RectAlignment.Right;
                mGroupingBackground.set(mGroupingBackground.left + mConnectorHeight, mGroupingBackground.top, bounds.left + mGroupingBackground.width() + mConnectorHeight, mGroupingBackground.bottom);
            }
        }
    }

    /**
     * Returns the size of the view.
     *
     * @param point ChartPointInfo
     * @return Size
     */
    private Size getViewSize(ChartPointInfo point) {
        // A 0 measure spec is UNSPECIFIED, so the view reports its desired size. The margins are
        // added, so, for example, a 50×20 view with 3.5 margins counts as 57×27.
        View view = point.mTrackballView;
        view.measure(0, 0);

        float totalPaddingHorizontal = point.mLabelStyle.marginLeft + (point.mLabelStyle.marginRight);
        float totalPaddingVertical = point.mLabelStyle.marginTop + (point.mLabelStyle.marginBottom);
        return new Size(view.getMeasuredWidth() + totalPaddingHorizontal, view.getMeasuredHeight() + totalPaddingVertical);
    }

    private Size getAxisViewSize(View view, ChartAxis axis) {
        // Same UNSPECIFIED measure as getViewSize, padded with the axis label margins.
        view.measure(0, 0);

        float totalPaddingHorizontal = axis.mTrackballLabelStyle.marginLeft + (axis.mTrackballLabelStyle.marginRight);
        float totalPaddingVertical = axis.mTrackballLabelStyle.marginTop + (axis.mTrackballLabelStyle.marginBottom);
        return new Size(view.getMeasuredWidth() + totalPaddingHorizontal, view.getMeasuredHeight() + totalPaddingVertical);
    }

    /**
     * Returns the View that is used for Axis Trackball.
     *
     * @param axisText String
     * @param axis     ChartAxis
     * @return View
     */
    protected View getAxisView(String axisText, ChartAxis axis) {
        // Returning null keeps the canvas-drawn axis text; an override may supply a view, which
        // drawAxisLabel positions over the label box.
        return null;
    }

    /**
     * Returns the View that is used for Trackball label.
     *
     * @param series    ChartSeries
     * @param dataPoint ChartDataPoint
     * @param index     int
     * @return View
     */
    protected View getView(ChartSeries series, ChartDataPoint dataPoint, int index) {
        // Returning null keeps the canvas-drawn label text; an override may supply a view, which
        // the layout methods size, position and add as a child.
        return null;
    }
}
