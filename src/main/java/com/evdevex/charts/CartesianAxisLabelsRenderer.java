package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.Orientation;

/**
 * The labels part of a Cartesian axis: measures and draws the labels through the horizontal or
 * vertical label layout that suits the axis orientation.
 */
public class CartesianAxisLabelsRenderer implements LayoutCalculator {

    ChartAxis mChartAxis;
    AxisLabelLayout mLabelLayout;
    float mLeft;
    float mTop;
    /**
     * Starts as Size.EMPTY rather than null, so the axis renderer places and draws this part even
     * before the first measure.
     */
    private Size mDesiredSize = Size.EMPTY;

    CartesianAxisLabelsRenderer(ChartAxis axis) {
        mChartAxis = axis;
    }

    public float getLeft() {
        return mLeft;
    }

    public void setLeft(float left) {
        mLeft = left;
    }

    public float getTop() {
        return mTop;
    }

    public void setTop(float top) {
        mTop = top;
    }

    public Size getDesiredSize() {
        return mDesiredSize;
    }

    /**
     * Measures for the current orientation and keeps the result for getDesiredSize, which the axis
     * renderer reads when it places and draws this part.
     */
    public Size measure(Size availableSize) {
        // A transposed series can turn the axis, so the layout follows the current orientation.
        boolean horizontal = mChartAxis.mOrientation == Orientation.Horizontal;
        // A layout of the right kind is kept across measures; only a missing one or one built for
        // the other orientation is replaced.
        if (mLabelLayout == null || (mLabelLayout instanceof HorizontalLabelLayout) != horizontal) {
            mLabelLayout = horizontal ? new HorizontalLabelLayout(mChartAxis) : new VerticalLabelLayout(mChartAxis);
        }
        // The layouts keep their bounds when there are no labels to place, so old bounds are dropped.
        mLabelLayout.mRectByRowsAndCols = null;
        mDesiredSize = mLabelLayout.measure(availableSize);
        return mDesiredSize;
    }

    /**
     * Before the first measure there is no layout, so nothing is drawn.
     */
    public void onDraw(Canvas canvas, Size availableSize) {
        if (mLabelLayout != null) {
            mLabelLayout.onDraw(canvas, availableSize);
        }
    }
}
