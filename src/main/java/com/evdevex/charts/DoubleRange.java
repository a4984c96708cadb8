package com.evdevex.charts;

/**
 * A range of doubles from start to end. An empty range has NaN bounds.
 */
public class DoubleRange {

    double mStart;

    double mEnd;

    double mDelta;

    /**
     * There is no ordering check; a start above the end gives a negative delta.
     */
    public DoubleRange(double start, double end) {
        set(start, end);
    }

    /**
     * Returns a new empty range; union with another range makes it that range.
     */
    public static DoubleRange getEmpty() {
        // A new object each time, because union changes a range in place.
        return new DoubleRange(Double.NaN, Double.NaN);
    }

    private void set(double start, double end) {
        mStart = start;
        mEnd = end;
        // Every change made in this class goes through here, so mDelta matches the bounds.
        mDelta = mEnd - mStart;
    }

    public double getStart() {
        return mStart;
    }

    public double getEnd() {
        return mEnd;
    }

    public double getDelta() {
        return mDelta;
    }

    public boolean isEmpty() {
        return Double.isNaN(mStart) || Double.isNaN(mEnd);
    }

    /**
     * Widens this range so that it also covers the given one. An empty range takes the other's
     * bounds; an empty or null argument changes nothing.
     */
    public DoubleRange union(DoubleRange range) {
        if (range == null || range.isEmpty())
            return this;
        if (isEmpty())
            set(range.mStart, range.mEnd);
        else
            set(Math.min(mStart, range.mStart), Math.max(mEnd, range.mEnd));
        return this;
    }

    /**
     * Whether the value lies within the range, bounds included.
     */
    public boolean inside(double value) {
        // NaN bounds make both comparisons false, so an empty range contains no value.
        return value >= mStart && value <= mEnd;
    }
}
