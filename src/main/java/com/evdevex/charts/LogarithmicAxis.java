package com.evdevex.charts;

import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;

/**
 * Represents axis which uses logarithmic scale.
 * <p/>
 * Instead of using the standard linear scale, LogarithmicAxis uses a logarithmic scale.
 * Values are logarithmically distributed along the axis so numbers of greater magnitudes are
 * represented nearer to each other than smaller numbers. It is useful while plotting large number of values with a high range in charts. <br/><br/>
 *               
 *               <b>Logarithmic Base</b><br/>
 * <p/>
 * The logarithmic base used to compute the logarithmic conversion. The default value is 10.
 * 
 * <p/>
 * <b>Minimum</b> <br>
 * <p/>
 * By default, <b>LogarithmicAxis</b> calculate <b>Minimum</b>, <b>Maximum</b> value from
 * <b>ChartSeries</b> plotting based on x,y range values.
 * 
 * <p/>
 * <b>Maximum</b> <br>
 * <p/>
 * By default, <b>LogarithmicAxis</b> calculate <b>Minimum</b>, <b>Maximum</b> value from
 * <b>ChartSeries</b> plotting based on x,y range values.
 * 
 * <p/>
 * <b>StripLines</b><br>
 * <p/>
 * <p/>
 * Gets or sets the strip lines visualize a discrete value or discrete values within a range
 * 
 * <p/>
 * <b>Usage:</b>
 * <p/>
 * Usage for <b>LogarithmicAxis</b> <code>

	<pre>
	// Creating a Logarithmic Axis
	
	LogarithmicAxis yAxis = new LogarithmicAxis();
	chart.setSecondaryAxis(yAxis);
					
	// Creating DataPoint object
					
	LineSeries series1 = new LineSeries();
	ObservableArrayList<ChartDataPoint> chartData = new ObservableArrayList<ChartDataPoint>();
	
	chartData.add(new ChartDataPoint(2.0, 56));
	chartData.add(new ChartDataPoint(4.0, 34));
	chartData.add(new ChartDataPoint(8.0, 45));
	chartData.add(new ChartDataPoint(16.0, 54));
	chartData.add(new ChartDataPoint(32.0, 92));
	chartData.add(new ChartDataPoint(64.0, 24));
	chartData.add(new ChartDataPoint(128.0, 98));
	chartData.add(new ChartDataPoint(256.0, 150));
	
	// Adding DataPoints to the series
	
	series1.setDataSource(chartData);
	
	// Adding series to chart
	
	chart.getSeries().add(series1);
	</pre>

 * </code>
 */

public class LogarithmicAxis extends RangeAxisBase {

    /**
     * NaN means the user set no bound.
     */
    double mMinimum = Double.NaN;

    double mMaximum = Double.NaN;

    /**
     * Range in log space (exponents). mVisibleRange holds the same range in data units.
     */
    DoubleRange mVisibleLogRange;
    
	double mLogarithmicBase = 10.0;
	
	public LogarithmicAxis() {
		setStripLines(new ObservableArrayList<NumericalStripLine>());
	}

	public double getLogarithmicBase() {
		return mLogarithmicBase;
	}

	public void setLogarithmicBase(double base) {
		if (mLogarithmicBase == base)
			return;

		mLogarithmicBase = base;
		// The user bounds are kept as logarithms, so they are taken again in the new base.
		onMinMaxChanged();
		layoutAxis();
	}

    /**
     * Gets the minimum value of <see cref="N:Evdevex.Charts.LogarithmicAxis" /> which is defined by the user.
     * 
     * @value minimum
     */
    public double getMinimum() {

	return mMinimum;
    }

    /**
     * Sets the minimum value of <see cref="N:Evdevex.Charts.LogarithmicAxis" />
     * 
     * @value minimum
     */
    public void setMinimum(double minimum) {
	if (mMinimum == minimum)
	    return;
	mMinimum = minimum;
	onMinMaxChanged();

    }

    /**
     * Gets the maximum value of <see cref="N:Evdevex.Charts.LogarithmicAxis" /> which is defined by the user.
     * 
     * @value maximum
     */
    public double getMaximum() {

	return mMaximum;
    }

    /**
     * Sets the maximum value of <see cref="N:Evdevex.Charts.LogarithmicAxis" />
     * 
     * @value maximum
     */
    public void setMaximum(double maximum) {
	if (mMaximum == maximum)
	    return;
	mMaximum = maximum;
	onMinMaxChanged();
    }

    public ObservableArrayList<NumericalStripLine> getStripLines() {
	return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets the stripLines
     * 
     * @param stripLines
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines) {
	if (stripLines != null) {
		mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
	    mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
	    if (mStripLines.size() > 0) {
		mStripLines.get(0).invalidate();
	    }
	}
    }

