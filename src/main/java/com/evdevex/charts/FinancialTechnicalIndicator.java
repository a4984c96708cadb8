package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Base for indicators drawn over a financial series. Subclasses fill xPoints and yPoints, and
 * onDraw joins them into one polyline on the actual axes.
 */
public abstract class FinancialTechnicalIndicator {
    /**
     * SfChart instance.
     */
    SfChart sfChart;

    /**
     * Calculated path for rendering indicator line.
     */
    Path path;

    /**
     * Technical indicator x value collection.
     */
    protected ArrayList<Double> xPoints;

    /**
     * Technical indicator y value collection.
     */
    protected ArrayList<Double> yPoints;

    /**
     * The financial series this indicator is registered to.
     */
    FinancialSeriesBase registeredSeries;

    /**
     * Boolean which informs if the points are generated or not.
     */
    boolean mPointsGenerated = false;

    /**
     * Double property which informs x axis min range.
     */
    double xAxisMin = Double.MAX_VALUE;

    /**
     * Double property which informs x axis max range.
     */
    double xAxisMax = -Double.MAX_VALUE;

    /**
     * Double property which informs y axis min range.
     */
    double yAxisMin = Double.MAX_VALUE;

    /**
     * Double property which informs y axis max range.
     */
    double yAxisMax = -Double.MAX_VALUE;

    /**
     * Double range which informs the x axis range.
     */
    DoubleRange mXRange = new DoubleRange(Double.MAX_VALUE, Double.MIN_VALUE);

    /**
     * Double range which informs the y axis range.
     */
    DoubleRange mYRange = new DoubleRange(Double.MAX_VALUE, Double.MIN_VALUE);

    /**
     * Chart value type which indicates the type of x axis.
     */
    ChartValueType mXAxisValueType = ChartValueType.None;
    /**
     * Paint to draw indicator LineSeries.
     */
    final Paint paint = new Paint();
    /**
     * Animation variable
     */
    boolean mAnimationEnabled = true;
    /**
     * Animation variable
     */
    private double mAnimationDuration = 1.0d;
    /**
     * Animation variable
     */
    boolean mCanAnimate = false;
    /**
     * Animation variable
     */
    boolean mIsAnimationActive = false;
    /**
     * Instance of datamanager and calculate the data points ranges.
     */
    TechnicalIndicatorsDataManager mChartDataManager;
    /**
     * Instance of sf chart axis
     */
    ChartAxis mXAxis;

    /**
     * Instance of sf chart axis
     */
    RangeAxisBase mYAxis;

    /**
     * Visibility of the indicator.
     */
    private Visibility mVisibility = Visibility.Visible;

    /**
     * Stroke width for line indicator.
     */
    float mStrokeWidth = 3f;

    /**
     * Name of series.
     */
    private String mSeriesName;

    /**
     * Number of data items; this class never reads or writes it, so it is left to subclasses and
     * the data manager.
     */
    int mDataCount;

    /**
     * Returns the given x axis, else the registered series' x axis, else the chart's primary axis.
     *
     * @return ChartAxis
     */
    ChartAxis getActualXAxis() {
        // The order of preference is an explicit axis, then the registered series' axis, then the
        // chart's primary axis. It returns null only when none of these exist.
        if (this.mXAxis != null) {
            return this.mXAxis;
        } else if (registeredSeries != null && registeredSeries.getActualXAxis() != null) {
            return registeredSeries.getActualXAxis();
        } else if (sfChart != null) {
            return sfChart.mPrimaryAxis;
        }
        return null;
    }

    /**
     * Returns the given y axis, else the registered series' y axis, else the chart's secondary axis.
     *
     * @return RangeAxisBase
     */
    RangeAxisBase getActualYAxis() {
        // This mirrors getActualXAxis, but it falls back to the chart's secondary axis.
        if (this.mYAxis != null) {
            return this.mYAxis;
        } else if (registeredSeries != null && registeredSeries.getActualYAxis() != null) {
            return registeredSeries.getActualYAxis();
        } else if (sfChart != null) {
            return sfChart.mSecondaryAxis;
        }
        return null;
    }

    /**
     * Returns this technical indicator's chart
     *
     * @return SfChart
     */
    public SfChart getChart() {
        return sfChart;
    }

    /**
     * Update AreaView.
     */
    void updateArea() {
        if (sfChart != null) {
            sfChart.scheduleUpdateArea();
        }
    }

