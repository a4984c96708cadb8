package com.evdevex.charts;

/**
 * A strip line on a numerical, logarithmic or category axis: a band from a start value, width
 * axis units wide, repeated every repeat-every units until the repeat-until value.
 */
public class NumericalStripLine extends ChartStripLine {

    public NumericalStripLine() {
        // The band starts at 0 until a start is set.
        mActualStart = 0;
    }

    /**
     * @return Start value of the strip line.
     */
    public double getStart() {
        return mActualStart;
    }

    /**
     * @param value Start value of the strip line.
     */
    public void setStart(double value) {
        // Equal value: nothing to redraw.
        if (mActualStart == value)
            return;
        mActualStart = value;
        // Until the strip line is on an axis there is nothing to redraw, so the value is only
        // stored.
        if (mAxis != null)
            invalidate();
    }

    /**
     * @return End value of the repeat cycle; 0 repeats to the end of the visible range.
     */
    public double getRepeatUntil() {
        return mActualRepeatUntil;
    }

    /**
     * @param value End value of the repeat cycle; 0 repeats to the end of the visible range.
     */
    public void setRepeatUntil(double value) {
        if (mActualRepeatUntil == value)
            return;
        mActualRepeatUntil = value;
        if (mAxis != null)
            invalidate();
    }

    /**
     * The far value of the band that begins at start.
     */
    @Override
    double getActualWidth(double start) {
        // For example, a start of 10 and a width of 5 give a band that ends at 15.
        return start + mWidth;
    }

    @Override
    double getActualPeriodStrip() {
        // The repeat step in axis units, as set. For example, 20 from a start of 10 places bands
        // at 10, 30 and 50.
        return mRepeatEvery;
    }
}
