package com.evdevex.charts;

import android.graphics.Color;

import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;

import java.util.ArrayList;

/**
 * RangeAxisBase is the base of the axes that plot a continuous range of values (numerical,
 * logarithmic and date-time axes). Besides the major labels and ticks of {@link ChartAxis}, it
 * provides minor ticks and minor gridlines between the major ones.
 */
public abstract class RangeAxisBase extends ChartAxis {

    /**
     * Values of the minor ticks, filled while the visible labels are generated.
     */
    ArrayList<Double> mSmallTickPoints = new ArrayList<>();

    /**
     * Number of minor ticks between two major ticks; 0 draws none.
     */
    int mMinorTicksPerInterval;

    /**
     * Used to draw the minor ticks of the axis.
     */
    ChartAxisTickStyle mMinorTickStyle;

    /**
     * Used to draw the minor gridlines of the axis.
     */
    ChartLineStyle mMinorGridLineStyle;

    /**
     * null keeps the edge labels only where the interval places them.
     */
    EdgeLabelsVisibilityMode mEdgeLabelsVisibilityMode;

    public RangeAxisBase() {
        mMinorTickStyle = new ChartAxisTickStyle();
        mMinorTickStyle.valueChangedListener = this;
        mMinorGridLineStyle = new ChartLineStyle();
        mMinorGridLineStyle.valueChangedListener = this;
        // Minor gridlines default to light grey at half a pixel wide.
        mMinorGridLineStyle.setStrokeColor(Color.rgb(220, 220, 220));
        mMinorGridLineStyle.setStrokeWidth(0.5F);
        mMinorGridLineStyle.getPaint().setAntiAlias(true);
    }

    /**
     * Represents the number of minor ticks drawn between two major ticks.
     */
    public int getMinorTicksPerInterval() {
        return mMinorTicksPerInterval;
    }

    /**
     * Represents the number of minor ticks drawn between two major ticks.
     */
    public void setMinorTicksPerInterval(int value) {
        if (mMinorTicksPerInterval == value)
            return;
        mMinorTicksPerInterval = value;
        // A count of 0 or less turns minor ticks off.
        mSmallTickRequired = value > 0;
        layoutAxis();
    }

    /**
     * Represents the style properties for the minor tick lines.
     */
    public ChartAxisTickStyle getMinorTickStyle() {
        return mMinorTickStyle;
    }

    /**
     * Represents the style properties for the minor gridlines.
     */
    public ChartLineStyle getMinorGridLineStyle() {
        return mMinorGridLineStyle;
    }

    /**
     * Minor gridlines are drawn only when their style can be drawn (and minor ticks are set).
     */
    boolean canDrawMinorGridLines() {
        return mMinorGridLineStyle.canDraw();
    }

    /**
     * Represents whether the labels at the edges of the visible range are shown.
     */
    public EdgeLabelsVisibilityMode getEdgeLabelsVisibilityMode() {
        return mEdgeLabelsVisibilityMode;
    }

    /**
     * Represents whether the labels at the edges of the visible range are shown.
     */
    public void setEdgeLabelsVisibilityMode(EdgeLabelsVisibilityMode value) {
        if (mEdgeLabelsVisibilityMode == value)
            return;
        mEdgeLabelsVisibilityMode = value;
        layoutAxis();
    }

    /**
     * Generates a label and a major tick at every multiple of the visible interval inside the
     * visible range, and the minor ticks between them.
     */
    @Override
    protected void generateVisibleLabels() {
        mSmallTickPoints.clear();
        double interval = mVisibleInterval;
        // The negated test also catches a NaN interval; then nothing is generated.
        if (!(interval > 0))
            return;
        // % keeps the sign of the start, so the start is rounded towards zero to a multiple of the
        // interval. Start 7 with interval 5 gives 5; start -7 gives -5.
        double first = mVisibleRange.mStart - (mVisibleRange.mStart % interval);
        // Positions are computed from the first one rather than summed, so rounding errors do not
        // build up. The pass after the end only adds the minor ticks of the last interval.
        for (int i = 0; ; i++) {
            double position = first + i * interval;
            if (mMinorTicksPerInterval > 0)
                addSmallTicksPoint(position, interval);
            // The break comes after the minor ticks, so the last pass adds only ticks.
            if (position > mVisibleRange.mEnd)
                break;
            // A multiple below the visible start still gives minor ticks, but no label.
            if (mVisibleRange.inside(position)) {
                mVisibleLabels.add(new ChartAxisLabel(position, getLabelContent(position)));
                tickPositions.add(position);
            }
        }
    }

    /**
     * Adds the minor ticks between the major tick at start - interval and the one at start,
     * spaced evenly; only those inside the visible range are kept.
     */
    protected void addSmallTicksPoint(double start, double interval) {
        // With interval 10 and 4 minor ticks, delta is 2 and the ticks fall at start-8, start-6,
        // start-4 and start-2.
        double delta = interval / (mMinorTicksPerInterval + 1);
        for (int i = 1; i <= mMinorTicksPerInterval; i++) {
            double value = start - interval + i * delta;
            if (mVisibleRange.inside(value))
                mSmallTickPoints.add(value);
        }
    }
}
