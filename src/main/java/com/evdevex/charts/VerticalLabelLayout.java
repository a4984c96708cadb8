/*
 * Lays out and draws the tick labels of a vertical chart axis. measure removes the axis plot
 * offset from both ends of the available height. calcBounds then places one rectangle per visible
 * label in a single column keyed by label index, and layoutElements turns the widest rectangle of
 * each column into the axis width, never below labelExtent. onDraw walks the same columns, shifts
 * each rectangle back by the plot offset, and draws background and text, rotating around a
 * computed pivot when labels must be rotated.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class VerticalLabelLayout extends AxisLabelLayout {

    @Override
    protected void onDraw(Canvas canvas, Size size) {
        if (mRectByRowsAndCols == null) {
            return;
        }
        // Opposed axes grow their columns to the right from x = 0, while other axes grow to the
        // left from the full width.
        boolean isOpposed = isOpposed();
        ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
        float dx = mAxis.mActualPlotOffset;
        // Java's % keeps the sign, so 450 becomes 90 while -90 stays -90; the first rotation
        // branch below compares the signed angle, the second compares its absolute value.
        float rotationAngle = mAxis.labelRotationAngle % 360;
        float x = isOpposed ? 0 : size.mWidth;
        // Widest label seen so far; it is not reset between columns
        float maxLabelWidth = 0;
        Iterator<LinkedHashMap<Integer, RectF>> iterator;
        // After each column x moves outward by the widest label so far: a non-opposed axis 80 wide
        // whose first column peaks at 30 starts its next column at 50.
        for (iterator = mRectByRowsAndCols.iterator(); iterator.hasNext(); x += isOpposed ? maxLabelWidth
                : -maxLabelWidth) {
            HashMap<Integer, RectF> map = iterator.next();
            for (Map.Entry<Integer, RectF> entry : map.entrySet()) {
                int index = entry.getKey();
                ChartAxis.ChartAxisLabel axisLabel = mAxis.mVisibleLabels.get(index);
                if (!axisLabel.isVisible) {
                    continue;
                }
                Size desiredSize = mDesiredSize.get(index);
                Size actualSize = mComputedSize.get(index);
                // Rectangle tops were computed in the height shortened by the plot offset, so dx
                // shifts them back; the half-height terms re-center a background whose desired
                // height differs from the computed one, e.g. top 100, dx 10, desired 24, actual 20
                // gives 100 + 10 - 12 + 10 = 108.
                float backgroundY = entry.getValue().top + dx - (desiredSize.mHeight / 2) + (actualSize.mHeight / 2);
                // Non-opposed labels end at x, so subtracting the desired width right-aligns them
                // against the axis; opposed labels start at x.
                float backgroundX = x - (isOpposed ? 0 : desiredSize.mWidth);
                float x2;
                float y2;
                if (actualSize.mWidth > maxLabelWidth) {
                    maxLabelWidth = actualSize.mWidth;
                }
                String labelText = axisLabel.labelContent.toString();
                Size labelSize = labelStyle.measureAxisLabel(labelText);
                // x1, y1: rotation pivot; x2, y2: text position
                float x1 = marginLeft + backgroundX;
                float y1 = marginTop + backgroundY + labelSize.mHeight;
                x2 = x1;
                y2 = y1;
                if (mNeedToRotate) {
                    float x3=x1,y3=y1;
                    // The else branch covers an opposed axis with Inside labels and a non-opposed
                    // axis with Outside labels; every other combination takes the first branch. In
                    // both, x3/y3 become the rotation pivot and x2/y2 the text origin, and the
                    // background moves by the same amounts as the text so it stays under it.
                    if ((!mAxis.isOpposedPosition() || mAxis.getLabelStyle().labelsPosition != AxisElementPosition.Inside)&&(mAxis.isOpposedPosition()||mAxis.getLabelStyle().labelsPosition != AxisElementPosition.Outside)) {
                    	// Example: a 40 by 10 label at 90 degrees pivots at (x1, y1 - 5) and
                    	// starts its text at (x1 - 20, y1 - 5), so the text is centered on the
                    	// pivot before rotating.
                    	if (rotationAngle == 90) {
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 - labelSize.getWidth() / 2;
                            y2 = y1 - labelSize.getHeight() / 2;
                            backgroundX -= labelSize.getWidth() / 2;
                            backgroundY -= labelSize.getHeight() / 2;
                        } else if (rotationAngle == 270) {
                            x3 = x1 + labelSize.getWidth() / 2;
                            y3 = y1 - labelSize.getHeight() / 2;
                            y2 = y1 - labelSize.getHeight();
                            backgroundY -= labelSize.getHeight();
                        } else if (rotationAngle > 0 && rotationAngle < 90) {
                            x3 = x1 + labelSize.getHeight() / 2;
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 + labelSize.getHeight() / 2;
                            y2 = y1;
                            backgroundX += labelSize.getHeight() / 2;
                        } else if (rotationAngle > 90 && rotationAngle < 270) {
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 - (labelSize.getWidth() + labelSize.getHeight() / 2);
                            y2 = y1;
                            backgroundX -= labelSize.getWidth() + labelSize.getHeight() / 2;
                        } else if (rotationAngle > 270 && rotationAngle < 360) {
                            x3 = x1 + labelSize.getHeight() / 2;
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 + labelSize.getHeight() / 2;
                            y2 = y1;
                            backgroundX += labelSize.getHeight() / 2;
                        }
                    }else{
                        // Every listed range here puts the pivot one text width right of x1 and
                        // half a text height up; an angle of 0 matches none and leaves pivot and
                        // text at x1, y1.
                        if (Math.abs(rotationAngle) == 90) {
                            x3 = x1 + labelSize.getWidth();
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 + labelSize.getWidth() / 2;
                            y2 = y1 + labelSize.getHeight() / 2;
                            backgroundX += labelSize.getWidth() / 2;
                            backgroundY += labelSize.getHeight() / 2;
                        } else if (Math.abs(rotationAngle) == 270) {
                            x3 = x1 + labelSize.getWidth();
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 + labelSize.getWidth() / 2;
                            y2 = y1 - labelSize.getHeight() / 2;
                            backgroundX += labelSize.getWidth() / 2;
                            backgroundY -= labelSize.getHeight() / 2;
                        } else if (Math.abs(rotationAngle) > 0 && Math.abs(rotationAngle) < 90) {
                            x3 = x1 + labelSize.getWidth();
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 - labelSize.getHeight() / 2;
                            y2 = y1;
                            backgroundX -= labelSize.getHeight() / 2;
                        } else if (Math.abs(rotationAngle) > 90 && Math.abs(rotationAngle) < 270) {
                            x3 = x1 + labelSize.getWidth();
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1 + labelSize.getWidth();
                            y2 = y1;
                            backgroundX += labelSize.getWidth();
                        } else if (Math.abs(rotationAngle) > 270 && Math.abs(rotationAngle) < 360) {
                            x3 = x1 + labelSize.getWidth();
                            y3 = y1 - labelSize.getHeight() / 2;
                            x2 = x1;
                            y2 = y1;
                        }
                    }
                    x1 = x3;
                    y1 = y3;
                }
                // save and restore confine the rotation to this one label; without them rotations
                // would accumulate across labels.
                canvas.save();
                canvas.rotate(rotationAngle, x1, y1);
                if (labelStyle.canDraw()) {
                    drawLabelBackground(canvas, backgroundX, backgroundY, desiredSize);
                }
                labelStyle.drawAxisLabel(canvas, labelText, x2, y2);
                canvas.restore();
            }
        }
    }

    VerticalLabelLayout(ChartAxis axis) {
        super(axis);
    }

    /**
     * Maps each label value to y with coefficient 1 at the top and 0 at the bottom, centering its
     * rectangle there. Example: height 400, coefficient 0.25, computed height 20 and equal margins
     * give offset 0.75 * 400 - 10 = 290, a rect from 290 to 310. Needs at least one visible label,
     * which measure ensures.
     */
    protected void calcBounds(float height) {
        mRectByRowsAndCols = new ArrayList<>();
        mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());

        ArrayList<ChartAxis.ChartAxisLabel> labels = mAxis.mVisibleLabels;
        int labelCount = labels.size();
        for (int i = 0; i <  labelCount; i++) {
            ChartAxis.ChartAxisLabel label = labels.get(i);
            float offset = (1 - mAxis.valueToCoefficient(label.position)) * height - mComputedSize.get(i).mHeight / 2 - (marginTop - marginBottom) / 2;
            RectF itemBound = new RectF(0, offset, mComputedSize.get(i).mWidth, offset + mComputedSize.get(i).mHeight);
            mRectByRowsAndCols.get(0).put(i, itemBound);
        }

        // Label 0 is tested only against the bottom edge and the last label only against the top;
        // with a single label both tests apply to the same rectangle.
        if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
            // Fixes Start label out of visible bounds
            if (mRectByRowsAndCols.get(0).get(0).bottom > height) {
                // Shift pulls the label back so its bottom lands exactly on height, e.g. height
                // 400 and label height 20 give top 380.
                float offset = height - mComputedSize.get(0).mHeight;
                mRectByRowsAndCols.get(0).get(0).set(0, offset, mComputedSize.get(0).mWidth, offset + mComputedSize.get(0).mHeight);
            }
            // Fixes End label out of visible bounds
            int last = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(last).top < 0) {
                mRectByRowsAndCols.get(0).get(last).set(0, 0, mComputedSize.get(last).mWidth, mComputedSize.get(last).mHeight);
            }
        }else if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide) {
            // Fixes Start label out of visible bounds
            if (mRectByRowsAndCols.get(0).get(0).bottom > height) {
                // Hide collapses the rectangle so it adds no width in layoutElements and clears
                // isVisible on the axis's own label object so onDraw skips it.
                mRectByRowsAndCols.get(0).get(0).set(0, 0, 0,0);
                labels.get(0).isVisible = false;
            }
            // Fixes End label out of visible bounds
            int last = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(last).top < 0) {
                mRectByRowsAndCols.get(0).get(last).set(0, 0, 0, 0);
                labels.get(last).isVisible = false;
            }
        }
    }

    @Override
    Size measure(Size availableSize) {
        // With no visible labels the axis takes no width but keeps the full height, and
        // calcBounds, which reads label 0, is not reached.
        if (mAxis==null||mAxis.mVisibleLabels.size() <= 0) {
            return new Size(0,availableSize.mHeight);
        }

        super.measure(availableSize);
        // super.measure runs first; calcBounds and layoutElements then read mComputedSize. The
        // offset removed here is added back in onDraw through dx.
        calcBounds(availableSize.mHeight - mAxis.mActualPlotOffset * 2);
        float width = layoutElements();
        width = Math.max(width, mAxis.labelExtent);
        return new Size(width, availableSize.mHeight);
    }

    @Override
    protected float layoutElements() {
        super.layoutElements();
        float size = 0;
        float columnWidth;
        for (Iterator<LinkedHashMap<Integer, RectF>> iterator = mRectByRowsAndCols.iterator(); iterator.hasNext(); size += columnWidth) {
            HashMap<Integer, RectF> map = iterator.next();
            columnWidth = 0;
            for (Map.Entry<Integer, RectF> bound : map.entrySet()) {
                float width = bound.getValue().width();
                if (width > columnWidth) {
                    columnWidth = width;
                }
            }
        }
        return size;
    }
}
