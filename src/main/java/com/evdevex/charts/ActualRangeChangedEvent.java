package com.evdevex.charts;

/**
 * Event data raised when an axis has computed its actual range. A listener may change the actual
 * minimum and maximum, and may set a visible minimum and maximum to show only part of the range.
 * Values are axis values (dates as epoch milliseconds).
 */
public class ActualRangeChangedEvent {

    private final ChartAxis mAxis;

    /**
     * All four values are NaN until a setter runs.
     */
    private double mActualMinimum = Double.NaN;

    private double mActualMaximum = Double.NaN;

    private double mVisibleMinimum = Double.NaN;

    private double mVisibleMaximum = Double.NaN;

    /**
     * The axis must not be null, because getActualRange reads its range.
     */
    public ActualRangeChangedEvent(ChartAxis axis) {
        mAxis = axis;
    }

    /**
     * Returns the axis whose range changed.
     */
    public ChartAxis getAxis() {
        return mAxis;
    }

    /**
     * Returns the start of the actual range.
     */
    public double getActualMinimum() {
        return mActualMinimum;
    }

    /**
     * Sets the start of the actual range.
     */
    public void setActualMinimum(double value) {
        mActualMinimum = value;
    }

    /**
     * Returns the end of the actual range.
     */
    public double getActualMaximum() {
        return mActualMaximum;
    }

    /**
     * Sets the end of the actual range.
     */
    public void setActualMaximum(double value) {
        mActualMaximum = value;
    }

    /**
     * Returns the start of the visible range, NaN when not set.
     */
    public double getVisibleMinimum() {
        return mVisibleMinimum;
    }

    /**
     * Sets the start of the visible range.
     */
    public void setVisibleMinimum(double value) {
        mVisibleMinimum = value;
    }

    /**
     * Returns the end of the visible range, NaN when not set.
     */
    public double getVisibleMaximum() {
        return mVisibleMaximum;
    }

    /**
     * Sets the end of the visible range.
     */
    public void setVisibleMaximum(double value) {
        mVisibleMaximum = value;
    }

    /**
     * Returns the actual range: the axis's own range object while the minimum and maximum are
     * unchanged, otherwise a new range from them.
     */
    public DoubleRange getActualRange() {
        // An unchanged minimum and maximum give back the axis's own range object. Any NaN bound
        // fails the equality test, so in that case a new range is always built.
        DoubleRange range = mAxis.mActualRange;
        if (range != null && range.getStart() == mActualMinimum && range.getEnd() == mActualMaximum)
            return range;
        return new DoubleRange(mActualMinimum, mActualMaximum);
    }

    /**
     * Returns the visible range; it is empty unless both the visible minimum and maximum are set.
     */
    public DoubleRange getVisibleRange() {
        // A new range is built on every call, even when the values are NaN.
        return new DoubleRange(mVisibleMinimum, mVisibleMaximum);
    }
}
