package com.evdevex.charts;

import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Orientation;

/**
 * <p>
 * This {@code NumericalAxis} represents either primary or secondary axis of the charts.
 * </p>
 */
public class NumericalAxis extends RangeAxisBase {

    /**
     * <p>
     * Specifies the padding for minimum and maximum values in this axis. Used to append padding to the minimum and maximum values on a numerical axis.
     * </p>
     */
    NumericalPadding mRangePadding = NumericalPadding.Auto;

    /**
     * <p>
     * Specifies a value indicating that axis should always start from zero.
     * </p>
     */
    boolean mStartRangeFromZero;

    /**
     * <p>
     * Specifies the minimum value of the axis. Allows you to change the minimum range of the axis, rather than its default range that is automatically determined based on the underlying series minimum values.
     * </p>
     */
    double mMinimum = Double.NaN;

    /**
     * <p>
     * Specifies the maximum value of the axis. Allows you to change the maximum range of the axis, rather than its default range that is automatically determined based on the underlying series maximum values.
     * </p>
     */
    double mMaximum = Double.NaN;

    /**
     * <p>
     * Gets the collection of numerical strip line instances.
     * </p>
     */
    public ObservableArrayList<NumericalStripLine> getStripLines() {
        // The list is stored with the base strip line type, so the double cast reinterprets it
        // without copying; it holds only numerical strip lines if they were added through this
        // typed view.
        return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * <p>
     * Sets the collection of numerical strip line instances.
     * </p>
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines) {
        // A non-null list gets the change listener attached before the relayout, so later edits
        // also trigger layout.
        if (stripLines != null) {
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
            mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            // Invalidating the first strip line relayouts the axis through it; an empty list has
            // no element to do that, so layout is requested directly.
            if (mStripLines.size() > 0)
                mStripLines.get(0).invalidate();
            else
                layoutAxis();
        } else {
            // Clearing the list still needs a relayout so stale strip lines stop showing.
            mStripLines = null;
            layoutAxis();
        }
    }



    /**
     * NumericalAxis of the chart.
     */
    public NumericalAxis() {
        // setup default strip line observable array list
        setStripLines(new ObservableArrayList<NumericalStripLine>());
    }

    /**
     * <p>
     * Gets padding that is appended to the minimum and maximum values represented on the axis.
     * </p>
     * <p>
     * The range padding can be {@link com.evdevex.charts.enums.NumericalPadding#None}
     * and it is applied using {@link com.evdevex.charts.enums.NumericalPadding},
     * such that the newly calculated minimum and maximum
     * values are computed based on those values
     * </p>
     */
    public NumericalPadding getRangePadding() {
        return this.mRangePadding;
    }

    /**
     * <p>
     * Sets padding that is appended to the minimum and maximum values represented on the axis.
     * </p>
     * <p>
     * The range padding can be {@link com.evdevex.charts.enums.NumericalPadding#None}
     * and it is applied using {@link com.evdevex.charts.enums.NumericalPadding},
     * such that the newly calculated minimum and maximum
     * values are computed based on those values
     * </p>
     */
    public void setRangePadding(NumericalPadding value) {
        // Setting the same padding again is ignored, so no relayout happens for a repeated value.
        if (this.mRangePadding != value) {
            this.mRangePadding = value;
            layoutAxis();
        }
    }

    /**
     * <p>
     * Gets the minimum value of the axis. This property returns Double.NaN unless we set a value to it.
     * </p>
     */
    public double getMinimum() {
        return mMinimum;
    }

    /**
     * <p>
     * Sets the minimum value of the axis. This property returns Double.NaN unless we set a value to it.
     * </p>
     */
    public void setMinimum(double value) {
        this.mMinimum = value;
        onMinMaxChanged();
    }

    /**
     * <p>
     * Gets the maximum value of the axis. This property returns Double.NaN unless we set a value to it.
     * </p>
     */
    public double getMaximum() {
        return mMaximum;
    }

