package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * This {@code DateTimeAxis} plots dates, held as milliseconds since the epoch (the x values of
 * series whose data points carry {@link Date} x values). Its labels sit at calendar-aligned steps
 * of an interval counted in years, months, days, hours, minutes, seconds or milliseconds.
 * </p>
 */
public class DateTimeAxis extends RangeAxisBase {

    /**
     * Approximate length in milliseconds of one unit of each interval type, by ordinal.
     */
    private static final double[] UNIT_MILLIS = {Double.NaN, 31556952000d, 2629746000d, 86400000d, 3600000d, 60000d, 1000d, 1d};

    /**
     * Calendar field of each interval type, by ordinal.
     */
    private static final int[] UNIT_FIELDS = {-1, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    /**
     * Steps that suit the calendar for months, days, hours, minutes and seconds (by ordinal), in
     * ascending order; years and milliseconds use the 1, 2, 5, 10 steps of the base axis.
     */
    private static final int[][] UNIT_STEPS = {null, null, {1, 2, 3, 6}, {1, 2, 5, 10, 15}, {1, 2, 3, 6, 12},
            {1, 2, 5, 10, 15, 30}, {1, 2, 5, 10, 15, 30}, null};

    /**
     * Label format used when the label style has none, by ordinal of the interval type.
     */
    private static final String[] UNIT_FORMATS = {"dd/MM/yyyy", "yyyy", "MMM yyyy", "dd MMM", "HH:mm", "HH:mm", "HH:mm:ss", "mm:ss.SSS"};

    /**
     * Padding of the range: Auto keeps the half width a side-by-side series adds to its x range,
     * None drops it (CartesianSeries.updateRange). The axis adds no padding of its own.
     */
    DateTimeRangePadding mRangePadding = DateTimeRangePadding.Auto;

    /**
     * The unit of the interval set by the user; Auto picks it from the range and size.
     */
    DateTimeIntervalType mIntervalType = DateTimeIntervalType.Auto;

    /**
     * The unit picked by the last {@link #calculateDateTimeIntervalType} call.
     */
    DateTimeIntervalType mDateTimeIntervalType = DateTimeIntervalType.Auto;

    /**
     * The unit of the visible interval, kept for the label formats.
     */
    DateTimeIntervalType mVisibleIntervalType = DateTimeIntervalType.Auto;

    /**
     * Null means this bound comes from the series data.
     */
    Date mMinimum;

    Date mMaximum;

    /**
     * DateTimeAxis of the chart.
     */
    public DateTimeAxis() {
        // Goes through the setter so that the change listener is attached to the new list.
        setStripLines(new ObservableArrayList<DateTimeStripLine>());
    }

    /**
     * Gets the collection of date-time strip line instances.
     */
    public ObservableArrayList<DateTimeStripLine> getStripLines() {
        // Cast through the raw type because Java generics allow no direct cast between the element
        // types. The same list is returned; it is not copied.
        return (ObservableArrayList<DateTimeStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets the collection of date-time strip line instances.
     */
    public void setStripLines(ObservableArrayList<DateTimeStripLine> stripLines) {
        if (stripLines != null) {
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
            // Each new list gets the listener, so later changes to it reach the axis.
            mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            // A non-empty list refreshes through its first strip line. An empty list has none to
            // do that, so the axis lays itself out.
            if (mStripLines.size() > 0)
                mStripLines.get(0).invalidate();
            else
                layoutAxis();
        } else {
            mStripLines = null;
            layoutAxis();
        }
    }

    /**
     * Gets the padding applied to the range of the axis.
     */
    public DateTimeRangePadding getRangePadding() {
        return mRangePadding;
    }

    /**
     * Sets the padding applied to the range of the axis.
     */
    public void setRangePadding(DateTimeRangePadding value) {
        // Same value: skip the relayout.
        if (mRangePadding == value)
            return;
        mRangePadding = value;
        layoutAxis();
    }

    /**
     * Gets the unit in which the interval is counted; Auto picks it from the range.
     */
    public DateTimeIntervalType getIntervalType() {
        return mIntervalType;
    }

    /**
     * Sets the unit in which the interval is counted; Auto picks it from the range.
     */
    public void setIntervalType(DateTimeIntervalType value) {
        if (mIntervalType == value)
            return;
        mIntervalType = value;
        layoutAxis();
    }

    /**
     * Gets the minimum date of the axis; null when it comes from the series.
     */
    public Date getMinimum() {
        return mMinimum;
    }

    /**
     * Sets the minimum date of the axis; null takes it from the series.
     */
    public void setMinimum(Date value) {
        // There is no equality check, so every call lays the axis out again.
        mMinimum = value;
        layoutAxis();
    }

    /**
     * Gets the maximum date of the axis; null when it comes from the series.
     */
    public Date getMaximum() {
        return mMaximum;
    }

    /**
     * Sets the maximum date of the axis; null takes it from the series.
     */
    public void setMaximum(Date value) {
        mMaximum = value;
        layoutAxis();
    }

    /**
     * A single date spans one day rather than one millisecond.
     */
    @Override
    DoubleRange addDefaultRange(Double value) {
        // For example, a value of 0 gives the range 0 to 86,400,000.
        return new DoubleRange(value, value + UNIT_MILLIS[DateTimeIntervalType.Days.ordinal()]);
    }

    @Override
    protected DoubleRange calculateActualRange() {
        DoubleRange range = super.calculateActualRange();
        // With no user bounds, the data range is used as it is.
        if (mMinimum == null && mMaximum == null)
            return range;
        // Each bound falls back to the data on its own, so one bound can be set by the user and
        // the other can come from the data.
        double start = mMinimum != null ? mMinimum.getTime() : range.mStart;
        double end = mMaximum != null ? mMaximum.getTime() : range.mEnd;
        // Without data the one bound set gives a one-date range.
        return new DoubleRange(Double.isNaN(start) ? end : start, Double.isNaN(end) ? start : end);
    }

    /**
     * A user interval (counted in the interval type) is kept; otherwise a nice interval is computed.
     */
    @Override
    protected double calculateActualInterval(DoubleRange range, Size size) {
        // This always runs, even when a user interval is kept, because it also stores the interval
        // type that the labels use.
        double interval = calculateDateTimeIntervalType(range, size);
        // A NaN, zero or negative user interval counts as unset.
        return (Double.isNaN(mInterval) || mInterval <= 0) ? interval : mInterval;
    }

    @Override
    protected double calculateNiceInterval(DoubleRange range, Size size) {
        // When zoomed, this runs for the visible range, so it also sets mDateTimeIntervalType to
        // the unit of the visible range before labels are made.
        return calculateDateTimeIntervalType(range, size);
    }

    /**
     * Picks the interval type for the range and size, stores it in mDateTimeIntervalType and
     * returns the interval in whole units of it: the smallest calendar step that gives no more than
     * the desired count of intervals. Auto tries the steps of seconds up to months in turn; a range
     * that one-second steps already cover takes milliseconds, and one that six-month steps do not
     * takes years. For example, 20 months over 9.7 desired intervals give Months and 3.
     */
    double calculateDateTimeIntervalType(DoubleRange range, Size size) {
        // For example, a 3-day range with 9 desired intervals gives Hours and 12. Minutes give
        // 4320 / 30 = 144, and the hour steps give 72, 36, 24, 12, then 6.
        double desiredCount = getActualDesiredIntervalsCount(size);
        DateTimeIntervalType[] types = DateTimeIntervalType.values();
        DateTimeIntervalType type = mIntervalType;
        if (type == DateTimeIntervalType.Auto) {
            int seconds = DateTimeIntervalType.Seconds.ordinal();
            // Years here marks that nothing has been found yet. A range that one-second steps
            // already cover takes Milliseconds and skips the search.
            type = range.mDelta / UNIT_MILLIS[seconds] <= desiredCount ? DateTimeIntervalType.Milliseconds : DateTimeIntervalType.Years;
            // Runs from Seconds down to Months, and only while no type has been found.
            for (int t = seconds; type == DateTimeIntervalType.Years && t >= DateTimeIntervalType.Months.ordinal(); t--) {
                for (int step : UNIT_STEPS[t]) {
                    if (range.mDelta / UNIT_MILLIS[t] / step <= desiredCount) {
                        type = types[t];
                        break;
                    }
                }
            }
        }
        mDateTimeIntervalType = type;
        // Range length in units of the chosen type, for example 72 for three days in hours.
        double unitDelta = range.mDelta / UNIT_MILLIS[type.ordinal()];
        // Years and Milliseconds have no calendar steps. A user-set type whose largest step still
        // gives too many intervals also falls through to the base interval.
        if (UNIT_STEPS[type.ordinal()] != null) {
            for (int step : UNIT_STEPS[type.ordinal()])
                if (unitDelta / step <= desiredCount)
                    return step;
        }
        // A result below 1 becomes 1, so labels never step by a fraction of a unit.
        return Math.max(1, super.calculateNiceInterval(new DoubleRange(0, unitDelta), size));
    }

    @Override
    protected void calculateVisibleRange(Size size) {
        super.calculateVisibleRange(size);
        // As on the numerical axis, a zoomed or panned axis takes a nice interval for the visible
        // range, unless a user interval is kept while zooming.
        if ((mZoomFactor < 1 || mZoomPosition > 0) && (mAutoIntervalOnZoomingEnabled || Double.isNaN(mInterval)))
            mVisibleInterval = calculateNiceInterval(mVisibleRange, size);
    }

    /**
     * Generates the labels at calendar-aligned steps of the visible interval: the visible start is
     * cut to its unit and rounded down to a multiple of the interval (a 3-month interval gives
     * January, April, July and October; days of the month count from 1), then the interval is
     * added in calendar units. Fractional intervals count as whole units.
     */
    @Override
    protected void generateVisibleLabels() {
        // The minor ticks are rebuilt from scratch on every call.
        mSmallTickPoints.clear();
        // Kept so that getLabelContent formats with the unit picked for this range.
        mVisibleIntervalType = mDateTimeIntervalType;
        // UNIT_FIELDS and the other tables are indexed by ordinal. They rely on the enum order
        // Auto, Years, Months, Days, Hours, Minutes, Seconds, Milliseconds.
        int field = UNIT_FIELDS[mVisibleIntervalType.ordinal()];
        // The cast truncates: 2.7 steps by 2, and anything below 1 steps by 1.
        int interval = (int) Math.max(1, mVisibleInterval);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) mVisibleRange.mStart);
        // Resets every finer field to its minimum; for Months the day becomes 1 and the time
        // midnight.
        for (int i = mVisibleIntervalType.ordinal() + 1; i < UNIT_FIELDS.length; i++)
            calendar.set(UNIT_FIELDS[i], calendar.getActualMinimum(UNIT_FIELDS[i]));
        // For example, with interval 3, May (field value 4) goes back to April (3). With interval
        // 5, the 8th goes back to the 6th, so labels fall on the 1st, 6th, 11th and so on.
        int min = field == Calendar.DAY_OF_MONTH ? 1 : 0;
        int value = calendar.get(field);
        calendar.set(field, value - (value - min) % interval);
        // Steps back one interval so the first pass has an interval length for its minor ticks.
        calendar.add(field, -interval);
        double previous = calendar.getTimeInMillis();
        // Calendar arithmetic keeps each step on a calendar boundary. Months differ in length, so
        // position - previous varies.
        calendar.add(field, interval);
        double position = calendar.getTimeInMillis();
        // The pass after the end only adds the minor ticks of the last interval.
        while (true) {
            if (mMinorTicksPerInterval > 0)
                addSmallTicksPoint(position, position - previous);
            if (position > mVisibleRange.mEnd)
                break;
            // The aligned first position can lie before the visible start; it then gets minor
            // ticks but no label.
            if (mVisibleRange.inside(position)) {
                mVisibleLabels.add(new ChartAxisLabel(position, getLabelContent(position)));
                tickPositions.add(position);
            }
            previous = position;
            // Calendar.add carries into the larger field; for example, 3 months after October
            // gives January of the next year.
            calendar.add(field, interval);
            position = calendar.getTimeInMillis();
        }
    }

    /**
     * Formats the date with the label style's format, or with the default format of the visible
     * interval type (for example "MMM yyyy" for months).
     */
    @Override
    protected Object getLabelContent(double value) {
        String format = mLabelStyle.getLabelFormat();
        if (format == null || format.isEmpty())
            format = UNIT_FORMATS[mVisibleIntervalType.ordinal()];
        // A new SimpleDateFormat per label, in the default locale and time zone. The cast drops
        // any fraction of a millisecond.
        return new SimpleDateFormat(format).format(new Date((long) value));
    }
}
