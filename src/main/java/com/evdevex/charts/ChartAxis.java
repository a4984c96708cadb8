package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.AxisLabelsIntersectAction;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * ChartAxis is an abstract class, used to represent axis elements, such as labels, ticks, axis line, and so on.
 * It provides the common properties and functionalities of axis.
 */
public abstract class ChartAxis implements ChartStyle.OnValueChangedListener {

    boolean mSmallTickRequired;

    AxisElementPosition tickPosition;

    ArrayList<Double> tickPositions;

    /**
     * Represents the actual plot offset.
     */
    float mActualPlotOffset;

    DoubleRange mVisibleRange;

    ObservableArrayList<ChartAxisLabel> mVisibleLabels;

    /**
     * Represents the actual interval.
     */
    double mActualInterval;

    /**
     * This event will be fired when the Actual Range is Changed.
     */
    OnActualRangeChangedListener onActualRangeChangedListener;

    /**
     * This event will be fired when the label is created for the each label.
     */
    OnLabelCreatedListener onLabelCreatedListener;
    int sideBySideSeriesCount;
    float leftOffset, topOffset;
    float mInsidePadding;
    SfChart mSfChart;
    boolean isScrolling;
    Size mAvailableSize;
    DoubleRange mActualRange;

    RectF mRenderedRect;

    /**
     * This is defined with the range start and end values, the rectangle should be drawn.
     */
    RectF mArrangeRect;
    Size mComputedDesiredSize;

    boolean isTransposeCheckPosted;

    LayoutCalculator mAxisLabelsRenderer;

    LayoutCalculator mAxisElementRenderer;

    ChartCartesianAxisRenderer mAxisRenderer;

    private ArrayList<ChartAxis> mAssociatedAxes;

    /**
     * Indicates whether the axis is inverted or not.
     */
    boolean mIsInversed;

    final int[] mIntervalDivs = new int[] {10, 5, 2, 1};

    /**
     * Represents the actual interval at which the labels will be displayed.
     */
    double mVisibleInterval;

    /**
     * Used to draw the labels of the axis.
     */
    ChartAxisLabelStyle mLabelStyle;

    /**
     * Used to draw the major ticks of the axis.
     */
    ChartAxisTickStyle mMajorTickStyle;

    /**
     * Sets false to hide the gridlines.
     */
    private boolean mShowMajorGridLines = true;

    /**
     * Used to draw the gridlines of the axis.
     */
    ChartLineStyle mMajorGridLineStyle;

    ChartTrackballAxisLabelStyle mTrackballLabelStyle;

    AxisTitleStyle mTitle;

    boolean mAutoIntervalOnZoomingEnabled = true;

    float mZoomPosition;

    double mAutoScrollingDelta = Double.NaN;

    boolean mOpposedPosition;

    /**
     *  Sets the padding value between the label and the start position of the tick.
     */
    float labelExtent;

    /**
     *  Sets the angle at which the labels are positioned.
     */
    float labelRotationAngle;

    /**
     *  Specifies the rectangle to be translated from the actual position.
     */
    float axisLineOffset;

    double mInterval = Double.NaN;
    float mPlotOffset;
    Orientation mOrientation;
    Visibility mVisibility = Visibility.Visible;
    int mMaximumLabels = 3;
    float mZoomFactor = 1;
    boolean canScale = true;
    AxisLabelsIntersectAction mLabelsIntersectAction = AxisLabelsIntersectAction.Hide;

    /**
     * Used to draw the axis line.
     */
    ChartLineStyle mLineStyle;

    /**
     * Sets false to hide the track ball information in lineseries.
     */
    boolean mShowTrackballInfo;

    /**
     * Indicates whether it is necessary to scroll automatically when
     * the range of the series is more than the delta provided.
     */
    boolean canAutoScroll = true;

    String mName;

    EdgeLabelsDrawingMode mEdgeLabelsDrawingMode = EdgeLabelsDrawingMode.Center;

    /**
     * Represents the tick position of an axis.
     */
    public AxisElementPosition getTickPosition() {
        return tickPosition;
    }

    /**
     * Represents the tick position of an axis.
     */
    public void setTickPosition(AxisElementPosition tickPosition) {
        if (this.tickPosition== tickPosition)
            return;
        this.tickPosition = tickPosition;
        onValueChanged("ChartAxis.tickPosition",true);
    }

    /**
     * This event will be fired when the Actual Range is Changed.
     */
    public void setOnActualRangeChangedListener(OnActualRangeChangedListener listener) {
        onActualRangeChangedListener = listener;
    }

    /**
     * This event will be fired when the label is created for the each label.
     */
    public void setOnLabelCreatedListener(OnLabelCreatedListener onLabelCreatedListener) {
        this.onLabelCreatedListener = onLabelCreatedListener;
    }

    /**
     * Represents the angle at which the labels are positioned.
     */
    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /**
     * Represents the angle at which the labels are positioned.
     */
    public void setLabelRotationAngle(float labelRotationAngle) {
        if (this.labelRotationAngle == labelRotationAngle)
            return;
        this.labelRotationAngle = labelRotationAngle;
        layoutAxis();
    }