    final void onMinMaxChanged() {
        // When both bounds are NaN the actual range is left as it was and no relayout is
        // requested.
        if (!Double.isNaN(mMinimum) || !Double.isNaN(mMaximum)) {
            // A missing bound is filled with Double.MIN_VALUE or Double.MAX_VALUE.
            // Double.MIN_VALUE is the smallest positive double, not the most negative one.
            mActualRange = new DoubleRange(Double.isNaN(mMinimum) ? Double.MIN_VALUE : mMinimum, Double.isNaN(mMaximum) ? Double.MAX_VALUE : mMaximum);
            layoutAxis();
        }
    }

    /**
     * <p>
     * Sets the maximum value of the axis. This property returns Double.NaN unless we set a value to it.
     * </p>
     */
    public void setMaximum(double value) {
        this.mMaximum = value;
        onMinMaxChanged();
    }

    /**
     * <p>
     * Calculates required range padding using nice interval on the actual range of the numerical axis and returns the padded range.
     * </p>
     */
    private DoubleRange calculateNumericalRangePadding(DoubleRange actualRange, double niceInterval) {
        DoubleRange doubleRange = actualRange;
        NumericalPadding rangePadding = actualRangePadding();

        if (rangePadding == NumericalPadding.Normal) {
            double minimum = actualRange.mStart;
            // start value used when padding the maximum
            double start = actualRange.mStart;
            // A negative start is pushed down by a twentieth of itself, for example -100 becomes
            // -105, then snapped down to a multiple of the interval.
            if (actualRange.mStart < 0) {
                minimum += (actualRange.mStart / 20);
                // An extra interval is added when the padded minimum sits within 0.365 of an
                // interval above the next multiple below it.
                if (niceInterval * 0.365 >= (niceInterval + (minimum % niceInterval))) {
                    minimum -= niceInterval;
                }

                {
                    double remainder = minimum % niceInterval;
                    if (remainder < 0) {
                        minimum -= niceInterval + remainder;
                    }
                }

                // When the range starts below zero the maximum padding is measured from zero
                // rather than from the negative start.
                start = 0;
            } else {
                // A non-negative start below five sixths of the end snaps to zero; otherwise it
                // moves down by half the span. For example 90..100 gives 85.
                if (actualRange.mStart < actualRange.mEnd * (5.0 / 6.0)) {
                    minimum = 0;
                } else {
                    minimum = actualRange.mStart - (actualRange.mEnd - actualRange.mStart) / 2.0;
                }

                {
                    double remainder = minimum % niceInterval;
                    if (remainder > 0) {
                        minimum -= remainder;
                    }
                }
            }

            double maximum = actualRange.mEnd;
            // The maximum grows by a twentieth of its distance from start, for example 0..100
            // gives 105, then rounds up to a multiple of the interval.
            maximum += (actualRange.mEnd - start) / 20;
            if (niceInterval * 0.365 >= (niceInterval - (maximum % niceInterval))) {
                maximum += niceInterval;
            }

            {
                double remainder = maximum % niceInterval;
                if (remainder > 0) {
                    maximum += niceInterval - remainder;
                }
            }

            doubleRange = new DoubleRange(minimum, maximum);
            // A range that starts at zero is recalculated with the actual interval so the maximum
            // is a whole number of those steps.
            if (minimum == 0) {
                mActualInterval = calculateActualInterval(doubleRange, mAvailableSize);
                double multiple = Math.ceil(maximum / mActualInterval);
                maximum = multiple * mActualInterval;
                doubleRange = new DoubleRange(0, maximum);
            }
        } else if (rangePadding == NumericalPadding.Round || rangePadding == NumericalPadding.Additional) {
            // Round snaps outward to multiples of the interval, for example 3..17 with interval 5
            // gives 0..20; Additional then adds one interval each side, giving -5..25.
            double minimum = Math.floor(actualRange.mStart / niceInterval) * niceInterval;
            double maximum = Math.ceil(actualRange.mEnd / niceInterval) * niceInterval;
            if (rangePadding == NumericalPadding.Additional) {
                minimum -= niceInterval;
                maximum += niceInterval;
            }

            doubleRange = new DoubleRange(minimum, maximum);
        }

        return doubleRange;
    }

