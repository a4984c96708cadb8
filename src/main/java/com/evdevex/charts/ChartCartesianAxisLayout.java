package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;

/**
 * Lays out the axes of a Cartesian chart around the plot: horizontal axes below it (above when
 * opposed), vertical axes on its left (right when opposed), several axes on one side stacked
 * outward in the order of the chart's axes. It sets the chart's series clip rect and gives every
 * axis its arrange rect, then draws the axes.
 */
public class ChartCartesianAxisLayout implements AxisLayout {

    /**
     * Axis sizes depend on the plot size and the plot size on the axis sizes, so the layout is
     * repeated until the plot stops changing, at most this many times.
     */
    private static final int MAX_PASSES = 4;

    SfChart mArea;

    @Override
    public Size measure(Size availableSize) {
        RectF plot = new RectF(0, 0, availableSize.mWidth, availableSize.mHeight);
        // Pass 1 measures the axes against the whole available size; each later pass measures them
        // against the plot the previous pass left.
        for (int pass = 1; ; pass++) {
            Size plotSize = new Size(plot.width(), plot.height());
            for (ChartAxis axis : mArea.mAxes) {
                axis.computeDesiredSize(plotSize);
            }
            RectF next = getPlotRect(availableSize);
            // When the limit ends the loop, plot stays the rect the axes were last measured
            // against rather than next.
            if (next.equals(plot) || pass == MAX_PASSES) {
                break;
            }
            plot = next;
        }

        mArea.mSeriesClipRect = plot;
        // Each side's thickness is the gap between the plot and the available edge, so it includes
        // room kept for label overhang.
        mArea.setAxisThickness(plot.left, plot.top, availableSize.mWidth - plot.right,
                availableSize.mHeight - plot.bottom);

        // Cursors start at the plot edges and move outward as each axis is placed: two bottom axes
        // 30 and 20 high under a plot ending at 400 get 400 to 430 and 430 to 450.
        float left = plot.left;
        float top = plot.top;
        float right = plot.right;
        float bottom = plot.bottom;
        for (ChartAxis axis : mArea.mAxes) {
            Size size = axis.mComputedDesiredSize;
            if (axis.mOrientation == Orientation.Horizontal) {
                if (axis.mOpposedPosition) {
                    top -= size.mHeight;
                    axis.setArrangeRect(new RectF(plot.left, top, plot.right, top + size.mHeight));
                } else {
                    axis.setArrangeRect(new RectF(plot.left, bottom, plot.right, bottom + size.mHeight));
                    bottom += size.mHeight;
                }
            } else {
                if (axis.mOpposedPosition) {
                    axis.setArrangeRect(new RectF(right, plot.top, right + size.mWidth, plot.bottom));
                    right += size.mWidth;
                } else {
                    left -= size.mWidth;
                    axis.setArrangeRect(new RectF(left, plot.top, left + size.mWidth, plot.bottom));
                }
            }
        }
        return availableSize;
    }

    /**
     * The plot left after the axes' thickness on each side, and room for the labels at the ends
     * of the axes that reach past the plot.
     */
    private RectF getPlotRect(Size availableSize) {
        float left = 0, top = 0, right = 0, bottom = 0;
        float overLeft = 0, overTop = 0, overRight = 0, overBottom = 0;
        for (ChartAxis axis : mArea.mAxes) {
            Size size = axis.mComputedDesiredSize;
            boolean horizontal = axis.mOrientation == Orientation.Horizontal;
            if (horizontal) {
                if (axis.mOpposedPosition) {
                    top += size.mHeight;
                } else {
                    bottom += size.mHeight;
                }
            } else if (axis.mOpposedPosition) {
                right += size.mWidth;
            } else {
                left += size.mWidth;
            }

            // An axis with no renderer or no measured label layout still counts its thickness, but
            // it asks for no overhang room.
            if (axis.mAxisRenderer == null || !(axis.mAxisLabelsRenderer instanceof CartesianAxisLabelsRenderer)
                    || ((CartesianAxisLabelsRenderer) axis.mAxisLabelsRenderer).mLabelLayout == null) {
                continue;
            }
            RectF labels = ((CartesianAxisLabelsRenderer) axis.mAxisLabelsRenderer).mLabelLayout.getLabelBounds();
            if (labels == null) {
                continue;
            }
            float offset = axis.mActualPlotOffset;
            if (horizontal) {
                // Label bounds are in axis coordinates, shifted by the plot offset; labels
                // starting at -12 with no offset need 12 pixels left of the plot.
                overLeft = Math.max(overLeft, -(labels.left + offset));
                overRight = Math.max(overRight, labels.right + offset - axis.mAvailableSize.mWidth);
            } else {
                overTop = Math.max(overTop, -(labels.top + offset));
                overBottom = Math.max(overBottom, labels.bottom + offset - axis.mAvailableSize.mHeight);
            }
        }
        // Thickness and overhang on one side share the same room, so the larger one is kept.
        left = Math.max(left, overLeft);
        top = Math.max(top, overTop);
        // Right never falls below left nor bottom below top, so the plot can shrink to zero size
        // but never turn negative.
        right = Math.max(availableSize.mWidth - Math.max(right, overRight), left);
        bottom = Math.max(availableSize.mHeight - Math.max(bottom, overBottom), top);
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mAxisRenderer != null) {
                axis.mAxisRenderer.onDraw(canvas);
            }
        }
    }
}