    private final void onMinMaxChanged() {

	if (Double.isNaN(mMinimum) && Double.isNaN(mMaximum))
	    return;

	double start = getMinimum();
	// A missing minimum becomes the smallest positive double. A non-positive minimum becomes 1,
	// whose log is 0, because the log of zero or less is not finite.
	start = Double.isNaN(start) ? Double.MIN_VALUE : ((start > 0.0) ? start : 1.0);
	double end = getMaximum();
	end = Double.isNaN(end) ? Double.MAX_VALUE : end;

	mActualRange = new DoubleRange(getLogValue(start), getLogValue(end));
	layoutAxis();
    }

    @Override
    protected DoubleRange calculateActualRange() {
	if ((Double.isNaN(mMinimum)) && (Double.isNaN(mMaximum))) {
	    return calculateLogRange(super.calculateActualRange());
	} else if (!(Double.isNaN(mMinimum)) && !(Double.isNaN(mMaximum))) {
	    // With both bounds set, the user range set in onMinMaxChanged is used directly.
	    mVisibleLogRange = mActualRange;
	    return mActualRange;
	}

	DoubleRange logRange = calculateLogRange(super.calculateActualRange());
	if (!Double.isNaN(mMinimum))
	    return mVisibleLogRange = new DoubleRange(mActualRange.mStart, getLogValue(logRange.mEnd));
	else if (!Double.isNaN(mMaximum))
	    return mVisibleLogRange = new DoubleRange(getLogValue(logRange.mStart), mActualRange.mEnd);

	return mActualRange;
    }

    private final DoubleRange calculateLogRange(DoubleRange range) {
	DoubleRange logRange = range;
	if (range.isEmpty())
	    return logRange;
	double startLog = getLogValue((range.mStart > 0.0) ? range.mStart : 1);
	if (Double.isInfinite(startLog) || Double.isNaN(startLog))
	    startLog = range.mStart;

	double endLog = getLogValue(range.mEnd);
	if (Double.isInfinite(endLog) || Double.isNaN(endLog))
	    endLog = getLogarithmicBase();

	// Rounds out to whole exponents. Example: data 3..700 at base 10 gives logs 0.48..2.85, so the
	// range is 0..3, which is 1..1000.
	int logFloorStart = (int) Math.floor(startLog);
	int logCeilingEnd = (int) Math.ceil(endLog);
	// Also sets mVisibleLogRange as a side effect.
	logRange = setVisibleRange(logFloorStart, logCeilingEnd);

	return logRange;
    }

    @Override
    protected void generateVisibleLabels() {
		double start;
		double visibleInterval = mVisibleInterval;
		mSmallTickPoints.clear();

		if ((!Double.isNaN(mMinimum) && !Double.isNaN(mMaximum) && !Double.isNaN(mInterval))
				|| getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible
				|| (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible && getZoomFactor() == 1.0f))
			start = mVisibleLogRange.mStart;
		else
			start = mVisibleLogRange.mStart - (mVisibleLogRange.mStart % mActualInterval);

		double pos;
		for (pos = start; pos <= mVisibleLogRange.mEnd; pos = pos + visibleInterval) {
			if (mVisibleLogRange.inside(pos)) {
				ChartAxisLabel label = new ChartAxisLabel(getPowValue(pos), getLabelContent(getPowValue(pos)));
				mVisibleLabels.add(label);
				tickPositions.add(getPowValue(pos));

				if (mMinorTicksPerInterval > 0)
					addSmallTicksPoint(pos, visibleInterval);
			}
		}

		// Adds the end label when the loop stepped past it.
		if (pos - visibleInterval != mVisibleLogRange.mEnd && ((!Double.isNaN(mMaximum) && mVisibleRange.mEnd == mMaximum)
				|| getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.AlwaysVisible
				|| (getEdgeLabelsVisibilityMode() == EdgeLabelsVisibilityMode.Visible && mZoomFactor == 1.0f))) {
			ChartAxisLabel label = new ChartAxisLabel(getPowValue(mVisibleLogRange.mEnd),
					getLabelContent(getPowValue(mVisibleLogRange.mEnd)));
			mVisibleLabels.add(label);
			tickPositions.add(getPowValue(mVisibleLogRange.mEnd));
		}
	}