    /**
     * Represents the rectangle to be translated from the actual position.
     */
    public float getAxisLineOffset() {
        return axisLineOffset;
    }

    /**
     * Represents the rectangle to be translated from the actual position.
     */
    public void setAxisLineOffset(float axisLineOffset) {
        if (this.axisLineOffset == axisLineOffset)
            return;
        this.axisLineOffset = axisLineOffset;
        redrawAxis();
    }

    /**
     * Represents the padding value between the label and the start position of the tick.
     */
    public float getLabelExtent() {
        return labelExtent;
    }

    /**
     * Represents the padding value between the label and the start position of the tick.
     */
    public void setLabelExtent(float labelExtent) {
        if (this.labelExtent == labelExtent)
            return;
        this.labelExtent = labelExtent;
        layoutAxis();
    }

    /**
     * Represents the value that will be given to each interval on the axis. The interval value should low, and should be a positive number.
     */
    public double getInterval() {
        return mInterval;
    }

    /**
     * Represents the value that will be given to each interval on the axis. The interval value should low, and should be a positive number.
     */
    public void setInterval(double interval) {
        if (mInterval == interval)
            return;
        mInterval = interval;
        layoutAxis();
    }

    /**
     * Represents the padding value for the actual axis range.
     */
    public float getPlotOffset() {
        return mPlotOffset;
    }

    /**
     * Represents the padding value for the actual axis range.
     */
    public void setPlotOffset(float plotOffset) {
        if (mPlotOffset == plotOffset) return;
        mPlotOffset = plotOffset;
        // A NaN plot offset is treated as 0 wherever the offset is applied.
        mActualPlotOffset = Float.isNaN(mPlotOffset) ? 0 : mPlotOffset;
        layoutAxis();
    }

    /**
     * Represents the visibility of the axis.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Represents the visibility of the axis.
     */
    public void setVisibility(Visibility visibility) {
        if (mVisibility == visibility) return;
        mVisibility = visibility;
        layoutAxis();
    }

    /**
     * Determines whether the axis values should be displayed in reverse order.
     */
    public boolean isInversed() {
        return mIsInversed;
    }

    /**
     * Determines whether the axis values should be displayed in reverse order.
     */
    public void setInversed(boolean isInversed) {
        if (mIsInversed == isInversed) return;
        mIsInversed = isInversed;
        layoutAxis();
    }

    /**
     * Represents the orientation of the axis.
     */
    public Orientation getOrientation() {
        return mOrientation;
    }

    /**
     * Represents the maximum number of labels to be displayed.
     */
    public int getMaximumLabels() {
        return mMaximumLabels;
    }

    /**
     * Represents the maximum number of labels to be displayed.
     */
    public void setMaximumLabels(int maximumLabels) {
        if (mMaximumLabels == maximumLabels) return;
        mMaximumLabels = maximumLabels;
        layoutAxis();
    }

    /**
     * Represents the boolean value to show  or hide the major gridlines. By default, it sets to true.
     */
    public boolean getShowMajorGridLines() {
        return mShowMajorGridLines;
    }

    /**
     * Represents the boolean value to show  or hide the major gridlines. By default, it sets to true.
     */
    public void setShowMajorGridLines(boolean showMajorGridLines) {
        if (mShowMajorGridLines == showMajorGridLines)
            return;
        mShowMajorGridLines = showMajorGridLines;
        layoutAxis();
    }

    /**
     * Major gridlines are drawn only when enabled and their style can be drawn.
     */
    boolean canDrawMajorGridLines() {
        return mShowMajorGridLines && mMajorGridLineStyle.canDraw();
    }

    /**
     * Sets false to hide the track ball information in lineseries.
     */
    public boolean getShowTrackballInfo() {
        return mShowTrackballInfo;
    }

    /**
     * Sets false to hide the track ball information in lineseries.
     */
    public void setShowTrackballInfo(boolean showTrackballInformation) {
        mShowTrackballInfo = showTrackballInformation;
    }


    /**
     * Represents the style properties for the axis line.
     */
    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Represents the style properties for the axis labels.
     */
    public ChartAxisLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Represents the style properties for the major gridlines.
     */
    public ChartLineStyle getMajorGridLineStyle() {
        return mMajorGridLineStyle;
    }

    /**
     * Represents the style properties for the major tick lines.
     */
    public ChartAxisTickStyle getMajorTickStyle() {
        return mMajorTickStyle;
    }

    /**
     * Represents the title for the axis.
     */
    public AxisTitleStyle getTitle() {
        // The title style is created lazily on first access.
        if (mTitle == null) {
            initTitle();
        }
        return mTitle;
    }

    /**
     * Gets the appropriate label rendering behavior, if labels intersect.
     */
    public AxisLabelsIntersectAction getLabelsIntersectAction() {
        return mLabelsIntersectAction;
    }

    /**
     * Sets the appropriate label rendering behavior, if labels intersect.
     */
    public void setLabelsIntersectAction(AxisLabelsIntersectAction labelLayoutMode) {
        if (mLabelsIntersectAction != labelLayoutMode) {
            mLabelsIntersectAction = labelLayoutMode;
            layoutAxis();
        }
    }

