package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Tooltip overlay view whose drawing is delegated to the owning tooltip behavior; position, series
 * and data point fields are filled in from outside this class.
 */
public class TooltipView extends FrameLayout {
    float mCornerRadius = 3.5f;

    String mLabel;

    float mXPosition;
    float mYPosition;
    ChartSeries mSeries;
    ChartDataPoint mChartDataPoint;
    ChartTooltipBehavior mTooltipBehavior;
    private RectF mRect;

    public TooltipView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so drawing must be enabled or the tooltip never
        // paints.
        setWillNotDraw(false);
        mRect = new RectF();
    }

    /**
     * To specify the text to be present in label of given CurrentTooltip
     * CurrentTooltipInfo.
     *
     * @param text
     */
    public void setLabel(String text) {
        // Compares references, not contents, so an equal but distinct string is still stored.
        if (mLabel == text) return;
        mLabel = text;
    }

    /**
     * To get the text to be present in label of given CurrentTooltipInfo.
     *
     * @return text
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * To specify corner radius of given CurrentTooltipInfo. Using this
     * corner radius of tooltip will changed.
     *
     * @param value
     */
    public void setCornerRadius(float value) {
        if (mCornerRadius == value)
            return;
        mCornerRadius = value;
    }

    /**
     * To get corner radius of given CurrentTooltipInfo. Using this corner
     * radius of tooltip will changed.
     *
     * @return value
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * To get Series Object on current Tooltip.
     *
     * @return series
     */
    public ChartSeries getSeries() {
        return mSeries;
    }

    /**
     * To get ChartDataPoint Object on Current Tooltip
     *
     * @return ChartDataPoint
     */
    public ChartDataPoint getChartDataPoint() {
        return mChartDataPoint;
    }

    /**
     * To get the X position of tooltip.
     *
     * @return xPosition
     */
    public float getXPosition() {
        return mXPosition;
    }

    /**
     * To get the Y position of tooltip.
     *
     * @return yPosition
     */
    public float getYPosition() {
        return mYPosition;
    }

    /**
     * To get the rectangular area of the tooltip.
     *
     * @return rect
     */
    public RectF getLabelRect() {
        return mRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw until the behavior has tooltip info; mTooltipBehavior must be set before
        // the first draw or this throws.
        if (mTooltipBehavior.mTooltipInfo == null)
            return;
        // The view's rect now refers to the info's label rect, so getLabelRect returns that shared
        // object from here on.
        mRect = mTooltipBehavior.mTooltipInfo.mLabelRect;
        // Resets the rect to the label's size at the local origin, since the canvas is already in
        // this view's coordinates.
        mRect.set(0, 0, mTooltipBehavior.mLabelRect.width(), mTooltipBehavior.mLabelRect.height());
        if (mTooltipBehavior.mTooltipView != null) {
            mTooltipBehavior.drawTooltip(canvas, this);
        }
    }

}