    /**
     * Check if chart area is to be transposed.
     *
     * @return boolean.
     */
    boolean isTransposed() {
        // Transposition is taken from the first series registered on the x axis. The y axis is
        // checked only when the x axis has no series, and an indicator with no series on either
        // axis is never transposed.
        ChartAxis primaryAxis = getActualXAxis();
        if (primaryAxis != null) {
            ArrayList<ChartSeries> primaryAxisRegisteredSeries = primaryAxis.mRegisteredSeries;

            if (primaryAxisRegisteredSeries != null && primaryAxisRegisteredSeries.size() > 0) {
                return primaryAxisRegisteredSeries.get(0).mTransposed;
            }
        }

        ChartAxis secondaryAxis = getActualYAxis();
        if (secondaryAxis != null) {
            ArrayList<ChartSeries> secondaryAxisRegisteredSeries = secondaryAxis.mRegisteredSeries;

            if (secondaryAxisRegisteredSeries != null && secondaryAxisRegisteredSeries.size() > 0) {
                return secondaryAxisRegisteredSeries.get(0).mTransposed;
            }
        }
        return false;
    }

    void validateRegisterSeries() {
        // This does nothing until both a name and a chart are set. Only the first
        // FinancialSeriesBase with a matching name is registered.
        if (mSeriesName != null && sfChart != null) {
            for (ChartSeries series : sfChart.mSeries) {
                if (series instanceof FinancialSeriesBase) {
                    if (mSeriesName.equals(((FinancialSeriesBase) series).mName)) {
                        registerSeries((FinancialSeriesBase) series);
                        break;
                    }
                }
            }
        }
    }

    void registerSeries(FinancialSeriesBase series) {
        // Registering invalidates the generated points, so they are rebuilt against the new
        // series' data.
        mPointsGenerated = false;
        this.registeredSeries = series;
        bindDataSource(series);
        if (series != null) {
            // The indicator takes on the series' visibility at registration time. Later changes to
            // the series are not tracked from here.
            setVisibility(series.mVisibility);
            if (series.registeredTechnicalIndicator == null) {
                series.registeredTechnicalIndicator = new ArrayList<FinancialTechnicalIndicator>();
            }
            // There is no duplicate check, so registering with the same series twice adds this
            // indicator to its list twice.
            series.registeredTechnicalIndicator.add(this);
        }
        updateArea();
    }

    void bindDataSource(FinancialSeriesBase series) {
        if (mChartDataManager == null) {
            mChartDataManager = new TechnicalIndicatorsDataManager(this);
        }
        if (series == null) {
            mChartDataManager.setDataSource(null);
        } else if (series.getDataSource() != null && mChartDataManager.getDataSource() == null) {
            mChartDataManager.setDataSource(series.getDataSource());
            // A newly bound data source re-arms the entry animation, if animation is enabled.
            mIsAnimationActive = mCanAnimate = mAnimationEnabled;
        }
    }

    void updateAxisRange(ChartAxis axis, DoubleRange range) {
        if (getVisibility() == Visibility.Visible && mChartDataManager != null) {
            // The sentinel checks skip the union until updateMinMax has run at least once. Only
            // one range is merged per call, and the y axis takes precedence when it is the same
            // object as the x axis.
            if (getActualYAxis() == axis && yAxisMax != -Double.MAX_VALUE && yAxisMin != Double.MAX_VALUE) {
                // mYRange and mXRange are unioned as they are; this method never copies
                // yAxisMin/Max or xAxisMin/Max into them.
                range.union(mYRange);
            } else if (getActualXAxis() == axis && xAxisMax != -Double.MAX_VALUE && xAxisMin != Double.MAX_VALUE) {
                range.union(mXRange);
            }
        }
    }

    /**
     * Returns animation status.
     */
    private boolean canAnimate() {
        return mCanAnimate && mAnimationEnabled;
    }

    /**
     * Returns whether animation is enabled for this technical indicator.
     */
    public boolean isAnimationEnabled(){
        return mAnimationEnabled;
    }
    
    /**
     * Enables or disables animation for this technical indicator.
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimationEnabled = animationEnabled;

        // Disabling animation detaches the animator's listeners and drops it, so the next
        // getAnimator call builds a fresh one.
        if (mAnimationEnabled) {
            mIsAnimationActive = true;
            mCanAnimate = true;
        } else {
            if (mAnimation != null && mAnimation.mAnimator != null) {
                ChartAnimator chartAnimator = mAnimation;
                chartAnimator.mAnimator.removeUpdateListener(mAnimation.mListener);
                chartAnimator.mAnimator.removeAllListeners();
            }
            mAnimation = null;
        }
    }
    
    /**
     * Returns visibility status.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }
    
    /**
     * Sets visibility status.
     */
    public void setVisibility(Visibility visibility) {
        if (visibility != mVisibility) {
            mVisibility = visibility;
            updateArea();
        }
    }

    /**
     * Returns mAnimationDuration value.
     */
    public double getAnimationDuration() {
        return mAnimationDuration;
    }

