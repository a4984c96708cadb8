package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

/**
 * Lays out the axes of a polar chart. The series area is the whole available size with the polar
 * centre in its middle. The horizontal (angle) axis puts its labels on a ring around the plot; the
 * vertical (radius) axis runs from the centre straight up, and its length is the plot radius.
 */
public class ChartPolarAxisLayout implements AxisLayout {

    SfChart mArea;

    /**
     * Radius of the plot, and the width of the ring outside it that holds the angle labels.
     */
    private float mRadius;
    private float mLabelExtent;

    @Override
    public Size measure(Size availableSize) {
        float width = availableSize.mWidth;
        float height = availableSize.mHeight;
        mArea.mSeriesClipRect = new RectF(0, 0, width, height);
        // Polar axes take no thickness from the plot, so the series area stays the whole available
        // size.
        mArea.setAxisThickness(0, 0, 0, 0);
        mArea.polarAxisCenter = new PointF(width / 2, height / 2);

        mLabelExtent = 0;
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mOrientation != Orientation.Horizontal) {
                continue;
            }
            // Horizontal axes are measured and arranged even when hidden, but only visible ones
            // widen the label ring.
            axis.computeDesiredSize(availableSize);
            axis.setArrangeRect(new RectF(0, 0, width, height));
            if (axis.mVisibility != Visibility.Visible) {
                continue;
            }
            for (ChartAxis.ChartAxisLabel label : axis.mVisibleLabels) {
                Size size = measureLabel(axis, label);
                // The larger side is used, because a label can sit at any angle around the ring.
                mLabelExtent = Math.max(mLabelExtent, Math.max(size.mWidth, size.mHeight));
            }
        }

        // The radius is half the shorter side less the ring, never below 0. Example: a 400 x 300
        // area with a 30 px ring gives 150 - 30 = 120.
        mRadius = Math.max(0, Math.min(width, height) / 2 - mLabelExtent);
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mOrientation == Orientation.Horizontal) {
                continue;
            }
            // The radius axis is measured with the radius as its length. It sits left of the
            // centre, from the centre straight up. Example: 400 x 300, radius 120 and axis width
            // 20 give (180, 30, 200, 150).
            axis.computeDesiredSize(new Size(width, mRadius));
            float axisWidth = axis.mComputedDesiredSize.mWidth;
            axis.setArrangeRect(new RectF(width / 2 - axisWidth, height / 2 - mRadius, width / 2, height / 2));
        }
        return availableSize;
    }

    /**
     * Size of a label's text plus the label margins.
     */
    private Size measureLabel(ChartAxis axis, ChartAxis.ChartAxisLabel label) {
        ChartAxisLabelStyle style = axis.mLabelStyle;
        Size size = style.measureAxisLabel(label.labelContent.toString());
        return new Size(size.mWidth + (style.marginLeft + style.marginRight) * SfChart.DENSITY,
                size.mHeight + (style.marginTop + style.marginBottom) * SfChart.DENSITY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mVisibility != Visibility.Visible) {
                continue;
            }
            if (axis.mOrientation == Orientation.Horizontal) {
                drawAngleLabels(canvas, axis);
            } else if (axis.mAxisRenderer != null) {
                axis.mAxisRenderer.onDraw(canvas);
            }
        }
    }

    /**
     * Draws each label of the angle axis centred in the label ring, at the label's angle.
     */
    private void drawAngleLabels(Canvas canvas, ChartAxis axis) {
        ChartAxisLabelStyle style = axis.mLabelStyle;
        for (ChartAxis.ChartAxisLabel label : axis.mVisibleLabels) {
            // Labels with isVisible false are not drawn but still counted in mLabelExtent during
            // measure.
            if (!label.isVisible) {
                continue;
            }
            String text = label.labelContent.toString();
            Size size = style.measureAxisLabel(text);
            // mRadius + mLabelExtent / 2 is the middle of the label ring.
            PointF point = axis.polarAngleToPoint(mRadius + mLabelExtent / 2,
                    (float) axis.valueToPolarAngle(label.position));
            // The label is offset by half its measured size, so that its text is centred on the
            // point.
            style.drawAxisLabel(canvas, text, point.x - size.mWidth / 2, point.y + size.mHeight / 2);
        }
    }
}
