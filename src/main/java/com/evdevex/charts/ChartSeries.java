/*
 * Holds the state shared by every chart series: data source and its manager, the segment list,
 * colors, selection, tooltip, data marker, legend settings and animation flags. Subclasses supply
 * createSegment and createSegments. Setters compare the new value with the stored one and then
 * pass the change on to the owning chart (mArea) in one of three ways: by updating the legend or
 * behavior list, by scheduling a chart update, or by invalidating the series and data marker
 * renderer views. Segments are colored as they are added, through the collection listener calling
 * updateColor, which reads getSeriesColor and the selection state. Renderer views and the animator
 * are created lazily. Many methods dereference mArea or the renderers without a null check, so
 * they assume the series is attached and its views exist.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.ChartLegendIcon;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;
import com.evdevex.charts.utils.ChartShapeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public abstract class ChartSeries {
	
    Bitmap mDrawingCache;
    /**
     * Owning chart; null until the series is attached. addOrRemoveSeries, getColorByIndex,
     * containsSelectionBehavior, getDataPointIndex and animateSeriesClipRect read it without a
     * null check.
     */
    SfChart mArea;
    /**
     * Created on the first setDataSource call and reused after that; while it is null,
     * getDataSource returns null and getXValues returns null.
     */
    ChartDataManager mChartDataManager;
    /**
     * Stroke color that updateColor copies onto every segment; it stays 0 unless a subclass or
     * other code assigns it.
     */
    int strokeColor;
    String mLabel;
    ChartColorModel mColorModel;
    Visibility mVisibility;    
    boolean mDataPointSelectionEnabled;
    boolean mTooltipEnabled;
    /**
     * Index of the selected data point; -1 means no selection, and getSegmentIndex maps any
     * negative value to -1.
     */
    int mSelectedDataPointIndex;
    /**
     * Integer.MAX_VALUE works as an "unset" marker: updateColor and drawDataMarkerLabel use the
     * selected color only when this differs from it.
     */
    int mSelectedDataPointColor;
    /**
     * Adding a segment through this list fires segmentCollectionChanged, which colors the segment
     * straight away.
     */
    ObservableArrayList<ChartSegment> mChartSegments;
    /**
     * Single Paint shared with every segment by updateColor; getMarkerPaint also turns
     * anti-aliasing on for this same object.
     */
    Paint mPaint;
    ChartAnimator mAnimation;
    /**
     * Number of data points; getXValues uses it to build 0-based positions when real x values are
     * not used.
     */
    protected int mDataCount;
    double mAnimationDuration;
    float mAlpha;
    boolean mAntiAlias;
    /**
     * Stays null until getDataMarker is called; the marker label and drawing methods read it
     * without a check.
     */
    ChartDataMarker dataMarker;
    ArrayList<DataMarkerLabel> dataMarkerLabels;
    OnDataMarkerLabelCreatedListener onDataMarkerLabelCreatedListener;
    ChartSegment mSelectedSegment;
    /**
     * Compared with mSelectedDataPointIndex before selection updates are sent on, and passed to
     * the selection behavior when the selection is cleared with -1.
     */
    int mPreviousSelectedDataPointIndex;
    protected ChartSeries() {
        // Default highlight color for the selected point; it is not Integer.MAX_VALUE, so
        // highlighting is active as soon as selection is enabled.
        mSelectedDataPointColor = Color.parseColor("#513F3F");
        mSelectedDataPointIndex = -1;
        mPreviousSelectedDataPointIndex = -1;
        mPaint = new Paint();
        mXAxisValueType = ChartValueType.None;
        mTooltipEnabled = false;
        mVisibility = Visibility.Visible;
        mAnimationEnabled = false;
        mAnimationDuration = 1;
        mAntiAlias = true;
        mCanAnimate = false;
        mIsAnimationActive = false;
        isForceToAnimate = false;
        mStrokeWidth = 2;
        // Integer.MAX_VALUE marks "no explicit color", so getSeriesColor falls back to the series
        // palette and then the chart palette.
        mColor = Integer.MAX_VALUE;
        mLegendIcon = ChartLegendIcon.Circle;
        mVisibilityOnLegend = Visibility.Visible;
        mAlpha = 1.0f;
        mTransposed = false;
        mColorModel = new ChartColorModel();
        // When this series' palette changes, the legend color is refreshed, every existing segment
        // is recolored, and both renderer views are redrawn, all without rebuilding the segments.
        mColorModel.setValueChangedListener(new ChartColorModel.ValueChangedListener() {
            @Override
            public void valueChanged(String name) {
                if (mArea != null) {
                    mArea.updateLegendColor(ChartSeries.this);
                }

                for (ChartSegment segment : mChartSegments) {
                    updateColor(segment);
                }

                if (mSeriesRenderer != null) {
                    mSeriesRenderer.getView().invalidate();
                }

                if (mDataMarkerRenderer != null) {
                    mDataMarkerRenderer.getView().invalidate();
                }
            }
        });

        mChartSegments = new ObservableArrayList<>();
        // Registering this listener makes each segment that createSegments adds pick up its color,
        // stroke and alpha at once.
        mChartSegments.setOnCollectionChangedListener(segmentCollectionChanged);
        dataMarkerLabels = new ArrayList<>();
    }

    boolean mIsAnimationActive;
    /**
     * mCanAnimate, mAnimationEnabled and isForceToAnimate are combined in canAnimate;
     * mIsAnimationActive is checked on top of that in startAnimation.
     */
    boolean mCanAnimate;
    boolean isForceToAnimate;
    float mStrokeWidth;
    boolean mAnimationEnabled;
    ChartRenderer mSeriesRenderer;
    ChartRenderer mDataMarkerRenderer;
    int mColor;
    ChartLegendIcon mLegendIcon;
    Visibility mVisibilityOnLegend;
    ChartValueType mXAxisValueType;
    /**
     * When false, setDataMarkerLabel keeps the label text already stored instead of overwriting
     * it.
     */
    boolean mCanCreateNewDataMarker;
    /**
     * False means the segments are stale; onDataChanged, setAlpha and addOrRemoveSeries clear it
     * so the segments are built again.
     */
    boolean mSegmentsCreated;
    /**
     * Returned by isActualTransposed and decides which way animateSeriesClipRect reveals the
     * series.
     */
    boolean mTransposed;

    /**
     * The listener receives each label in raiseLabelCreated and can replace its text.
     */
    public void setOnDataMarkerLabelCreatedListener(OnDataMarkerLabelCreatedListener listener) {
        onDataMarkerLabelCreatedListener = listener;
    }

    public int getSelectedDataPointColor() {
        return mSelectedDataPointColor;
    }

    /**
     * The color is stored in every case, but existing segments are repainted only when the series
     * is attached, selection is enabled, a point is selected and the chart has a
     * ChartSelectionBehavior. Only the first such behavior is acted on, because of the break.
     */
    public void setSelectedDataPointColor(int value) {
        if (mSelectedDataPointColor == value) {
            return;
        }
        mSelectedDataPointColor = value;
        if (mArea != null && mArea.mBehaviors != null && mDataPointSelectionEnabled
                && mSelectedDataPointIndex >= 0) {
            for (ChartBehavior behavior : mArea.mBehaviors) {
                if (behavior instanceof ChartSelectionBehavior) {
                    // The size check keeps the get in range; for individual segments
                    // getSegmentIndex returns the data point index unchanged.
                    if (isIndividualSegment() && getChartSegments().size() > mSelectedDataPointIndex) {
                        updateColor(getChartSegments().get(getSegmentIndex(mSelectedDataPointIndex)));
                    }

                    // Accumulation series take legend colors from their points, so the selected
                    // point's legend entry must be repainted too.
                    if (this instanceof AccumulationSeries) {
                        mArea.updateLegendColor(this);
                    }

                    updateSeries();
                    break;
                }
            }
        }

    }

    /**
     * Returns the chart that holds this series.
     */
    public SfChart getChart() {
        return mArea;
    }

    /**
     * Returns the selected data point index of the chart.
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    /**
     * Sets the selected data point index of the chart.
     */
    public void setSelectedDataPointIndex(int value) {
        if (mSelectedDataPointIndex == value) {
            return;
        }
        mSelectedDataPointIndex = value;
        if (mArea != null && mArea.mBehaviors != null && mPreviousSelectedDataPointIndex != mSelectedDataPointIndex) {
            for (ChartBehavior behavior : mArea.mBehaviors) {
                if (behavior instanceof ChartSelectionBehavior) {
                    if (mSelectedDataPointIndex == -1) {
                        ((ChartSelectionBehavior) behavior).updateSelection(this, mPreviousSelectedDataPointIndex);
                    } else {
                        ((ChartSelectionBehavior) behavior).updateSelection(this, mSelectedDataPointIndex);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the data point selection is enabled in Chart series.
     */
    public boolean isDataPointSelectionEnabled() {
        return mDataPointSelectionEnabled;
    }

    /**
     * Sets the data point selection is enabled in Chart series.
     */
    public void setDataPointSelectionEnabled(boolean value) {
        if (mDataPointSelectionEnabled != value) {
            mDataPointSelectionEnabled = value;
            if (mArea != null && mArea.mBehaviors != null) {
                if(mArea.mBehaviorRenderer != null) {
                    mArea.mBehaviorRenderer.invalidate();
                }
                if (mDataPointSelectionEnabled &&
                        !containsSelectionBehavior()) {
                    ChartSelectionBehavior behavior = new ChartSelectionBehavior();
                    behavior.isDefaultBehavior = true;
                    mArea.mBehaviors.add(behavior);
                }

                if (mSelectedDataPointIndex >= 0 && getChartSegments().size() > mSelectedDataPointIndex) {
                    ChartSegment segment;
                    // There is no break in this loop, so every ChartSelectionBehavior in the list
                    // repeats the update.
                    for (ChartBehavior behavior : mArea.mBehaviors) {
                        if (behavior instanceof ChartSelectionBehavior) {
                            if (mDataPointSelectionEnabled) {
                                if (isIndividualSegment()) {
                                    ((ChartSelectionBehavior) behavior).updateSegmentColor(this, mSelectedDataPointIndex);
                                }
                            } else {
                                if (isIndividualSegment()) {
                                    segment = getChartSegments().get(mSelectedDataPointIndex);
                                    segment.isSelected = false;
                                    segment.setColor(getSeriesColor(mSelectedDataPointIndex));
                                    // A HiLoOpenCloseSegment that is not a CandleSegment has its
                                    // stroke reset to the series color as well; other segments get
                                    // the series strokeColor.
                                    if ((segment instanceof HiLoOpenCloseSegment) &&
                                            !(segment instanceof CandleSegment)) {
                                        segment.setStrokeColor(getSeriesColor(mSelectedDataPointIndex));
                                    } else {
                                        segment.setStrokeColor(strokeColor);
                                    }
                                }
                            }

                            if (this instanceof AccumulationSeries) {
                                mArea.updateLegendColor(this);
                            }
                            updateSeries();
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns true if selection behavior exists in behaviors otherwise return false.
     */
    boolean containsSelectionBehavior(){
        for (ChartBehavior behavior : mArea.mBehaviors) {
            if (behavior instanceof ChartSelectionBehavior) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if tooltip behavior exists in behaviors otherwise return false.
     */
    boolean containsTooltipBehavior(){
        for (ChartBehavior behavior : mArea.mBehaviors) {
            if (behavior instanceof ChartTooltipBehavior) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the Visibility of Chart series.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Sets the Visibility of Chart series.
     */
    public void setVisibility(Visibility value) {
        if (value != mVisibility) {
            mVisibility = value;
            if (mArea != null) {
                if (mArea.mLegend != null &&
                        mArea.mLegend.mVisibility == Visibility.Visible &&
                        mVisibilityOnLegend == Visibility.Visible) {
                    mArea.mLegend.updateLegendItem(this);
                }
                addOrRemoveSeries();
            }
        }
    }

    /**
     * Keeps mArea.mVisibleSeries in step with mVisibility and shows or hides the renderer views
     * (GONE removes them from layout). It requires mArea and mSeriesRenderer to be set, and
     * mDataMarkerRenderer as well whenever dataMarker exists.
     */
    void addOrRemoveSeries() {
        if (mVisibility == Visibility.Visible) {
            if (mArea.mSeries.contains(this) && !mArea.mVisibleSeries.contains(this)) {
                int index = mArea.getSeriesIndex(this);
                int visibleSeriesCount = mArea.mVisibleSeries.size();

                //Updating visible series based on series index
                mArea.mVisibleSeries.add((index <= visibleSeriesCount) ? index : visibleSeriesCount, this);

                //Updating series renderer and data marker renderer visibility
                mSeriesRenderer.getView().setVisibility(View.VISIBLE);
                if (dataMarker != null) {
                    mDataMarkerRenderer.getView().setVisibility(View.VISIBLE);
                }
            }
        } else if (mArea.mVisibleSeries.contains(this)) {
            mArea.mVisibleSeries.remove(this);

            //Updating series renderer and data marker renderer visibility
            mSeriesRenderer.getView().setVisibility(View.GONE);
            if (dataMarker != null) {
                mDataMarkerRenderer.getView().setVisibility(View.GONE);
            }
        }

        // Side-by-side and stacked layouts depend on every visible series, so the shared positions
        // and stacked totals are reset and every visible series is marked for segment rebuilding.
        if (isSideBySide() || this instanceof StackingSeriesBase) {
            mArea.sideBySideSeriesPosition = null;
            mArea.stackingValuesCalculated = false;
            for (ChartSeries series : mArea.mVisibleSeries) {
                series.mSegmentsCreated = false;
            }
        }

        mArea.scheduleUpdateArea();
    }

    /**
     * Used to perform adding series renderer and data marker renderer to chart view.
     */
    void addSeriesView(FrameLayout container, RelativeLayout dataMarkerContainer) {
        container.addView(getRenderer(container.getContext()).getView());
        if (dataMarker != null) {
            dataMarkerContainer.addView(getDataMarkerRenderer(dataMarkerContainer.getContext()).getView());
            dataMarker.view = mDataMarkerRenderer.getView();
        }

        if (mDataPointSelectionEnabled && !containsSelectionBehavior()) {
            ChartSelectionBehavior behavior = new ChartSelectionBehavior();
            behavior.isDefaultBehavior = true;
            mArea.mBehaviors.add(behavior);
        }

        if(mTooltipEnabled && !containsTooltipBehavior()) {
            mArea.mBehaviors.add(new ChartTooltipBehavior());
        }
    }

    /**
     * Used to perform removing series renderer and data marker renderer from the chart view.
     */
    void removeSeriesView(FrameLayout container, RelativeLayout dataMarkerContainer) {
        // A view is removed only if it is a direct child of the given container, so passing a
        // different container does nothing.
        View seriesView = mSeriesRenderer.getView();
        if (seriesView.getParent() == container) {
            container.removeView(seriesView);
        }

        if (dataMarker != null) {
            View dataMarkerView = mDataMarkerRenderer.getView();
            if (dataMarkerView.getParent() == dataMarkerContainer) {
                dataMarkerContainer.removeView(dataMarkerView);
            }
        }
    }

    /**
     * Returns the Visibility of Chart series
     * on the legend item of the Chart series
     */
    public Visibility getVisibilityOnLegend() {
        return mVisibilityOnLegend;
    }

    /**
     * Sets the Visibility of Chart series
     * on the legend item of the Chart series
     */
    public void setVisibilityOnLegend(Visibility value) {
        if (mVisibilityOnLegend != value) {
            mVisibilityOnLegend = value;
            if (mArea != null && mArea.mLegend != null) {
                if (value == Visibility.Visible) {
                    mArea.mLegend.addLegendItem(mArea.mSeries.indexOf(this), this);
                } else {
                    mArea.mLegend.removeLegendItem(this);
                }

                mArea.scheduleUpdateArea();
            }
        }
    }

    /**
     * Used to get the ChartDataMarker instance.
     */
    public ChartDataMarker getDataMarker() {
        if (dataMarker == null) {
            dataMarker = new ChartDataMarker(this);
        }

        if (dataMarker != null && mArea != null && dataMarker.view == null) {
            mArea.mDataMarkerLayout.addView(getDataMarkerRenderer(mArea.getContext()).getView());
            dataMarker.view = mDataMarkerRenderer.getView();
        }
        return dataMarker;
    }

    /**
     * The background follows the series color only while the series palette is used and no custom
     * background was set. The text then gets a contrasting color, unless a text color was set.
     * Background comes first so the contrast is worked out from the final background.
     */
    void updateDataMarkerLabelBackground(int color) {
        if (dataMarker.mUseSeriesPalette && !dataMarker.labelStyle.isBackgroundColorUpdated) {
            dataMarker.labelStyle.backgroundPaint.setColor(color);
        }

        if (!dataMarker.labelStyle.isTextColorUpdated) {
            dataMarker.labelStyle.getTextPaint().
                    setColor(ChartColorModel.getContrastColor(dataMarker.labelStyle.backgroundPaint.getColor()));
        }
    }

    /**
     * Returns corresponding series legend shape type.
     */
    public ChartLegendIcon getLegendIcon() {
        return mLegendIcon;
    }

    /**
     * Sets corresponding series legend shape type.
     */
    public void setLegendIcon(ChartLegendIcon value) {
        if (mLegendIcon == value) {
            return;
        }

        mLegendIcon = value;
        updateLegendIcon();
    }

    /**
     * Returns the collection of series segments.
     */
    public ObservableArrayList<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    /**
     * Uses the position among visible series, so hiding a series shifts the others. For example,
     * if series 0 is hidden, series 1 gets palette color 0. A series not in mVisibleSeries passes
     * -1.
     */
    int getColorByIndex() {
        return mArea.mColorModel.getColor(mArea.mVisibleSeries.indexOf(this));
    }

    /**
     * Returns the actual x value at the index.
     */
    Object getActualXValue(int index) {
        if (index > mDataCount && mChartDataManager == null) {
            return null;
        }

        if (mXAxisValueType == ChartValueType.String) {
            return mChartDataManager.mXStringValues.get(index);
        } else if (mXAxisValueType == ChartValueType.Date) {
            // The cast to long drops fractional milliseconds, so 1500.9 becomes 1500 ms.
            return new Date((long) mChartDataManager.xValues[index]);
        } else {
            return mChartDataManager.xValues[index];
        }
    }

    /**
     * Shares mPaint with the segment and then picks a fill. The selected color is used for the
     * selected individual segment while selection is on and the color is set. Otherwise the series
     * color is used, except that financial series with no explicit color keep the segment's own
     * fill. Stroke width, stroke color and alpha always come from the series.
     */
    final void updateColor(ChartSegment segment) {
        segment.mPaint = mPaint;

        int index = mChartSegments.indexOf(segment);
        if (index == getSegmentIndex(mSelectedDataPointIndex) && mDataPointSelectionEnabled &&
                mSelectedDataPointColor != Integer.MAX_VALUE && isIndividualSegment()) {
            segment.setColor(getSelectedDataPointColor());
        } else if (mColor != Integer.MAX_VALUE || !(this instanceof FinancialSeriesBase)) {
            segment.setColor(getSeriesColor(index));
        }
        segment.setStrokeWidth(mStrokeWidth);
        segment.setStrokeColor(strokeColor);
        segment.setAlpha(getAlpha());
    }

    /**
     * When true, getSegmentIndex maps a data point index straight to the same segment index;
     * subclasses that return false get the clamped mapping instead.
     */
    boolean isIndividualSegment() {
        return true;
    }


    /**
     * Returns correct segment index based on the current data point index
     * and chart segments
     */
    int getSegmentIndex(int dataPointIndex) {
        if (dataPointIndex < 0) {
            return -1;
        }

        if (isIndividualSegment()) {
            return dataPointIndex;
        }

        if (getChartSegments().size() == 0 || getChartSegments().size() == 1) {
            return 0;
        }

        if (dataPointIndex == getChartSegments().size() || dataPointIndex > getChartSegments().size()) {
            return getChartSegments().size() - 1;
        }

        return dataPointIndex;
    }

    /**
     * Used to get the Color of Series
     */

    int getSeriesColor(int index) {

        if (mColor != Integer.MAX_VALUE) {
            return mColor;
        }

        if (mColorModel.getColorPalette() != ChartColorPalette.None) {
            return mColorModel.getColor(index);
        }

        if (mArea.mColorModel.getColorPalette() != ChartColorPalette.None) {
            // This uses the index among all series, unlike getColorByIndex, which counts only
            // visible ones.
            int seriesIndex = mArea.mSeries.indexOf(this);
            if (seriesIndex >= 0) {
                return mArea.mColorModel.getColor(seriesIndex);
            }
        }

        return 0;
    }

    /**
     * Marks the segments stale and requests a new layout. It then hides any open tooltip, so one
     * built from the old data is not left on screen, and finally schedules a chart update.
     */
    protected void onDataChanged() {
        mSegmentsCreated = false;
        if (mSeriesRenderer != null) {
            mSeriesRenderer.getView().requestLayout();
        }

        // Stacked values depend on this series' data, so the chart must recompute them and
        // rebuild the series stacked on it.
        if (mArea != null && this instanceof StackingSeriesBase) {
            mArea.stackingValuesCalculated = false;
            for (ChartSeries series : mArea.mVisibleSeries) {
                series.mSegmentsCreated = false;
            }
        }

        if (mArea != null && mArea.mBehaviors != null) {
            for (ChartBehavior behavior : mArea.mBehaviors) {
                if (behavior instanceof ChartTooltipBehavior) {
                    ((ChartTooltipBehavior) behavior).hide(true);
                    break;
                }
            }
        }

        updateArea();
    }

    /**
     * Shared by setColor and setStrokeWidth. It reapplies colors and stroke to the existing
     * segments, updates the legend swatch and redraws both views without rebuilding the segments.
     */
    final void onColorChanged() {
        for (ChartSegment segment : mChartSegments) {
            updateColor(segment);
        }

        if (mArea != null) {
            mArea.updateLegendColor(this);
        }

        if (mSeriesRenderer != null) {
            mSeriesRenderer.getView().invalidate();
        }

        if (mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
    }

    protected void onAttachedToChart() {

    }

    /**
     * Returns a nearest data point index for the corresponding x and y values.
     */
    public int getDataPointIndex(float x, float y) {
        float xPos = x - (mArea.getSeriesBounds().left + mArea.getPaddingLeft());
        float yPos = y - (mArea.getSeriesBounds().top + mArea.getPaddingTop());
        int index = -1;
        ChartSegment segment;
        for (int i = 0; i < getChartSegments().size(); i++) {
            segment = getChartSegments().get(i);
            index = segment.hitTest(xPos, yPos);
            if (index >= 0) {
                // Updated only on a hit; a miss leaves the segment from the previous successful
                // lookup.
                mSelectedSegment = segment;
                return index;
            }
        }
        return index;
    }

    void onTouchUp(MotionEvent e) {

    }

    void onTouchDown(MotionEvent e) {

    }

    protected void onTouchMove(MotionEvent event) {
    }

    /**
     * Base series give no tooltip; subclasses that support tooltips return their own info, while
     * getTooltipIndex reuses the hit test.
     */
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltip) {
        return null;
    }

    int getTooltipIndex(float x, float y) {
        return getDataPointIndex(x, y);
    }

    /**
     * Starts the series animation.
     */
    public void animate() {
        mCanAnimate = true;
        isForceToAnimate = true;
        mIsAnimationActive = true;
        getAnimator().animate((int) (getAnimationDuration() * 1000));
    }

    /**
    * Used to update the area.
    */
    final void updateArea(){
        if(mArea != null) {
            mArea.scheduleUpdateArea();
        }
    }

    /**
    * Update chart series.
    */
    final void updateSeries(){
        if(mSeriesRenderer != null) {
            mSeriesRenderer.getView().invalidate();
        }

        if(mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
    }

    protected abstract ChartSegment createSegment();

    /**
     * Must fill mChartSegments; internalCreateSegments clears the list before calling it.
     */
    protected abstract void createSegments();

    /**
     * Sets the datasource to the Chart series.
     */
    public void setDataSource(Iterable dataSource) {
        mXAxisValueType = ChartValueType.None;

        //If a data source is reassigned the selected point will be reset for that series
        if (mChartDataManager != null && mChartDataManager.mDataSource != null &&
                mSegmentsCreated) {
            mSelectedDataPointIndex = -1;
        }

        if (mChartDataManager == null) {
            mChartDataManager = new ChartDataManager(this);
        }

        mChartDataManager.setDataSource(dataSource);
        mCanAnimate = mAnimationEnabled;
        mIsAnimationActive = mAnimationEnabled;
    }

    /**
     * Used to get series renderer object.
     */
    ChartRenderer getRenderer(Context context) {
        if (mSeriesRenderer == null) {
            mSeriesRenderer = new SeriesRenderer(context, this);
        }

        return mSeriesRenderer;
    }

    /**
     * Used to get data marker renderer object.
     */
    ChartRenderer getDataMarkerRenderer(Context context) {
        if (mDataMarkerRenderer == null) {
            mDataMarkerRenderer = new DataMarkerRenderer(context, this);
        }

        return mDataMarkerRenderer;
    }

    /**
     * Used to get animator of chart series.
     */
    ChartAnimator getAnimator() {
        if (mAnimation == null) {
            mAnimation = new ChartAnimator(this);
        }
        return mAnimation;
    }

    /**
     * Subclasses override these flags. isSideBySide makes addOrRemoveSeries reset shared layout,
     * and isIndexed makes getXValues use 0-based positions.
     */
    boolean isSideBySide() {
        return false;
    }

    boolean isRangeSeries() {
        return false;
    }

    boolean isIndexed() {
        return false;
    }

    /**
     * Returns the Enables the interaction with the Chart series.
     */
    public boolean isTooltipEnabled() {
        return mTooltipEnabled;
    }

    /**
     * Sets the Enables the interaction with the Chart series.
     */
    public void setTooltipEnabled(boolean value) {
        if (value == mTooltipEnabled) {
            return;
        }
        mTooltipEnabled = value;
        if (mArea != null && mArea.mBehaviors != null && mTooltipEnabled && !containsTooltipBehavior()) {
            mArea.mBehaviors.add(new ChartTooltipBehavior());
        }
    }

    /**
     * Returns the label of Chart series.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the label of Chart series.
     * Set the label to Chart series.
     */
    public void setLabel(String value) {
        if (mLabel != value) {
            mLabel = value;
            if (!(this instanceof AccumulationSeries)) {
                if (mArea != null && mArea.mLegend != null &&
                        mArea.mLegend.mVisibility == Visibility.Visible &&
                        mArea.mLegend.legendLayout != null) {
                    mArea.mLegend.legendLayout.updateLegendLabel(this);
                }
            }
        }
    }


    /**
     * Stroke Thickness of Chart series
     */
    public void setStrokeWidth(float value) {
        if (mStrokeWidth == value) {
            return;
        }
        mStrokeWidth = value;
        onColorChanged();
    }

    /**
     * Returns the color of series.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets the color of series.
     */
    public void setColor(int value) {
        if (mColor == value) {
            return;
        }
        mColor = value;
        onColorChanged();
    }


    /**
     * Returns the alpha of Chart series.
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Sets the alpha of Chart series.
     */
    public void setAlpha(float alpha) {
        if (this.mAlpha != alpha) {
            mAlpha = alpha;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * Returns the stroke width of Chart series.
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Returns the color model of Chart series.
     */
    public ChartColorModel getColorModel() {
        return mColorModel;
    }

    /**
     * Returns the value which identifies whether
     * the animation is enabled or not for Chart series.
     */
    public boolean isAnimationEnabled() {
        return mAnimationEnabled;
    }

    /**
     * Sets the value which identifies whether
     * the animation is enabled or not for Chart series.
     */
    public void setAnimationEnabled(boolean value) {
        mAnimationEnabled = value;
        if (value) {
            mCanAnimate = true;
            mIsAnimationActive = true;
        } else {
            if (mAnimation != null && mAnimation.mAnimator != null) {
                mAnimation.mAnimator.removeUpdateListener(mAnimation.mListener);
                mAnimation.mAnimator.removeAllListeners();
            }
            mAnimation = null;
        }
    }

    /**
     * Returns the source collection for the Chart series.
     */
    public Iterable getDataSource() {
        if (mChartDataManager == null) {
            return null;
        }
        return mChartDataManager.getDataSource();
    }

    /**
     * Returns the point at the index of the data source, which may be any Iterable.
     */
    ChartDataPoint getChartDataPoint(int index) {
        Iterator<ChartDataPoint> points = getDataSource().iterator();
        for (int i = 0; i < index; i++)
            points.next();
        return points.next();
    }

    /**
     * Returns the duration value for the Chart series in seconds.
     */
    public double getAnimationDuration() {
        return mAnimationDuration;
    }

    /**
     * Sets the duration value for the Chart series in seconds.
     */
    public void setAnimationDuration(double value) {
        mAnimationDuration = value;
    }

    /**
     * Returns the value which identifies whether
     * anti-aliasing has to be enabled for the series rendering.
     */
    private boolean isAntiAlias() {
        return mAntiAlias;
    }

    /**
     * Sets the value which identifies whether
     * anti-aliasing has to be enabled for the series rendering.
     */
    private void setAntiAlias(boolean value) {
        if (mAntiAlias != value) {
            this.mAntiAlias = value;
            updateArea();
        }
    }

    /**
     * Used to perform series animation.
     */
    void startAnimation() {
        if (canAnimate() && mIsAnimationActive) {
            getAnimator().animate((int) (getAnimationDuration() * 1000));
        }
    }

    /**
     * Used to invalidate series when property changes.
     */
    void invalidate() {

        for (int i = 0; i < mChartSegments.size(); i++) {
            mChartSegments.get(i).onLayout();
        }

        mSeriesRenderer.getView().invalidate();
        if (dataMarker != null) {
            if (mDataMarkerRenderer != null) {
                mDataMarkerRenderer.getView().invalidate();
            }
        }
        startAnimation();
    }

    void updateRange() {
    }

    /**
     * Used to perform animation while series updated.
     */
    void updateAnimation() {
        // Redraws only the series view; the data marker view is not invalidated here.
        mSeriesRenderer.getView().invalidate();
    }

    /**
     * To Updating legend icon when legend icon changed in dynamic.
     */
    void updateLegendIcon() {
        if (mVisibilityOnLegend == Visibility.Gone ||
                mArea == null || mArea.mLegend == null ||
                mArea.mLegend.mVisibility == Visibility.Gone){
            return;
        }

        for (ChartLegendItem item : mArea.mLegend.legendLayout.legendItems) {
            if (item.mSeries.equals(this)) {
                if (mLegendIcon == ChartLegendIcon.None) {
                    item.legendIcon.setVisibility(View.GONE);
                } else {
                    item.legendIcon.setVisibility(View.VISIBLE);
                    item.legendIcon.requestLayout();
                }

                if (!(this instanceof AccumulationSeries)) {
                    break;
                }
            }
        }
    }

    /**
     * Used to create new segments whenever need.
     */
    void internalCreateSegments() {
        if (mChartSegments.size() != 0) {
            mChartSegments.clear();
        }

        createSegments();
        if (mChartSegments.size() <= mSelectedDataPointIndex ||
                mArea == null || mArea.mBehaviors == null ||
                !mDataPointSelectionEnabled || mSelectedDataPointIndex < 0 ||
                mPreviousSelectedDataPointIndex == mSelectedDataPointIndex) {
            return;
        }

        for (ChartBehavior behavior : mArea.mBehaviors) {
            if (behavior instanceof ChartSelectionBehavior) {
                ((ChartSelectionBehavior) behavior).updateSelection(this, mSelectedDataPointIndex);
                return;
            }
        }
    }

    /**
     * Returns null when there is no data manager. Indexed series, or data without x values, get
     * positions 0 to mDataCount-1 (count 3 gives [0, 1, 2]). Otherwise the manager's own array is
     * returned, so writing to it changes the series data.
     */
    final double[] getXValues() {
        double[] xValues = null;
        if (mChartDataManager != null) {
            if (isIndexed() || mChartDataManager.xValues == null) {
                xValues = new double[mDataCount];
                for (int i = 0; i < mDataCount; i++) {
                    xValues[i] = i;
                }
            } else {
                xValues = mChartDataManager.xValues;
            }
        }

        return xValues;
    }

    /**
     * Returns the paint for marker.
     */
    protected Paint getMarkerPaint() {
        mPaint.setAntiAlias(true);
        return mPaint;
    }

    /**
     * Returns the marker content for a specific index.
     */
    String getMarkerLabelContent(int index, DataMarkerLabel label) {
        if (mChartDataManager == null) {
            return null;
        }

        String text = "";
        if (dataMarker.labelContent == LabelContent.YValue) {
            text = String.valueOf(mChartDataManager.yValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            text = String.valueOf(mChartDataManager.yValues[index] /
                    mChartDataManager.getTotalY().doubleValue() * 100);
        }

        if (dataMarker.labelStyle.labelFormat != null)
            text = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(text));
        return raiseLabelCreated(label, text);
    }

    /**
     * When a listener is set, it gets the computed text in label.mLabel and has the final say:
     * the text becomes whatever it leaves there.
     */
    String raiseLabelCreated(DataMarkerLabel label, String text) {
        if(onDataMarkerLabelCreatedListener != null){
            label.mLabel = text;
            onDataMarkerLabelCreatedListener.onLabelCreated(label);
            text = label.mLabel;
        }

        return text;
    }

    /**
     * For example, after animate() on a series with animation disabled, mCanAnimate and
     * isForceToAnimate are true, so this returns true.
     */
    boolean canAnimate() {
        return (mCanAnimate && (mAnimationEnabled || isForceToAnimate));
    }

    void drawMarkerAndLabel() {
    }

    /**
     * Draws the data marker shape at the given position.
     */
    protected void drawDataMarker(int index, Canvas canvas, Paint fillPaint,
                                  Paint strokePaint, float x, float y) {
        Path markerPath = new Path();
        float markerWidth = dataMarker.markerWidth * SfChart.DENSITY;
        float markerHeight = dataMarker.markerHeight * SfChart.DENSITY;
        float markerLeft;
        float markerTop;

        switch (dataMarker.markerType) {
            case Ellipse:
                markerLeft = x - markerWidth / 2;
                markerTop = y - markerHeight / 2;
                markerPath.addArc(new RectF(markerLeft, markerTop, markerLeft + markerWidth, markerTop + markerHeight),
                        0.0f, 360.0f);
                break;

            case Cross:
                ChartShapeUtils.drawCross(markerPath, x, y, markerWidth, markerHeight);
                break;

            case Square:
                // Half extents centered on the point: a 20 by 20 marker at (100, 50) gives the
                // rectangle 90 to 110 by 40 to 60.
                markerLeft = markerWidth / 2;
                markerTop = markerHeight / 2;
                markerPath.addRect(x - markerLeft, y - markerTop, x + markerLeft, y + markerTop, Path.Direction.CW);
                break;

            case Diamond:
                ChartShapeUtils.drawDiamond(markerPath, x, y, markerWidth, markerHeight);
                break;

            case HorizontalLine:
                markerWidth = markerWidth / 2;
                canvas.drawLine(x - markerWidth, y, x + markerWidth, y, fillPaint);
                break;

            case InvertedTriangle:
                ChartShapeUtils.drawInvertedTriangle(markerPath, x, y, markerWidth, markerHeight);
                break;

            case Pentagon:
                ChartShapeUtils.drawPentagon(markerPath, x, y, markerWidth, markerHeight);
                break;

            case Hexagon:
                ChartShapeUtils.drawHexagon(markerPath, x, y, markerWidth, markerHeight);
                break;

            case Plus:
                ChartShapeUtils.drawPlus(markerPath, x, y, markerWidth, markerHeight);
                break;

            case Triangle:
                ChartShapeUtils.drawTriangle(markerPath, x, y, markerWidth, markerHeight);
                break;

            case VerticalLine:
                markerHeight = markerHeight / 2;
                canvas.drawLine(x, y - markerHeight, x, y + markerHeight, fillPaint);
                break;
        }

        if (dataMarker.markerType != DataMarkerType.HorizontalLine
                && dataMarker.markerType != DataMarkerType.VerticalLine) {
            canvas.drawPath(markerPath, fillPaint);
            canvas.drawPath(markerPath, strokePaint);
        }
    }

    /**
     * Sets data markers for each data point.
     */

    void setDataMarker(int index, DataMarkerLabel dataMarkerLabel,
                       Paint fillPaint, Paint strokePaint,
                       float x, float y) {
        // Stores the marker position and paints in the label so they can be drawn later.
        dataMarkerLabel.mIndex = index;
        dataMarkerLabel.mXMarPos = x;
        dataMarkerLabel.mYMarPos = y;
        dataMarkerLabel.mMarFillPaint = fillPaint;
        dataMarkerLabel.mMarStrokePaint = strokePaint;
    }

    /**
     * Sets data markers labels for each data point.
     */
    void setDataMarkerLabel(int index, DataMarkerLabel dataMarkerLabel,
                            String label, float x, float y) {
        dataMarkerLabel.mIndex = index;
        // When new markers are not being created, the text already in the label is kept; only
        // index and position are refreshed.
        if(mCanCreateNewDataMarker) {
            dataMarkerLabel.mLabel = label;
        }
        dataMarkerLabel.mXLblPos = x;
        dataMarkerLabel.mYLblPos = y;
    }

    /**
     * Draws the data marker label at the given position.
     */
    protected void drawDataMarkerLabel(int index, Canvas canvas,
                                       String labelContent, float x, float y) {

        // Returns at once for empty text. Rotation is applied around the anchor point between save
        // and restore. The background is chosen by comparing index with the selected data point
        // index directly, not through getSegmentIndex, and the text is drawn last, above the
        // background.
        if (labelContent.isEmpty()) {
            return;
        }

        canvas.save();
        if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                && mSelectedDataPointColor != Integer.MAX_VALUE) {
            updateDataMarkerLabelBackground(getSelectedDataPointColor());
        } else {
            updateDataMarkerLabelBackground(getSeriesColor(index));
        }

        if (dataMarker.labelStyle.getAngle() != 0) {
            canvas.rotate(dataMarker.labelStyle.getAngle(),
                    x, y);
        }

        if (dataMarker.mUseSeriesPalette || dataMarker.labelStyle.canDraw()) {
            dataMarker.labelStyle.measureLabel(labelContent);
            dataMarker.labelStyle.drawBackground(canvas, x, y);
        }

        dataMarker.labelStyle.drawLabel(canvas, labelContent, x, y);		
        canvas.restore();
    }


    /**
     * Updates the color of segments added to the collection.
     */
    ObservableArrayList.OnCollectionChangedListener segmentCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddObject(Object item) {
            updateColor((ChartSegment) item);
        }

        @Override
        public void onClearList() {

        }

        @Override
        public void onRemoveObject(Object item) {

        }

        @Override
        public void onSetObject(int index, Object item) {

        }

        @Override
        public void onRemoveIndex(int index, Object item) {
        }

        @Override
        public void onAddAll(int count) {
        }

        @Override
        public void onAddIndex(int index, Object object) {
        }
    };

    /**
     * Adds the behavior offsets to the tooltip position, which changes the tooltip itself, so
     * calling this twice applies them twice. It then centers the measured label, widened by the
     * margins: x 100, width 40 and side margins of 5 give left 75 and right 125.
     */
    final void calculateTooltipRect(TooltipInfo tooltip,
                                    ChartTooltipBehavior behavior) {
        tooltip.mXPosition += behavior.getOffsetX();
        tooltip.mYPosition += behavior.getOffsetY();

        Size tooltipSize = behavior.measureLabel(tooltip.mLabel);

        float left = behavior.mMarginLeft;
        float right = behavior.mMarginRight;
        float top = behavior.mMarginTop;
        float bottom = behavior.mMarginBottom;

        tooltip.mLabelRect = new RectF(tooltip.mXPosition
                - tooltipSize.mWidth / 2 - left,
                tooltip.mYPosition - tooltipSize.mHeight / 2 - top,
                tooltip.mXPosition + tooltipSize.mWidth / 2 + right,
                tooltip.mYPosition + tooltipSize.mHeight / 2 + bottom);

    }

    /**
     * Places the label rectangle on the side named by mActualPosition, kept away from the point by
     * the pointer length. For Top with y 200, height 30 and pointer 10, this gives top 160 and
     * bottom 190. Any other position leaves the rectangle unchanged.
     */
    void generateTooltipRect(ChartTooltipBehavior tooltip, Size tooltipSize) {
        if (tooltip.mActualPosition == ChartElementPosition.Top) {
            tooltip.mTooltipInfo.mLabelRect.set(tooltip.mTooltipInfo.mXPosition
                    - tooltipSize.mWidth / 2, tooltip.mTooltipInfo.mYPosition -
                    tooltipSize.mHeight - tooltip.mPointerLength,
                    tooltip.mTooltipInfo.mXPosition + tooltipSize.mWidth / 2,
                    tooltip.mTooltipInfo.mYPosition - tooltip.mPointerLength);
        } else if (tooltip.mActualPosition == ChartElementPosition.Bottom) {
            tooltip.mTooltipInfo.mLabelRect.set(tooltip.mTooltipInfo.
                    mXPosition - tooltipSize.mWidth / 2, tooltip.mTooltipInfo.mYPosition + tooltip
                    .mPointerLength, tooltip.mTooltipInfo.mXPosition + tooltipSize.mWidth / 2,
                    tooltip.mTooltipInfo.mYPosition + tooltipSize.mHeight + tooltip.mPointerLength);
        } else if (tooltip.mActualPosition == ChartElementPosition.Right) {
            tooltip.mTooltipInfo.mLabelRect.set(tooltip.mTooltipInfo.mXPosition +
                            tooltip.mPointerLength, tooltip.mTooltipInfo.mYPosition -
                            tooltipSize.mHeight / 2, tooltip.mTooltipInfo.mXPosition +
                            tooltipSize.mWidth + tooltip.mPointerLength,
                    tooltip.mTooltipInfo.mYPosition + tooltipSize.mHeight / 2
            );
        } else if (tooltip.mActualPosition == ChartElementPosition.Left) {
            tooltip.mTooltipInfo.mLabelRect.set(tooltip.mTooltipInfo.mXPosition - tooltip.
                    mPointerLength - tooltipSize.mWidth, tooltip.mTooltipInfo.mYPosition -
                    tooltipSize.mHeight / 2, tooltip.mTooltipInfo.mXPosition - tooltip.mPointerLength,
                    tooltip.mTooltipInfo.mYPosition + tooltipSize.mHeight / 2
            );
        }
    }

    /**
     * Returns mTransposed; subclasses may override this to report their actual orientation.
     */
    boolean isActualTransposed() {
        return mTransposed;
    }

    /**
     * Clips the canvas to the part revealed so far, using only the size of the series clip
     * rectangle from the origin. Normal series grow from left to right (width × value). Transposed
     * series grow from the bottom: value 0.25 with height 400 gives a clip top of 300.
     */
    void animateSeriesClipRect(Canvas canvas){
        RectF rect = mArea.mSeriesClipRect;
        if(isActualTransposed()){
            canvas.clipRect(0,
                    rect.height() - rect.height() * getAnimator().getAnimationValue(),
                    rect.width(), rect.height(), Region.Op.INTERSECT);
        }else{
            canvas.clipRect(0, 0, rect.width() *
                    getAnimator().getAnimationValue(), rect.height(), Region.Op.INTERSECT);
        }
    }

    /**
     * The label arrives with mLabel set to the computed text; whatever the listener leaves there
     * becomes the displayed text.
     */
    public interface OnDataMarkerLabelCreatedListener{
        void onLabelCreated(DataMarkerLabel label);
    }

}