    /**
     * Set stroke width value.
     */
    public void setStrokeWidth(float thickness) {
        if (mStrokeWidth == thickness) {
            return;
        }
        mStrokeWidth = thickness;
        if (sfChart != null) {
            // A stroke change only repaints the renderer; the paint picks up the new width in
            // generatePoints.
            sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
     * Returns stroke width value.
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Set mAnimationDuration value.
     */
    public void setAnimationDuration(double mAnimationDuration) {
        this.mAnimationDuration = mAnimationDuration;
    }

    /**
     * Returns Dataseries property value.
     *
     * @return Iterable is the DataSource.
     */
    public Iterable getDataSource() {
        // This throws a NullPointerException if called before a data source or series has been
        // bound, because mChartDataManager is created lazily.
        return mChartDataManager.getDataSource();
    }

    /**
     * Set Data series to Technical indicator.
     *
     * @param value is the DataSource.
     */
    public void setDataSource(Iterable value) {
        if (mChartDataManager == null) {
            mChartDataManager = new TechnicalIndicatorsDataManager(this);
        }
        mPointsGenerated = false;
        mChartDataManager.setDataSource(value);
        // Each new data source re-arms the animation when it is enabled, and the points are
        // regenerated on the next layout.
        mIsAnimationActive = mCanAnimate = mAnimationEnabled;
    }

    /**
     * Set x axis to Technical indicator.
     *
     * @param axis instance of x axis.
     */
    public void setXAxis(ChartAxis axis) {
        if (mXAxis == axis) {
            return;
        }

        if (sfChart != null) {
            // The old axis is taken out of the chart's axes before the new one is added, so
            // replacing an axis does not leave both of them registered.
            if (mXAxis != null && sfChart.mAxes.contains(mXAxis)) {
                sfChart.mAxes.remove(mXAxis);
            }
            if (axis != null) {
                sfChart.mAxes.add(axis);
                axis.mSfChart = sfChart;
                // An indicator x axis starts horizontal. generatePoints swaps it to vertical when
                // the chart is transposed.
                axis.mOrientation = Orientation.Horizontal;
            }
            // The points depend on the axis, so they must be regenerated after a change.
            mPointsGenerated = false;
        } else if (axis != null) {
            axis.mOrientation = Orientation.Horizontal;
        }
        mXAxis = axis;
        updateArea();
    }

    /**
     * Set y axis to Technical indicator.
     *
     * @param axis instance of y axis.
     */
    public void setYAxis(RangeAxisBase axis) {
        if (mYAxis == axis) {
            return;
        }

        if (sfChart != null) {
            if (mYAxis != null && sfChart.mAxes.contains(mYAxis)) {
                sfChart.mAxes.remove(mYAxis);
            }
            if (axis != null) {
                sfChart.mAxes.add(axis);
                axis.mSfChart = sfChart;
                // An indicator y axis starts vertical. generatePoints swaps it to horizontal when
                // the chart is transposed.
                axis.mOrientation = Orientation.Vertical;
            }
            mPointsGenerated = false;
        } else if (axis != null) {
            axis.mOrientation = Orientation.Vertical;
        }
        mYAxis = axis;
        updateArea();
    }

    /**
     * Set series name to Technical indicator.
     *
     * @param seriesName value of series name.
     */
    public void setSeriesName(String seriesName) {
        // This compares references, not contents, so an equal string held in a different instance
        // still triggers re-registration.
        if (mSeriesName == seriesName) {
            return;
        }
        mSeriesName = seriesName;
        // The old series is let go before a series of the new name is registered. It keeps this
        // indicator in its registeredTechnicalIndicator list.
        if (registeredSeries != null) {
            registerSeries(null);
        }
        validateRegisterSeries();
    }

    /**
     * Returns XAxis property value.
     *
     * @return ChartAxis is the XAxis.
     */
    public ChartAxis getXAxis() {
        return mXAxis;
    }

    /**
     * Returns YAxis property value.
     *
     * @return RangeAxisBase is the YAxis.
     */
    public RangeAxisBase getYAxis() {
        return mYAxis;
    }

    /**
     * Returns Seriesname property value.
     *
     * @return String is the series name.
     */
    public String getSeriesName() {
        return mSeriesName;
    }

    /**
     * Animate the series.
     */
    public void animate() {
        mCanAnimate = true;
        mIsAnimationActive = true;
        // The duration is held in seconds and the animator takes milliseconds. For example, 1.0
        // becomes 1000.
        getAnimator().animate((int) (getAnimationDuration() * 1000));
    }

    /**
     * Call when data changed.
     */
    protected void onDataChanged() {
        if (sfChart != null && sfChart.mTechnicalIndicatorRenderer != null) {
            // Setting this flag before requesting layout forces the points to be recomputed in the
            // next pass.
            mPointsGenerated = false;
            sfChart.mTechnicalIndicatorRenderer.getView().requestLayout();
            updateArea();
        }
    }

    private ChartAnimator mAnimation;

    /**
     * Returns animator.
     */
    private ChartAnimator getAnimator() {
        if (mAnimation == null) {
            mAnimation = new ChartAnimator(this);
        }
        return mAnimation;
    }

    /**
     * Start series animation.
     */
    private void startAnimation() {
        // Both flags must be set: canAnimate covers the enabled state, and mIsAnimationActive
        // marks a pending run.
        if (canAnimate() && mIsAnimationActive) {
            getAnimator().animate((int) (getAnimationDuration() * 1000));
        }
    }

    /**
     * Update animation.
     */
    void updateAnimation() {
        if (sfChart != null) {
            sfChart.mTechnicalIndicatorRenderer.getView().invalidate();
        }
    }

    void updateMinMax(double xValue, double yValue) {
        // The MAX_VALUE and -MAX_VALUE starting values act as "no data" sentinels.
        yAxisMax = Math.max(yAxisMax, yValue);
        yAxisMin = Math.min(yAxisMin, yValue);
        xAxisMax = Math.max(xAxisMax, xValue);
        xAxisMin = Math.min(xAxisMin, xValue);
    }

    /**
     * Generate points.
     */
    protected void generatePoints() {
        // Orientation is re-synced only for axes set on this indicator. Inherited series or chart
        // axes are left alone.
        if (mXAxis != null || mYAxis != null) {

            // Validate the orientation.
            boolean isTransposed = isTransposed();
            if (isTransposed) {
                if (mXAxis != null) {
                    mXAxis.mOrientation = Orientation.Vertical;
                }
                if (mYAxis != null) {
                    mYAxis.mOrientation = Orientation.Horizontal;
                }
            } else {
                if (mXAxis != null) {
                    mXAxis.mOrientation = Orientation.Horizontal;
                }
                if (mYAxis != null) {
                    mYAxis.mOrientation = Orientation.Vertical;
                }
            }
        }

        startAnimation();
        paint.setStrokeWidth(mStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    void addTrackballInfo(ChartTrackballBehavior behavior, CartesianSeries series, int index, float x, float y) {
        double value = getDataPoint(index);
        if (!Double.isNaN(value)) {
            // The trackball label reads as "<toString()> [<period>] : <formatted value>". NaN
            // points are skipped.
            behavior.updateDataPointInfo(series, index, toString() + " [" + getPeriodValue()
                    + "] : " + behavior.getFormattedValue(value), value, x, y);
        }
    }

    /**
     * Returns data point value.
     *
     * @param index is the data point index.
     * @return double is the data point value.
     */
    double getDataPoint(int index) {
        // The default has no values; subclasses override this together with getPeriodValue.
        return 0d;
    }

    void animateSeriesClipRect(Canvas canvas) {
        RectF rect = sfChart.mSeriesClipRect;
        // The clip widens from 0 to the full clip width as mAnimationValue goes from 0 to 1. For
        // example, at 0.5 the left half of a 400-px-wide area is shown.
        canvas.clipRect(0, 0, rect.width() * getAnimator().mAnimationValue, rect.height(), Region.Op.INTERSECT);
    }

    /**
     * Returns period value.
     *
     * @return period value
     */
    int getPeriodValue() {
        return 0;
    }

    /**
     * Draws technical indicators.
     *
     * @param canvas Instance of canvas.
     */
    void onDraw(Canvas canvas) {
        if (mVisibility == Visibility.Visible) {
            // The path is rebuilt on every draw, and an indicator whose points have not been
            // generated draws nothing.
            path = new Path();
            ChartAxis xAxis = getActualXAxis();
            ChartAxis yAxis = getActualYAxis();
            boolean isTransposed = isTransposed();
            boolean isPathStartPoint = false;
            if (xPoints == null ) {
                return;
            }
            for (int index = 0; index < xPoints.size(); index++) {
                // The first point starts the path with moveTo and every later point extends it
                // with lineTo. When transposed, the y value maps to screen x and the x value maps
                // to screen y.
                if (isPathStartPoint) {
                    if (isTransposed) {
                        path.lineTo(yAxis.valueToPoint(yPoints.get(index)), xAxis.valueToPoint(xPoints.get(index)));
                    } else {
                        path.lineTo(xAxis.valueToPoint(xPoints.get(index)), yAxis.valueToPoint(yPoints.get(index)));
                    }
                } else {
                    if (isTransposed) {
                        path.moveTo(yAxis.valueToPoint(yPoints.get(index)), xAxis.valueToPoint(xPoints.get(index)));
                    } else {
                        path.moveTo(xAxis.valueToPoint(xPoints.get(index)), yAxis.valueToPoint(yPoints.get(index)));
                    }
                    isPathStartPoint = true;
                }
            }
        }
    }
    
}