	@Override
	protected void addSmallTicksPoint(double start, double visibleInterval) {
		// Minor ticks are spread evenly in data units between the previous and current major tick,
		// not evenly in log space. Example: base 10, ticks at 10 and 100, and 4 minor ticks give
		// 28, 46, 64, 82.
		double startVal = getPowValue(start - mVisibleInterval);
		double range = getPowValue(start) - startVal;
		double delta = range / (mMinorTicksPerInterval + 1);
		double tickValue = startVal + delta;
		double tickLog = getLogValue(tickValue);
		while (tickValue < getPowValue(start)) {
			if (mVisibleLogRange.inside(tickLog))
				mSmallTickPoints.add(getPowValue(tickLog));
			tickValue += delta;
			tickLog = getLogValue(tickValue);
		}
	}

    @Override
    protected double calculateActualInterval(DoubleRange range, Size size) {
	if (Double.isNaN(mInterval)) {
	    if (mSfChart.mVisibleSeries.size() == 0) {
		mVisibleLogRange = range;
	    }
	    return calculateNiceInterval(mVisibleLogRange, size);
	} else {
	    return mInterval;
	}
    }

    @Override
    protected double calculateNiceInterval(DoubleRange range, Size size) {
	double delta = mVisibleLogRange.mDelta;
	double desiredCount = getActualDesiredIntervalsCount(size);
	// Power of ten below one desired interval, at least 1 so labels fall on whole powers of the
	// base. The candidate steps are divisor multiples of it.
	double exp = Math.max(1, Math.pow(10.0, Math.floor(Math.log10(delta / desiredCount))));
	double steps = delta;

	for (int d : mIntervalDivs) {
	    double scaledSteps = d * exp;

	    // Keeps the largest candidate before the count of intervals would exceed the desired
	    // count.
	    if ((desiredCount < delta / scaledSteps)) {
		break;
	    }

	    steps = scaledSteps;
	}

	return steps;
    }

    @Override
    public float valueToCoefficient(double value) {
	// Non-positive values map to 1, whose log is 0, instead of producing NaN.
	double safeValue = (value > 0.0) ? value : 1.0;
	double val = getLogValue(safeValue);
	val = (val - mVisibleLogRange.mStart) / mVisibleLogRange.mDelta;

	if (mIsInversed)
	    val = 1.0 - val;

	return (float) val;
    }

    @Override
    public double coefficientToValue(double coef) {
	double val = coef;

	if (mIsInversed)
	    val = 1.0 - val;

	return getPowValue(mVisibleLogRange.mStart + val * mVisibleLogRange.mDelta);
    }

    /**
     * Sets the visible log range and the matching visible range.
     * 
     * @return the visible range
     */
    private DoubleRange setVisibleRange(double start, double end) {
	mVisibleLogRange = new DoubleRange(start, end);
	mVisibleRange = new DoubleRange(getPowValue(start), getPowValue(end));

	return mVisibleRange;
    }

	@Override
	void updateAutoScrollingDelta(DoubleRange oldRange, double oldDelta) {
		DoubleRange newVisibleRange = new DoubleRange(getLogValue(oldRange.mEnd - mAutoScrollingDelta),
				mVisibleLogRange.mEnd);
		mZoomFactor = (float) (newVisibleRange.mDelta / mVisibleLogRange.mDelta);
		mZoomPosition = 1.0f - mZoomFactor;
	}
    
    @Override
	protected void calculateVisibleRange(Size size) {
		mVisibleRange = new DoubleRange(getPowValue(mVisibleLogRange.mStart), getPowValue(mVisibleLogRange.mEnd));
		mVisibleInterval = mActualInterval;
		if (mZoomFactor < 1) {
			// The zoom window is taken in log space, then slid back inside the full log range if
			// it overshoots either end.
			double newMinimum = mVisibleLogRange.mStart + (mZoomPosition * mVisibleLogRange.mDelta);
			double newMaximum = newMinimum + (mZoomFactor * mVisibleLogRange.mDelta);

			if (newMinimum < mVisibleLogRange.mStart) {
				newMaximum = newMaximum + (mVisibleLogRange.mStart - newMinimum);
				newMinimum = mVisibleLogRange.mStart;
			}

			if (newMaximum > mVisibleLogRange.mEnd) {
				newMinimum = newMinimum - (newMaximum - mVisibleLogRange.mEnd);
				newMaximum = mVisibleLogRange.mEnd;
			}

			mVisibleLogRange = new DoubleRange(newMinimum, newMaximum);
			mVisibleRange = new DoubleRange(getPowValue(newMinimum), getPowValue(newMaximum));
			if (mAutoIntervalOnZoomingEnabled)
				mVisibleInterval = calculateNiceInterval(mVisibleLogRange, size);
		}
	}
    
    double getLogValue(double number)
    {
    	return Math.log(number) / Math.log(mLogarithmicBase);
    }

	double getPowValue(double value) {
		return Math.pow(mLogarithmicBase, value);
	}
}