    @Override
    protected DoubleRange calculateActualRange() {
        if (mActualRange == null) {
            return super.calculateActualRange();
        } else if (Double.isNaN(mMinimum) || Double.isNaN(mMaximum)) {
            DoubleRange range = super.calculateActualRange();
            if (mStartRangeFromZero && range.mStart > 0) {
                range = new DoubleRange(0, range.mEnd);
            } else if (!Double.isNaN(mMinimum)) {
                range = new DoubleRange(mMinimum, range.mEnd);
            }
            if (!Double.isNaN(mMaximum)) {
                range = new DoubleRange(range.mStart, mMaximum);
            }
            return range;
        } else {
            // With both bounds set, the stored user range is used as is.
            return mActualRange;
        }
    }

    /**
     * <p>
     * Applies range padding to the available range.
     * </p>
     */
    @Override
    protected DoubleRange applyRangePadding(DoubleRange baseRange, double actualInterval) {
        // Padding is applied only when at least one bound is unset; a fully user-set range is
        // returned unpadded.
        if (Double.isNaN(mMinimum) || Double.isNaN(mMaximum)) {
            if (Double.isNaN(mMinimum) && Double.isNaN(mMaximum)) {
                DoubleRange paddedRange = super.applyRangePadding(baseRange, actualInterval);
                // The padding snaps to multiples of the actual interval.
                return calculateNumericalRangePadding(paddedRange, actualInterval);
            } else {
                DoubleRange paddedRange = super.applyRangePadding(baseRange, actualInterval);
                DoubleRange range = calculateNumericalRangePadding(paddedRange, actualInterval);
                // A user-set bound is kept from the unpadded range, and only the unset side is
                // padded.
                if (!Double.isNaN(mMinimum)) {
                    return new DoubleRange(baseRange.mStart, range.mEnd);
                } else {
                    return new DoubleRange(range.mStart, baseRange.mEnd);
                }
            }
        }

        return baseRange;
    }

    /**
     * <p>
     * Gets the padding actually applied to this axis, resolving {@link com.evdevex.charts.enums.NumericalPadding#Auto}.
     * </p>
     */
    final NumericalPadding actualRangePadding() {
        // Auto resolves to Round only for the value axis: vertical when the first visible series
        // is not transposed, or horizontal when it is. Otherwise the stored padding is returned,
        // possibly still Auto.
        if (mRangePadding == NumericalPadding.Auto && mSfChart != null && mSfChart.mVisibleSeries.size() > 0) {
            if ((mOrientation == Orientation.Vertical && !mSfChart.mVisibleSeries.get(0).isActualTransposed()) || (mOrientation == Orientation.Horizontal && mSfChart.mVisibleSeries.get(0).isActualTransposed())) {
                return NumericalPadding.Round;
            }
        }
        return mRangePadding;
    }


    @Override
    protected double calculateActualInterval(DoubleRange actualRange, Size size) {
        // A NaN, zero or negative interval counts as unset and falls back to a computed nice
        // interval.
        return (Double.isNaN(mInterval) || mInterval <= 0) ? super.calculateNiceInterval(actualRange, size) : mInterval;
    }


    @Override
    protected void calculateVisibleRange(Size size) {
        super.calculateVisibleRange(size);
        // The interval is recalculated only while zoomed in or panned. With auto interval on
        // zooming, a user interval is replaced by a nice interval for the visible range.
        if (mZoomFactor < 1.0 || mZoomPosition > 0) {
            if (!Double.isNaN(mInterval)) {
                mVisibleInterval = mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, size) : mInterval;
            } else {
                mVisibleInterval = calculateNiceInterval(mVisibleRange, size);
            }
        }
    }
}
