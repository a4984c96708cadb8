/*
 * Lays out and draws the tick labels of a horizontal chart axis. measure calls the base measure,
 * then calcBounds places one rectangle per visible label in a single row keyed by label index and
 * applies the edge-label mode, and layoutElements sums the row heights to give the axis height.
 * onDraw later reads those rectangles together with the desired and computed sizes to position,
 * rotate and paint each label, so until measure has built the rectangles nothing is drawn.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class HorizontalLabelLayout extends AxisLabelLayout {

    HorizontalLabelLayout(ChartAxis axis) {
        super(axis);
    }

    @Override
    protected void onDraw(Canvas canvas, Size size) {
        if (mRectByRowsAndCols == null) {
            return;
        }
        boolean isOpposed = isOpposed();

        ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
        float plotOffset = mAxis.mActualPlotOffset;
        float rotation = mAxis.labelRotationAngle % 360;
        // Rows stack away from the plot: downward from 0 normally, or upward from the bottom edge
        // when the axis is opposed, in which case top is also pulled up by the label's height.
        float startY = !isOpposed ? 0.0f : size.mHeight;
        float labelHeight = 0;
        for (HashMap<Integer, RectF> item : mRectByRowsAndCols) {
            Object[] node = item.entrySet().toArray();
            for (int i = 0; i < node.length; i++) {
                Map.Entry<Integer, RectF> rectNode = (Map.Entry<Integer, RectF>) node[i];
                int key = rectNode.getKey();
                // Map keys are indices into mVisibleLabels, as calcBounds set them; labels turned
                // off by the Hide edge mode are skipped here.
                ChartAxis.ChartAxisLabel label = mAxis.mVisibleLabels.get(key);
                if (!label.isVisible)
                    continue;
                Size desiredSize = mDesiredSize.get(key);
                Size actualSize = mComputedSize.get(key);
                RectF rect = rectNode.getValue();
                // Centres the desired-size box on the computed slot: for a slot at 100 with plot
                // offset 10, desired width 60 and computed width 40, left is 100 + 10 - 30 + 20 =
                // 100.
                float left = rect.left + plotOffset - (desiredSize.mWidth / 2)
                        + (actualSize.mWidth / 2);
                float top = startY - (isOpposed ? actualSize.mHeight : 0);
                String content = label.labelContent.toString();
                Size labelSize = labelStyle.measureAxisLabel(content);
                // point the label is rotated around
                float pivotX = left + marginLeft;
                // The pivot's y sits one measured text height below the top margin, which is where
                // the text is drawn from when no rotation applies.
                float pivotY = top + marginTop + labelSize.mHeight;
                float textX = pivotX;
                float textY = pivotY;
                float backgroundX = left;
                float backgroundY = top;
                if (mNeedToRotate) {
                    // A half turn about a point one text width right and one text height up lands
                    // the flipped text in the same box it would fill unrotated.
                    if (Math.abs(rotation) == 180) {
                        pivotX += labelSize.getWidth();
                        pivotY -= labelSize.getHeight();
                        textX = pivotX;
                        textY = pivotY;
                        backgroundX += labelSize.getWidth();
                        backgroundY -= labelSize.getHeight();
                    } else {
                        // True for a non-opposed axis whose labels are not Inside, or an opposed
                        // axis whose labels are not Outside; the other two cases take the else
                        // branch, which aligns labels to the bottom of the desired box.
                        if ((mAxis.isOpposedPosition() || mAxis.getLabelStyle().labelsPosition != AxisElementPosition.Inside)
                                && (!mAxis.isOpposedPosition() || mAxis.getLabelStyle().labelsPosition != AxisElementPosition.Outside)) {
                            float centerX = pivotX + (labelSize.getWidth() / 2);
                            float centerY = pivotY - (labelSize.getHeight() / 2);
                            // Since rotation was reduced modulo 360, angles such as 45 or -270
                            // shift the text right by half its width, while -45 or 270 shift it
                            // left.
                            if ((rotation > 0 && rotation < 180) || (rotation < -180 && rotation > -360)) {
                                textX += labelSize.getWidth() / 2;
                                backgroundX += labelSize.getWidth() / 2;
                            } else {
                                textX -= labelSize.getWidth() / 2;
                                backgroundX -= labelSize.getWidth() / 2;
                            }
                            // The rotation then turns the text about the label's centre instead of
                            // its corner.
                            pivotX = centerX;
                            pivotY = centerY;
                        } else {
                            float bottom = backgroundY + actualSize.mHeight;
                            float labelBottom = pivotY + actualSize.mHeight;
                            // Aligns to the bottom of the computed slot: with actual height 30 and
                            // desired height 50, the box and text start 20 units above the slot
                            // top.
                            float shiftedTop = bottom - desiredSize.mHeight;
                            float shiftedLabelTop = labelBottom - desiredSize.mHeight;
                            float centerX = pivotX + (labelSize.getWidth() / 2);
                            if ((rotation > 0 && rotation < 180) || (rotation < -180 && rotation > -360)) {
                                textX = pivotX - labelSize.getWidth() / 2;
                                backgroundX -= labelSize.getWidth() / 2;
                                textY = shiftedLabelTop + labelSize.getHeight() / 2;
                            } else {
                                textX = pivotX + labelSize.getWidth() / 2;
                                backgroundX += labelSize.getWidth() / 2;
                                textY = shiftedLabelTop + labelSize.getHeight() / 2;
                            }
                            backgroundY = shiftedTop + labelSize.getHeight() / 2;
                            pivotX = centerX;
                            pivotY = shiftedLabelTop;
                        }
                    }
                }
                // Each label gets its own save, rotate and restore so one label's rotation never
                // carries into the next.
                canvas.save();
                canvas.rotate(rotation, pivotX, pivotY);
                if (labelStyle.canDraw()) {
                    drawLabelBackground(canvas, backgroundX, backgroundY, desiredSize);
                }
                labelStyle.drawAxisLabel(canvas, content, textX, textY);

                canvas.restore();
                // labelHeight is declared outside the row loop, so it holds the tallest label of
                // this and earlier rows, and startY advances by that much.
                if (actualSize.mHeight > labelHeight) {
                    labelHeight = actualSize.mHeight;
                }
            }
            if (isOpposed) {
                startY -= labelHeight;
            } else {
                startY += labelHeight;
            }
        }
    }

    /**
     * Builds one row of rectangles keyed by visible-label index, each centred on its value's
     * coefficient across width, which is the plot span without the offsets.
     */
    protected void calcBounds(float width) {
        mRectByRowsAndCols = new ArrayList<LinkedHashMap<Integer, RectF>>();
        mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());

        ArrayList<ChartAxis.ChartAxisLabel> visibleLabels = mAxis.mVisibleLabels;

        int size = visibleLabels.size();
        for (int i = 0; i < size; i++) {
            ChartAxis.ChartAxisLabel label = visibleLabels.get(i);
            float left = mAxis.valueToCoefficient(label.position) * width
                    - (mComputedSize.get(i).mWidth / 2);
            // Corrects for unequal margins: a coefficient of 0.5 on width 400 with a 40-wide label
            // gives 180, and margins of 6 left and 2 right move it to 178.
            left = left - ((marginLeft - marginRight) / 2);
            mRectByRowsAndCols.get(0).put(
                    i,
                    new RectF(left, 0, left + mComputedSize.get(i).mWidth,
                            mComputedSize.get(i).mHeight));
        }

        // Shift pulls an overflowing first or last rectangle back inside 0..width at full size;
        // Hide collapses it to an empty rectangle and marks the label invisible, so onDraw skips
        // it and layoutElements counts no height for it. With one label both checks hit the same
        // entry.
        if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
            // left edge
            if (mRectByRowsAndCols.get(0).get(0).left < 0) {
                mRectByRowsAndCols.get(0).get(0).set(0, 0, mComputedSize.get(0).mWidth, mComputedSize.get(0).mHeight);
            }
            // right edge
            int count = visibleLabels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(count).right > width) {
                float left = width - mComputedSize.get(count).mWidth;
                mRectByRowsAndCols.get(0).get(count)
                        .set(left, 0, left + mComputedSize.get(count).mWidth, mComputedSize.get(count).mHeight);
            }
        } else if (mAxis.mEdgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide) {
            // left edge
            if (mRectByRowsAndCols.get(0).get(0).left < 0) {
                mRectByRowsAndCols.get(0).get(0).set(0, 0, 0, 0);
                mAxis.mVisibleLabels.get(0).isVisible = false;
            }
            // right edge
            int count = visibleLabels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(count).right > width) {
                mRectByRowsAndCols.get(0).get(count).set(0, 0, 0, 0);
                mAxis.mVisibleLabels.get(count).isVisible = false;
            }
        }
    }

    @Override
    Size measure(Size sizeWithoutAxis) {
        if (mAxis != null && mAxis.mVisibleLabels.size() > 0) {
            super.measure(sizeWithoutAxis);
            // Bounds are computed over the plot width minus the offset on both sides, matching the
            // plotOffset added back in onDraw.
            calcBounds(sizeWithoutAxis.mWidth - mAxis.mActualPlotOffset * 2);
            // The axis is at least mAxis.labelExtent tall even when the labels need less.
            float labelExtent = Math.max(layoutElements(), mAxis.labelExtent);
            return new Size(sizeWithoutAxis.mWidth, labelExtent);
        }
        // With no axis or no visible labels the layout takes no height and calcBounds is not run.
        return new Size(sizeWithoutAxis.mWidth, 0f);
    }

    @Override
    protected float layoutElements() {
        super.layoutElements();
        float sumHeight = 0;

        // Each row contributes its tallest rectangle, so two rows whose tallest heights are 20 and
        // 30 give 50.
        for (HashMap<Integer, RectF> item : mRectByRowsAndCols) {
            float rowMax = 0;
            Object[] node = item.entrySet().toArray();
            for (int i = 0; i < node.length; i++) {
                Map.Entry<Integer, RectF> pairs = (Map.Entry<Integer, RectF>) node[i];
                float itemHeight = pairs.getValue().height();
                if (itemHeight > rowMax) {
                    rowMax = itemHeight;
                }
            }
            sumHeight += rowMax;
        }
        return sumHeight;
    }

}
