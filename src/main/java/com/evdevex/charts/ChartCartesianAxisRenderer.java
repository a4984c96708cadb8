package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * Measures, places and draws the parts of one Cartesian axis: its layout calculators (labels, and
 * line with ticks) and its title. Parts are stacked across the axis starting at the axis line:
 * outside parts away from the plot, inside parts into the plot, and the title beyond the outside
 * parts. The axis arrange rect covers the axis line and the outside parts.
 */
public class ChartCartesianAxisRenderer {

    /**
     * Order matters: layout puts the last calculator at the axis line and each earlier one further
     * out.
     */
    ArrayList<LayoutCalculator> mLayoutCalculators = new ArrayList<>();
    ChartAxis mAxis;

    /**
     * Thickness of the title box and its position across the axis, in arrange rect coordinates.
     */
    private float mTitleThickness;
    private float mTitlePosition;

    ChartCartesianAxisRenderer(ChartAxis axis) {
        mAxis = axis;
    }

    /**
     * Measures every part and returns the desired size of the axis: its length, and the thickness
     * of the outside parts and the title. The thickness of the inside parts is kept in the axis'
     * mInsidePadding.
     */
    Size computeSize(Size availableSize) {
        boolean horizontal = mAxis.mOrientation == Orientation.Horizontal;
        float outside = 0;
        float inside = 0;
        for (LayoutCalculator calculator : mLayoutCalculators) {
            Size size = calculator.measure(availableSize);
            float thickness = horizontal ? size.mHeight : size.mWidth;
            if (isInside(calculator)) {
                inside += thickness;
            } else {
                outside += thickness;
            }
        }
        mTitleThickness = 0;
        String title = getTitleText();
        if (title != null) {
            // A vertical axis turns its title, so the title height is the thickness on both.
            mTitleThickness = mAxis.mTitle.measureLabel(title).mHeight;
        }
        outside += mTitleThickness;
        // Inside parts lie over the plot, so their thickness goes to the axis rather than into the
        // returned size.
        mAxis.mInsidePadding = inside;
        // Along the axis, the desired length is the whole available length.
        return horizontal ? new Size(availableSize.mWidth, outside) : new Size(outside, availableSize.mHeight);
    }

    /**
     * Places the parts inside the arrange rect of the given size.
     */
    void layout(Size finalSize) {
        boolean horizontal = mAxis.mOrientation == Orientation.Horizontal;
        float thickness = horizontal ? finalSize.mHeight : finalSize.mWidth;
        // The axis line is on the far edge of the arrange rect for a top or a left axis.
        boolean lineAtFarEdge = horizontal == mAxis.mOpposedPosition;
        float outside = 0;
        float inside = 0;
        // The line and ticks (added last) sit at the axis line, the labels beyond them.
        for (int i = mLayoutCalculators.size() - 1; i >= 0; i--) {
            LayoutCalculator calculator = mLayoutCalculators.get(i);
            Size size = calculator.getDesiredSize();
            // A part with no desired size takes no room.
            float partThickness = size == null ? 0 : horizontal ? size.mHeight : size.mWidth;
            // Distance of the part's near edge from the axis line, growing away from the plot.
            float start;
            if (isInside(calculator)) {
                inside += partThickness;
                // Inside parts get a negative start, so on a bottom axis a 12-pixel inside label
                // is placed at top = -12, above the arrange rect.
                start = -inside;
            } else {
                start = outside;
                outside += partThickness;
            }
            // Mirrors the position for a top or left axis: with thickness 40, an outside part of
            // 15 starting at 0 sits at 25 instead of 0.
            float position = lineAtFarEdge ? thickness - start - partThickness : start;
            calculator.setLeft(horizontal ? 0 : position);
            calculator.setTop(horizontal ? position : 0);
        }
        // The title sits beyond every outside part.
        mTitlePosition = lineAtFarEdge ? thickness - outside - mTitleThickness : outside;
    }

    /**
     * Draws the axis in its arrange rect.
     */
    void onDraw(Canvas canvas) {
        if (mAxis.mArrangeRect == null) {
            return;
        }
        canvas.save();
        // Part and title positions are relative to the arrange rect.
        canvas.translate(mAxis.mArrangeRect.left, mAxis.mArrangeRect.top);
        for (LayoutCalculator calculator : mLayoutCalculators) {
            // Parts with no desired size are not drawn.
            if (calculator.getDesiredSize() == null) {
                continue;
            }
            canvas.save();
            canvas.translate(calculator.getLeft(), calculator.getTop());
            calculator.onDraw(canvas, calculator.getDesiredSize());
            canvas.restore();
        }
        drawTitle(canvas);
        canvas.restore();
    }

    private boolean isInside(LayoutCalculator calculator) {
        AxisElementPosition position = calculator instanceof CartesianAxisElementRenderer
                ? mAxis.tickPosition : mAxis.mLabelStyle.labelsPosition;
        return position == AxisElementPosition.Inside;
    }

    private String getTitleText() {
        if (mAxis.mTitle == null) {
            return null;
        }
        String text = mAxis.mTitle.getText();
        return text == null || text.length() == 0 ? null : text;
    }

    /**
     * Draws the title centred along the axis; a vertical axis turns it a quarter turn
     * anticlockwise, so the top of the text faces away from the plot on a left axis.
     */
    private void drawTitle(Canvas canvas) {
        String title = getTitleText();
        if (title == null || mTitleThickness == 0) {
            return;
        }
        AxisTitleStyle style = mAxis.mTitle;
        float center = mTitlePosition + mTitleThickness / 2;
        boolean horizontal = mAxis.mOrientation == Orientation.Horizontal;
        float centerX = horizontal ? mAxis.mArrangeRect.width() / 2 : center;
        float centerY = horizontal ? center : mAxis.mArrangeRect.height() / 2;
        canvas.save();
        if (!horizontal) {
            // Turning about the title's centre keeps that centre fixed.
            canvas.rotate(-90, centerX, centerY);
        }
        style.measureLabel(title);
        if (style.canDraw()) {
            style.drawBackground(canvas, centerX, centerY);
        }
        style.drawLabel(canvas, title, centerX, centerY);
        canvas.restore();
    }
}
