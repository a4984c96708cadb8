package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.AxisLabelsIntersectAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the horizontal and vertical axis label layouts. It measures every visible label of the
 * axis and hides labels that overlap when the axis asks for it; the subclasses place the labels in
 * rows or columns and draw them.
 */
abstract class AxisLabelLayout {

    ChartAxis mAxis;

    /**
     * Size each label takes in the layout: the desired size, turned by the label rotation angle.
     */
    ArrayList<Size> mComputedSize = new ArrayList<>();

    /**
     * Size of each label's text plus the label margins, before rotation.
     */
    ArrayList<Size> mDesiredSize = new ArrayList<>();

    /**
     * Label bounds by row (horizontal) or column (vertical), keyed by visible-label index.
     */
    ArrayList<LinkedHashMap<Integer, RectF>> mRectByRowsAndCols;

    boolean mNeedToRotate;

    float marginLeft;
    float marginTop;
    float marginRight;
    float marginBottom;

    AxisLabelLayout(ChartAxis axis) {
        mAxis = axis;
    }

    /**
     * True when the labels grow away from the far edge of their box: on an opposed axis, or inside
     * the plot on a non-opposed one.
     */
    boolean isOpposed() {
        // Outside and not opposed gives false; opposed and inside also gives false.
        return mAxis.mOpposedPosition ^ (mAxis.mLabelStyle.labelsPosition == AxisElementPosition.Inside);
    }

    /**
     * Measures every visible label. Subclasses place the labels afterwards.
     */
    Size measure(Size availableSize) {
        ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
        marginLeft = labelStyle.marginLeft * SfChart.DENSITY;
        marginTop = labelStyle.marginTop * SfChart.DENSITY;
        marginRight = labelStyle.marginRight * SfChart.DENSITY;
        marginBottom = labelStyle.marginBottom * SfChart.DENSITY;
        // Angles wrap at 360, so 450 acts as 90. Cos and sin are taken as absolute values, so -30
        // and 30 give the same size.
        double angle = Math.toRadians(mAxis.labelRotationAngle % 360);
        mNeedToRotate = angle != 0;
        float cos = (float) Math.abs(Math.cos(angle));
        float sin = (float) Math.abs(Math.sin(angle));
        mDesiredSize.clear();
        mComputedSize.clear();
        for (ChartAxis.ChartAxisLabel label : mAxis.mVisibleLabels) {
            Size textSize = labelStyle.measureAxisLabel(label.labelContent.toString());
            Size desired = new Size(textSize.mWidth + marginLeft + marginRight,
                    textSize.mHeight + marginTop + marginBottom);
            mDesiredSize.add(desired);
            // A 40 by 10 label at 30 degrees takes 40*0.87 + 10*0.5 = 39.6 wide and 40*0.5 +
            // 10*0.87 = 28.7 high; at 90 degrees it becomes 10 by 40.
            mComputedSize.add(mNeedToRotate ? new Size(desired.mWidth * cos + desired.mHeight * sin,
                    desired.mWidth * sin + desired.mHeight * cos) : desired);
        }
        // The available size is returned unchanged; subclasses report the real extent.
        return availableSize;
    }

    /**
     * Hides each label that overlaps the last shown label of its row or column when the axis
     * intersect action is Hide. Subclasses add up the extent of the rows or columns.
     */
    protected float layoutElements() {
        // Labels are tested in insertion order, each against the last one still shown. In a
        // crowded row the first label stays, and later ones show only if they clear the last label
        // kept.
        if (mAxis.mLabelsIntersectAction == AxisLabelsIntersectAction.Hide && mRectByRowsAndCols != null) {
            for (LinkedHashMap<Integer, RectF> row : mRectByRowsAndCols) {
                RectF previous = null;
                for (Map.Entry<Integer, RectF> entry : row.entrySet()) {
                    ChartAxis.ChartAxisLabel label = mAxis.mVisibleLabels.get(entry.getKey());
                    // Labels hidden earlier are skipped and never become the previous one.
                    if (!label.isVisible) {
                        continue;
                    }
                    if (previous != null && RectF.intersects(previous, entry.getValue())) {
                        label.isVisible = false;
                    } else {
                        previous = entry.getValue();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Union of the bounds of the shown labels, or null when none is shown.
     */
    RectF getLabelBounds() {
        RectF bounds = null;
        if (mRectByRowsAndCols != null) {
            for (LinkedHashMap<Integer, RectF> row : mRectByRowsAndCols) {
                for (Map.Entry<Integer, RectF> entry : row.entrySet()) {
                    if (!mAxis.mVisibleLabels.get(entry.getKey()).isVisible) {
                        continue;
                    }
                    if (bounds == null) {
                        // Copied so that union does not grow the rectangle stored for the label.
                        bounds = new RectF(entry.getValue());
                    } else {
                        bounds.union(entry.getValue());
                    }
                }
            }
        }
        return bounds;
    }

    /**
     * Fills and outlines the background box of one label.
     */
    void drawLabelBackground(Canvas canvas, float x, float y, Size size) {
        RectF rect = new RectF(x, y, x + size.mWidth, y + size.mHeight);
        canvas.drawRect(rect, mAxis.mLabelStyle.getBackgroundPaint());
        Paint strokePaint = mAxis.mLabelStyle.getStrokePaint();
        // A zero stroke width skips the border.
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawRect(rect, strokePaint);
        }
    }

    protected abstract void onDraw(Canvas canvas, Size size);
}