    /**
     * Gets the appropriate label rendering behavior at the edge areas of the axis.
     */
    public EdgeLabelsDrawingMode getEdgeLabelsDrawingMode() {
        return mEdgeLabelsDrawingMode;
    }

    /**
     * Sets the appropriate label rendering behavior at the edge areas of the axis.
     */
    public void setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode labelPositionModes) {
        if (mEdgeLabelsDrawingMode != labelPositionModes) {
            mEdgeLabelsDrawingMode = labelPositionModes;
            layoutAxis();
        }
    }

    public ArrayList<ChartAxis> getAssociatedAxes() {
        return mAssociatedAxes;
    }

    /**
     * Represents the collection of the actual labels to be displayed. These labels will be created based on the maximum labels value.
     */
    public ObservableArrayList<ChartAxisLabel> getVisibleLabels() {
        return mVisibleLabels;
    }

    /**
     * Represents the visible range of the axis.
     */
    public DoubleRange getVisibleRange() {
        return mVisibleRange;
    }

    /**
     * Used to draw the track ball labels of the axis.
     */
    public ChartTrackballAxisLabelStyle getTrackballLabelStyle() {
        return mTrackballLabelStyle;
    }

    ObservableArrayList<ChartStripLine> mStripLines;
    View mTrackballAxisView;

    void setArrangeRect(RectF value) {
        // Compared by reference, so passing the same RectF instance after mutating it does not
        // recompute the rendered rect.
        if (mArrangeRect != value) {
            mArrangeRect = value;
            boolean isXAxis = mOrientation == Orientation.Horizontal;
            float plotMargin = mActualPlotOffset;
            if (isXAxis) {
                // The plot offset is removed from both ends of the arrange rect along the axis
                // direction, clamped so the width never goes negative. leftOffset and topOffset
                // then hold the shift from the arrange rect to the rendered rect.
                float newWidth = Math.max(0, value.width() - (2 * plotMargin));
                mRenderedRect = new RectF(value.left + plotMargin, value.top, value.left + newWidth + plotMargin, value.top + value.height());
            } else {
                float newHeight = Math.max(0, value.height() - (2 * plotMargin));
                mRenderedRect = new RectF(value.left, value.top + plotMargin, value.left + value.width(), value.top + newHeight + plotMargin);
            }
            leftOffset = mRenderedRect.left - mArrangeRect.left;
            topOffset = mRenderedRect.top - mArrangeRect.top;
            if (mAxisRenderer != null)
                mAxisRenderer.layout(new Size(mArrangeRect.width(), mArrangeRect.height()));
        }
    }


    /**
     * Enables or Disables the auto calculation of an interval while zooming the chart. By default, this property set to true.
     */
    public boolean isAutoIntervalOnZoomingEnabled() {
        return mAutoIntervalOnZoomingEnabled;
    }

    /**
     * Enables or Disables the auto calculation of an interval while zooming the chart. By default, this property set to true.
     */
    public void setAutoIntervalOnZoomingEnabled(boolean autoIntervalOnZoomingEnabled) {
        if (mAutoIntervalOnZoomingEnabled == autoIntervalOnZoomingEnabled)
            return;
        mAutoIntervalOnZoomingEnabled = autoIntervalOnZoomingEnabled;
        layoutAxis();
    }

    /**
     * Represents the start position of the zoomed area.
     */
    public float getZoomPosition() {
        return mZoomPosition;
    }

    /**
     * Represents the start position of the zoomed area.
     */
    public void setZoomPosition(float zoomPosition) {
        if (mZoomPosition== zoomPosition)
            return;
        mZoomPosition = zoomPosition;
        layoutAxis();
    }

    /**
     * Represents the auto-scrolling delta range of the series.
     */
    public double getAutoScrollingDelta() {
        return mAutoScrollingDelta;
    }

    /**
     * Represents the auto-scrolling delta range of the series.
     */
    public void setAutoScrollingDelta(double value) {
        if (mAutoScrollingDelta == value)
            return;
        mAutoScrollingDelta = value;
        layoutAxis();
    }

    /**
     * Represents the zoomed area’s magnification in the original scale.
     */
    public float getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Represents the zoomed area’s magnification in the original scale.
     */
    public void setZoomFactor(float zoomFactor) {
        if (mZoomFactor== zoomFactor)
            return;
        mZoomFactor = zoomFactor;
        layoutAxis();
    }

    /**
     * Represents the opposed position of the axis.
     */
    public boolean isOpposedPosition() {
        return mOpposedPosition;
    }

    /**
     * Represents the opposed position of the axis.
     */
    public void setOpposedPosition(boolean opposedPosition) {
        if (mOpposedPosition == opposedPosition) return;
        mOpposedPosition = opposedPosition;
        layoutAxis();
    }

    /**
     * Represents the name for the axis.
     */
    public String getName() {
        return mName;
    }

    /**
     * Represents the name for the axis.
     */
    public void setName(String value) {
        if (mName == value) return;
        mName = value;
        layoutAxis();
    }

    public ChartAxis() {
        init();
    }

    private void setStyle(int style) {
    }

    private final void init() {
        mVisibleLabels = new ObservableArrayList<>();
        mVisibleLabels.setOnCollectionChangedListener(axisCollectionChanged);
        tickPositions = new ArrayList<>();
        mLineStyle = new ChartLineStyle();
        mLineStyle.valueChangedListener = this;
        mLineStyle.setStrokeWidth(1.0F);
        mLineStyle.setStrokeColor(Color.rgb(184, 184, 184));
        mLabelStyle = new ChartAxisLabelStyle();
        mLabelStyle.valueChangedListener = this;
        mLabelStyle.setTextColor(Color.rgb(89, 89, 89));
        mLabelStyle.setTextSize(9.0F);
        mLabelStyle.marginTop = 1.5F;
        mLabelStyle.marginLeft = 1.5F;
        mLabelStyle.marginRight = 1.5F;
        mLabelStyle.marginBottom = 1.5F;
        mMajorGridLineStyle = new ChartLineStyle();
        mMajorGridLineStyle.valueChangedListener = this;
        mMajorGridLineStyle.setStrokeColor(Color.rgb(184, 184, 184));
        mMajorGridLineStyle.setStrokeWidth(0.5F);
        mMajorGridLineStyle.getPaint().setAntiAlias(true);
        mMajorTickStyle = new ChartAxisTickStyle();
        mMajorTickStyle.valueChangedListener = this;
        mTrackballLabelStyle = new ChartTrackballAxisLabelStyle();
        mTrackballLabelStyle.mAxis = this;
        mRegisteredSeries = new ArrayList<>();
        mAssociatedAxes = new ArrayList<>();
    }

    ArrayList<ChartSeries> mRegisteredSeries;

    ObservableArrayList.OnCollectionChangedListener axisCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onClearList() {

        }

        @Override
        public void onAddObject(Object newValue) {
            // The label index is found by equality search at the time it is added.
            if (onLabelCreatedListener != null) {
                ChartAxisLabel label = (ChartAxisLabel) newValue;
                onLabelCreatedListener.onLabelCreated(mVisibleLabels.indexOf(newValue), label);
            }
        }

        @Override
        public void onAddAll(int startIndex) {

        }

        @Override
        public void onRemoveObject(Object oldValue) {

        }

        @Override
        public void onSetObject(int index, Object value) {

        }

        @Override
        public void onAddIndex(int index, Object value) {

        }

        @Override
        public void onRemoveIndex(int index, Object value) {

        }
    };

    /**
     * Binds strip lines to this axis when they are added or replaced.
     */
    ObservableArrayList.OnCollectionChangedListener stripLinesCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddIndex(int index, Object value) {
            ChartStripLine stripLine = (ChartStripLine) value;
            stripLine.mAxis = ChartAxis.this;
            stripLine.mLabelStyle.valueChangedListener = ChartAxis.this;
            stripLine.mLabelStyle.mAxis = ChartAxis.this;
            stripLine.invalidate();
        }

        @Override
        public void onAddObject(Object newValue) {
            ChartStripLine stripLine = (ChartStripLine) newValue;
            stripLine.mAxis = ChartAxis.this;
            stripLine.mLabelStyle.valueChangedListener = ChartAxis.this;
            stripLine.mLabelStyle.mAxis = ChartAxis.this;
            stripLine.invalidate();
        }

        @Override
        public void onRemoveIndex(int index, Object value) {
            mSfChart.mChartStripLinesRenderer.invalidate();
        }

        @Override
        public void onRemoveObject(Object oldValue) {
            mSfChart.mChartStripLinesRenderer.invalidate();
        }

        @Override
        public void onClearList() {
            layoutAxis();
        }

        @Override
        public void onSetObject(int index, Object value) {
            ChartStripLine stripLine = (ChartStripLine) value;
            stripLine.mAxis = ChartAxis.this;
            stripLine.mLabelStyle.valueChangedListener = ChartAxis.this;
            stripLine.mLabelStyle.mAxis = ChartAxis.this;
            stripLine.invalidate();
        }

        @Override
        public void onAddAll(int startIndex) {

        }
    };

    private void initTitle() {
        mTitle = new AxisTitleStyle();
        mTitle.axis = this;
        mTitle.valueChangedListener = this;
        mTitle.setTextSize(12.0F);
        mTitle.marginTop = 7.0F;
        mTitle.marginBottom = 7.0F;
        mTitle.marginLeft = 7.0F;
        mTitle.marginRight = 7.0F;

    }

    /**
     * Builds a one-unit range starting at value.
     */
    DoubleRange addDefaultRange(Double value) {
        return new DoubleRange(value, value + 1);
    }

    private void updateRenderers() {
        if (mAxisLabelsRenderer == null)
            mAxisLabelsRenderer = new CartesianAxisLabelsRenderer(this);
        if (mAxisElementRenderer == null)
            mAxisElementRenderer = new CartesianAxisElementRenderer(this);
        // Calculators are cleared before re-adding so repeated layouts do not accumulate
        // duplicates.
        if (mAxisRenderer != null)
            mAxisRenderer.mLayoutCalculators.clear();
        else
            mAxisRenderer = new ChartCartesianAxisRenderer(this);
        mAxisRenderer.mLayoutCalculators.add(mAxisLabelsRenderer);
        mAxisRenderer.mLayoutCalculators.add(mAxisElementRenderer);
    }

    /**
     * The series compatibility check is posted once per frame. Further registrations before it
     * runs are coalesced by isTransposeCheckPosted.
     */
    void postTransposeCheck() {
        if (isTransposeCheckPosted || mSfChart == null)
            return;
        mSfChart.post(new Runnable() {
            @Override
            public void run() {
                // Every registered series must share the transposed state of the first one,
                // otherwise the axis cannot serve them all and an exception is thrown on the UI
                // thread.
                for(ChartSeries series : mRegisteredSeries) {
                    if (((CartesianSeries) mRegisteredSeries.get(0)).isActualTransposed() != ((CartesianSeries) series).isActualTransposed())
                        throw new IllegalStateException("The Axis of " + mRegisteredSeries.get(0).getClass() + " is not compatible with the Axis of " + series.getClass() );
                }
                isTransposeCheckPosted = false;
            }
        });
        isTransposeCheckPosted = true;
    }

    void addRegisteredSeries(ChartSeries series) {
        mRegisteredSeries.add(series);
        CartesianSeries cSeries = (CartesianSeries) series;
        ChartAxis xAxis = cSeries.getXAxis();
        ChartAxis yAxis = cSeries.getYAxis();
        if (xAxis != null && yAxis != null) {
            // Links the series' x and y axes both ways without duplicates.
            if (!xAxis.mAssociatedAxes.contains(yAxis)) xAxis.mAssociatedAxes.add(yAxis);
            if (!yAxis.mAssociatedAxes.contains(xAxis)) yAxis.mAssociatedAxes.add(xAxis);
        }
        postTransposeCheck();
    }


    void removeRegisteredSeries(ChartSeries series) {
        mRegisteredSeries.remove(series);
        CartesianSeries cSeries = (CartesianSeries) series;
        ChartAxis xAxis = cSeries.getActualXAxis();
        ChartAxis yAxis = cSeries.getActualYAxis();
        if (xAxis != null && yAxis != null) {
            // An association is dropped only when the other axis is no longer among the chart's
            // axes, or when there is no chart yet.
            if (mSfChart == null || !mSfChart.mAxes.contains(yAxis)) xAxis.mAssociatedAxes.remove(yAxis);
            if (mSfChart == null || !mSfChart.mAxes.contains(xAxis)) yAxis.mAssociatedAxes.remove(xAxis);
        }
    }


    private final void calculateRangeAndInterval(Size size) {
        // While scrolling with a delta set, the actual range and interval are kept and only the
        // visible range is recomputed.
        if (isScrolling && !Double.isNaN(mAutoScrollingDelta)) {
            calculateVisibleRange(size);
        } else {
            DoubleRange range = calculateActualRange();
            // An empty range becomes 0..1 and a zero-width range becomes start..start+1, so the
            // delta is never zero in later divisions.
            if (range.isEmpty())
                range = addDefaultRange(0d);
            if (range.getStart() == range.getEnd())
                range = addDefaultRange(range.getStart());
            // The interval is computed on the length left after removing the plot offset from both
            // ends, matching the rendered rect.
            Size actualSize = size;
            if (mOrientation == Orientation.Horizontal)
                actualSize = new Size(size.mWidth - (2 * mActualPlotOffset), size.mHeight);
            else
                actualSize = new Size(size.mWidth, size.mHeight - (2 * mActualPlotOffset));
            mActualInterval = calculateActualInterval(range, actualSize);
            mActualRange = applyRangePadding(range, mActualInterval);
            if (!Double.isNaN(mAutoScrollingDelta) && mAutoScrollingDelta >= 0 && canAutoScroll) {
                updateAutoScrollingDelta(mActualRange, mAutoScrollingDelta);
                // Auto-scroll is applied once. Later layouts keep the user's zoom until
                // canAutoScroll is reset elsewhere.
                canAutoScroll = false;
            }
            // When a range listener is attached it may replace both the actual and visible ranges.
            // Otherwise the zoom values decide the visible range.
            if (onActualRangeChangedListener != null) {
                applyCustomVisibleRange(actualSize);
            } else {
                calculateVisibleRange(actualSize);
            }
        }
    }

    void updateAutoScrollingDelta(DoubleRange range, double delta) {
        // The visible window is the last delta units ending at the actual end. Zoom factor and
        // position are derived so later zoom-based recalculation reproduces it. For example,
        // actual range 0..100 with delta 20 gives 80..100, a factor of 0.2 and a position of 0.8.
        mVisibleRange = new DoubleRange(range.getEnd() - delta, mActualRange.getEnd());
        mZoomFactor = (float) (mVisibleRange.getDelta() / mActualRange.getDelta());
        mZoomPosition = 1 - mZoomFactor;
    }

    void applyCustomVisibleRange(Size size) {
        ActualRangeChangedEvent rangeChangedEvent = new ActualRangeChangedEvent(this);
        rangeChangedEvent.setActualMaximum(mActualRange.getEnd());
        rangeChangedEvent.setActualMinimum(mActualRange.getStart());
        onActualRangeChangedListener.onActualRangeChanged(rangeChangedEvent);
        DoubleRange actualRange = rangeChangedEvent.getActualRange();
        // A new interval is computed only when the listener returns a different range object,
        // compared by reference.
        if (actualRange != mActualRange) {
            mActualRange = actualRange;
            mActualInterval = calculateActualInterval(mActualRange, size);
        }
        DoubleRange visibleRange = rangeChangedEvent.getVisibleRange();
        // An empty visible range from the listener falls back to the zoom-based calculation.
        if (visibleRange.isEmpty()) {
            calculateVisibleRange(size);
        } else {
            mVisibleRange = visibleRange;
            mVisibleInterval = mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, size) : mActualInterval;
            // Zoom position and factor are derived back from the custom window. For example,
            // actual 0..100 with visible 25..75 gives a position of 0.25 and a factor of 0.5.
            mZoomPosition = (float) ((mVisibleRange.getStart() - mActualRange.getStart()) / mActualRange.getDelta());
            mZoomFactor = (float) ((mVisibleRange.getEnd() - mVisibleRange.getStart()) / mActualRange.getDelta());

        }

    }

    void computeDesiredSize(Size availableSize) {
        mAvailableSize = availableSize;
        calculateRangeAndInterval(mAvailableSize);
        if (mVisibility == Visibility.Visible) {
            mInsidePadding = 0;
            updateRenderers();
            updateLabels();
            mComputedDesiredSize = mAxisRenderer.computeSize(availableSize);
        } else {
            updateLabels();
            // Hidden axes reserve no thickness across the axis and drop their renderer. Labels are
            // still produced so that value and coefficient conversions use current data.
            mActualPlotOffset = Float.isNaN(mPlotOffset) ? 0 : mPlotOffset;            mInsidePadding = 0;
            mAxisRenderer = null;
            mComputedDesiredSize = mOrientation == Orientation.Horizontal ? new Size(mAvailableSize.mWidth, 0) : new Size(0, mAvailableSize.mHeight);
        }
    }

    final void layoutAxis() {
        if (mSfChart != null) mSfChart.scheduleUpdateArea();
    }

    final void redrawAxis() {
        if (mSfChart != null) {
            mSfChart.mAxisRenderer.invalidate();
            mSfChart.mGridLinesRenderer.invalidate();
        }
    }

    private final void updateLabels() {
        // With a zero or negative visible delta the previous labels and ticks are left untouched.
        if (mVisibleRange.getDelta() > 0) {
            mVisibleLabels.clear();
            tickPositions.clear();
            if (mMaximumLabels > 0) {
                generateVisibleLabels();
                // Labels are generated in ascending value order and then reversed for inverted
                // axes.
                if (isInversed())
                    Collections.reverse(mVisibleLabels);
            }
        }
    }

    /**
     * Calculates the start position of the visible labels.
     */
    protected void generateVisibleLabels() {
        double interval = mVisibleInterval;
        // Starts from the visible start rounded toward zero to a multiple of the actual interval,
        // then steps by the visible interval. For example, start 7.3 with interval 2 gives 6, so 6
        // lies outside the range and is skipped, and the labels begin at 8. With a zero interval
        // the modulo is NaN and no labels are produced.
        double position = mVisibleRange.getStart() - (mVisibleRange.getStart() % mActualInterval);
        for (; position <= mVisibleRange.getEnd(); position += interval) {
            // Steps that fall below the start after rounding, or past the end through
            // floating-point drift, are dropped here rather than bounding the loop.
            if (mVisibleRange.inside(position)) {
                mVisibleLabels.add(new ChartAxisLabel(position, getLabelContent(position)));
            }
        }
    }

    /**
     * Returns the label content for the specified value.
     */
    protected Object getLabelContent(double d) {
        String labelFormat = mLabelStyle.getLabelFormat();
        labelFormat = labelFormat == null ? "" : labelFormat;
        // Date formatting applies only when the first series has date x values and this axis
        // carries x values. That means vertical when the first visible series is transposed, or
        // horizontal when it is not. Otherwise a DecimalFormat with at most 6 fraction digits is
        // used, and an empty format string is passed when none is set.
        if (mRegisteredSeries != null && mRegisteredSeries.size() > 0 && mRegisteredSeries.get(0).mXAxisValueType == ChartValueType.Date &&
                (mOrientation == Orientation.Vertical && mSfChart.mVisibleSeries != null && mSfChart.mVisibleSeries.size() > 0 && mSfChart.mVisibleSeries.get(0).isActualTransposed()
                        || mOrientation == Orientation.Horizontal && mSfChart.mVisibleSeries != null && mSfChart.mVisibleSeries.size() > 0 && !mSfChart.mVisibleSeries.get(0).isActualTransposed())) {
            SimpleDateFormat format = new SimpleDateFormat(labelFormat);
            return format.format(d);
        }
        DecimalFormat decimalFormat = new DecimalFormat(labelFormat);
        decimalFormat.setMaximumFractionDigits(6);
        return decimalFormat.format(d);
    }

    /**
     * Calculates the number of desired intervals required, based on the size
     */
    protected double getActualDesiredIntervalsCount(Size size) {
        double availableRange = mOrientation == Orientation.Horizontal ? size.mWidth : size.mHeight;
        // The density count scales with the pixel length and mMaximumLabels. Horizontal axes are
        // damped by 0.54. For example, with DENSITY 1, a 400 px width and 3 labels, 1.5 × 400 ×
        // 0.54 × 3 / 100 gives about 9.72 intervals.
        double actualDesiredIntervalsCount = (1.5 / SfChart.DENSITY * availableRange) * ((mOrientation == Orientation.Horizontal ? 0.54 : 1) * mMaximumLabels) / 100;
        // Keeps the count at least 1 so the nice-interval division never exceeds the full range on
        // tiny sizes.
        actualDesiredIntervalsCount = Math.max(actualDesiredIntervalsCount, 1);
        return actualDesiredIntervalsCount;
    }

    /**
     * Calculates the visible interval values for the axis.
     */
    protected double calculateNiceInterval(DoubleRange range, Size size) {
        double visibleRange = range.getDelta();
        double interval = 0;
        double actualDesiredIntervalsCount = getActualDesiredIntervalsCount(size);
        interval = visibleRange / actualDesiredIntervalsCount;
        double log = Math.log10(interval);
        // Both branches take the floor, so a negative exponent is handled the same as a positive
        // one. For example, an interval of 0.037 gives an exponent of -2 and a power of 0.01.
        double pow = log < 0 ? Math.floor(log) : Math.floor(log);
        pow = Math.pow(10, pow);
        // Tries the multipliers 10, 5, 2 and 1 times the power and stops at the first one that
        // would give more intervals than desired. The last candidate that fits is kept. For
        // example, range 100 with 4.2 desired intervals gives a raw interval of about 23.8 and a
        // power of 10. Trying 100 gives 1 interval and 50 gives 2, but 20 gives 5, which is more
        // than 4.2, so the loop stops and 50 is returned.
        for (int i = 0; i < mIntervalDivs.length; i++) {
            double loopInterval = mIntervalDivs[i] * pow;
            double loopIntervalsCount = visibleRange / loopInterval;
            if (actualDesiredIntervalsCount < loopIntervalsCount)
                break;
            interval = loopInterval;
        }
        return interval;
    }

    protected double calculateActualInterval(DoubleRange range, Size size) {
        // The base axis always uses an interval of 1.
        return 1;
    }

    /**
     * Applies range padding for the calculated range.
     */
    protected DoubleRange applyRangePadding(DoubleRange range, double actualInterval) {
        // Only polar charts snap the range outward to whole intervals. For example, 3..17 with
        // interval 5 becomes 0..20.
        if (mSfChart.getSeries().size() > 0 && mSfChart.mSeries.get(0) instanceof PolarSeries) {
            double min = Math.floor(range.getStart() / actualInterval) * actualInterval;
            double max = Math.ceil(range.getEnd() / actualInterval) * actualInterval;
            range = new DoubleRange(min, max);
        }
        return range;
    }

    /**
     * Calculates and sets the visibleRange, actualInterval and visibleLabels of the axis.
     */
    protected void calculateVisibleRange(Size size) {
        mVisibleRange = mActualRange;
        mVisibleInterval = mActualInterval;
        // A zoom factor of 1 or more leaves the visible range equal to the actual range. Below 1
        // the window is zoom factor times the actual delta, starting at zoom position times the
        // delta.
        if (mZoomFactor < 1) {
            double start = mActualRange.getStart() + (mZoomPosition * mActualRange.getDelta());
            double end = start + (mZoomFactor * mActualRange.getDelta());
            // Shifts a window that starts before the actual start forward so it keeps its length.
            // The next check shifts one that ends past the actual end backward. A window longer
            // than the actual range can still exceed it.
            if (start < mActualRange.getStart()) {
                end += mActualRange.getStart() - start;
                start = mActualRange.getStart();
            }
            if (end > mActualRange.getEnd()) {
                start -= end - mActualRange.getEnd();
                end = mActualRange.getEnd();
            }
            mVisibleRange = new DoubleRange(start, end);
            if (mAutoIntervalOnZoomingEnabled)
                mVisibleInterval = calculateActualInterval(mVisibleRange, size);
        }

    }

    /**
     * <p>
     * Calculates the actual range of the axis.
     * </p>
     * <p>
     * This method will return the maximum range of all series associated with the axis.
     * </p>
     *
     * @hide
     */
    protected DoubleRange calculateActualRange() {
        // Unions the x or y range of each visible series bound to this axis, then lets indicators
        // widen it. With no series the range stays empty.
        DoubleRange range = DoubleRange.getEmpty();
        for (ChartSeries series : mSfChart.mVisibleSeries) {
            AxisBase bSeries = (AxisBase) series;
            if (bSeries.getActualXAxis() == this)
                range.union(bSeries.getXRange());
            else if (bSeries.getActualYAxis() == this)
                range.union(bSeries.getYRange());
        }
        for (FinancialTechnicalIndicator indicator : mSfChart.mIndicators) {
            indicator.updateAxisRange(this, range);
        }
        return range;
    }

    /**
     * Converts the coefficient of the axis to the value of the axis.
     */
    public double coefficientToValue(double coefficient) {
        double actualCoefficient = mIsInversed ? 1.0 - coefficient : coefficient;
        return mVisibleRange.getStart() + (actualCoefficient * mVisibleRange.getDelta());
    }

    @Override
    public void onValueChanged(String propertyName, boolean notifyChanges) {
        // Changes that affect size trigger a full relayout. Others only repaint the axis and
        // gridlines.
        if (notifyChanges) layoutAxis();
        else redrawAxis();
    }

    /**
     * Converts the value to the coefficient value of the axis range.
     */
    public float valueToCoefficient(double value) {
        double coefficient = (value - mVisibleRange.getStart()) / mVisibleRange.getDelta();
        return (float) (mIsInversed ? 1.0 - coefficient : coefficient);
    }

    /**
     * Converts the value to the axisvalue to its corresponding point.
     */
    public float valueToPoint(double value) {
        float coefficient = valueToCoefficient(value);
        float point;
        float offset;
        if (mOrientation == Orientation.Horizontal) {
            point = mRenderedRect.width() * coefficient;
            offset = leftOffset;
        } else {
            // Vertical axes grow upward, so the coefficient is flipped against screen y.
            point = mRenderedRect.height() * (1 - coefficient);
            offset = topOffset;
        }
        return point + offset;
    }

    /**
     * Converts the axis-point to its corresponding value.
     */
    public float pointToValue(PointF point) {
        if (mSfChart != null) {
            double value = 0;
            double coeff = 0;
            if (mOrientation == Orientation.Horizontal) {
                coeff = (point.x - leftOffset) / mRenderedRect.width();
                value = coefficientToValue(coeff);
            } else {
                // The inverse of valueToPoint. It yields NaN or infinity when the rendered rect
                // has zero length.
                coeff = 1.0 - ((point.y - topOffset) / mRenderedRect.height());
                value = coefficientToValue(coeff);
            }
            return (float) value;
        }
        return  Float.NaN;
    }

    double pointToValue(double x, double y) {
        if (mSfChart != null) {
            double value = 0;
            double coeff = 0;
            if (mOrientation == Orientation.Horizontal) {
                coeff = (x - leftOffset) / mRenderedRect.width();
                value = coefficientToValue(coeff);
            } else {
                coeff = 1.0 - ((y - topOffset) / mRenderedRect.height());
                value = coefficientToValue(coeff);
            }
            return value;
        }
        return  Double.NaN;
    }

    /**
     * Converts the value of the polar axis to its corresponding angle.
     */
    double valueToPolarAngle(double value) {
        return valueToPolarCoefficient(value) * 360d;
    }

    /**
     * Converts the value of the polar axis to its corresponding coefficient.
     */
    public float valueToPolarCoefficient(double value) {
        double plotValue = (value - mVisibleRange.getStart()) / mVisibleRange.getDelta();
        // Shrinks the span by one label slot so the last value does not wrap onto the first at 360
        // degrees. For example, 4 labels map the full range onto 0..0.75.
        double size = mVisibleLabels.size() > 0 ? 1d / mVisibleLabels.size() : 1d / (1 + mVisibleRange.getDelta());
        double pointOnEdge = 1.0 - size;
        return (float) (plotValue * pointOnEdge);
    }

    PointF polarAngleToPoint(float radius, float angle) {
        PointF point = new PointF();
        float labelAngle = mIsInversed ? -angle : angle;
        // Angle 0 points straight up, hence the 90 degree shift. Inversion mirrors the direction
        // of travel.
        point.x = (float) (mSfChart.polarAxisCenter.x + radius * Math.cos((labelAngle - 90) * Math.PI / 180d));
        point.y = (float) (mSfChart.polarAxisCenter.y + radius * Math.sin((labelAngle - 90) * Math.PI / 180d));
        return point;
    }
    /**
     * <p>
     * Represents the labels that will be displayed in the axis.
     * </p>
     */
    public class ChartAxisLabel {
        double position;
        Object labelContent;
        boolean isVisible = true;

        public boolean isVisible() {
            return isVisible;
        }

        public void setIsVisible(boolean visible) {
            isVisible = visible;
        }

        ChartAxisLabel(double position, Object labelContent) {
            this.position = position;
            this.labelContent = labelContent;
        }

        /**
         * Represents the content of the label.
         */
        public Object getLabelContent() {
            return labelContent;
        }

        /**
         * Represents the content of the label.
         */
        public void setLabelContent(Object labelContent) {
            this.labelContent = labelContent;
        }

        /**
         * Represents the position of the label.
         */
        public double getPosition() {
            return position;
        }

        /**
         * Represents the position of the label.
         */
        public void setPosition(double position) {
            this.position = position;
        }
    }

    /**
     * This event is used to deliver the index of the label and the label itself for which the label is created
     */
    public interface OnLabelCreatedListener {
        /**
         * @param index represents the index of the label
         * @param label represents the label
         */
        void onLabelCreated(int index, ChartAxisLabel label);
    }

    /**
     * This event is used to deliver the range change value for which the actual range is changed.
     */
    public interface OnActualRangeChangedListener {
        /**
         * @param event represents the ActualRangeChangedEvent, on passing the values to the delegate.
         */
        void onActualRangeChanged(ActualRangeChangedEvent event);
    }

}
