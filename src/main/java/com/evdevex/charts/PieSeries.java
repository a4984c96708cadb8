/*
 * Builds pie wedges from the series' y values and places tooltip boxes around them. createSegments
 * turns each value into a PieSegment whose end-angle field holds a sweep. The wedge's own layout
 * later fills in centerAngle, labelX/labelY and tooltipX/tooltipY, which getAngle, the marker
 * getters and getTooltipInfo read back, so these getters need layout to have run first.
 * generateTooltipRect then uses the segment's mid angle to pick a side for the label.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartElementPosition;

/**
 * <p>
 * PieSeries is a circular series that represents an individual data points as a wedge of a circle, whose area 
 * is proportional to the parts of the whole series.
 * </p>
 */
public class PieSeries extends CircularSeries {

    /**
     * Anti-aliasing smooths the curved wedge edges; the Metro palette is the default fill colour
     * set.
     */
    public PieSeries() {
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    /**
     * Creates the segments (sections of the circular chart).
     */
    protected void createSegments() {

        int count = mDataCount;
        float start = mStartAngle;
        float end = mEndAngle;

        // The available sweep is the span from start to end angle. A span whose magnitude, rounded
        // to two decimals, exceeds 360 is wrapped, so 0 to 450 gives a sweep of 90.
        float diff = end - start;
        if (Math.abs(Math.round(diff * 100d) / 100d) > 360) {
            diff %= 360f;
        }
        // The total of absolute values, skipping NaN points, divides the sweep so that negative
        // values still get a proportional wedge.
        float length = 0;
        double[] yValues = getYValues();

        if (yValues != null) {

            for (int i = 0; i < count; i++) {
                if (!Double.isNaN(yValues[i])) {
                    length += Math.abs(yValues[i]);
                }
            }

            // Each point gets sweep = |y| * diff / length. For values 1 and 3 over 360 degrees,
            // length is 4, so the sweeps are 90 and 270, starting at 0 and 90. NaN points get a
            // zero sweep, and a zero total makes every sweep zero.
            for (int i = 0; i < count; i++) {
                double yVal = yValues[i];

                /**
                 * Calculate the sweep angle of the segment from its share
                 * of the total.
                 */
                float ratio = length == 0 ? 0
                        : Math.abs(((float) (Double.isNaN(yValues[i]) ? 0 : yValues[i]))) * (diff / length);
                PieSegment segment = (PieSegment) createSegment();
                segment.series = this;
                // The second argument is the sweep, not an absolute end angle; PieSegment draws
                // and hit-tests with it as a sweep. The original value is kept, so NaN and sign
                // survive for drawing and labels.
                segment.setData(start, ratio, (float) yVal);
                mChartSegments.add(segment);
                // Advancing the start by the sweep makes each wedge begin where the previous one
                // ended.
                start += ratio;
            }
        }
    }

    protected ChartSegment createSegment() {
        return new PieSegment();
    }

    /**
     * Return the angle value.
     */
    protected float getAngle(int seriesIndex) {
        return ((PieSegment) mChartSegments.get(seriesIndex)).centerAngle;
    }

    /**
     * The deviation argument is not used; the position comes from the segment's precomputed label
     * point, which includes any explode offset.
     */
    protected float getMarkerXPos(int seriesIndex, double deviation) {
        return ((PieSegment) mChartSegments.get(seriesIndex)).labelX;
    }

    protected float getMarkerYPos(int seriesIndex, double deviation) {
        return ((PieSegment) mChartSegments.get(seriesIndex)).labelY;
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        // Only the anchor position is replaced: the base result chooses the data point, and the
        // wedge's tooltip point, already shifted by the series bounds' left and top, becomes the
        // anchor.
        TooltipInfo tooltipInfo = super.getTooltipInfo(x, y, tooltipBehavior);
        if (tooltipInfo == null) return null;
        tooltipInfo.mXPosition = ((PieSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipX;
        tooltipInfo.mYPosition = ((PieSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipY;
        calculateTooltipRect(tooltipInfo, tooltipBehavior);
        return tooltipInfo;
    }

    @Override
    void generateTooltipRect(final ChartTooltipBehavior tooltipBehavior, Size tooltipSize) {
        PieSegment dataPoint = (PieSegment) getChartSegments().get(tooltipBehavior.mTooltipInfo.mDataPointIndex);
        float startAngle = dataPoint.getStartAngle();
        float endAngle = dataPoint.getEndAngle();
        // This equals start plus half the sweep, because the end angle holds the sweep. For a
        // start of 0 and a sweep of 90 it gives 45, which selects the right side below.
        float midPoint = (startAngle + (startAngle + endAngle)) / 2;
        // Java's % keeps the sign, so a negative mid angle matches none of the first three ranges
        // and falls through to the top branch.
        midPoint = midPoint % 360;
        /**
         * This cases for right position of the tooltip label.
         */
        if ((midPoint >= 0 && midPoint < 55) || (midPoint > 305 && midPoint <= 360)) {
            float labelTop = tooltipBehavior.mTooltipInfo.mYPosition - tooltipSize.mHeight / 2;
            float labelBottom = tooltipBehavior.mTooltipInfo.mYPosition + tooltipSize.mHeight / 2;

            float padding = 0;
            // Near the upper and lower ends of the right sector, the padding slides the box
            // vertically by about half its height so it leans away from the pie's centre line.
            if (midPoint >= 15 && midPoint < 35)
                padding = tooltipSize.mHeight / 2 - 5;
            else if (midPoint >= 35 && midPoint < 55)
                padding = tooltipSize.mHeight / 2 - 5;
            else if (midPoint >= 325 && midPoint <= 345)
                padding = -(tooltipSize.mHeight / 2) + 5;
            else if (midPoint >= 305 && midPoint < 325)
                padding = -(tooltipSize.mHeight / 2);
            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition
                    + tooltipBehavior.mPointerLength, labelTop + padding, tooltipBehavior.mTooltipInfo.mXPosition + tooltipSize.mWidth
                    + tooltipBehavior.mPointerLength, labelBottom + padding);
            tooltipBehavior.mActualPosition = ChartElementPosition.Right;
        }
        /**
         * This cases for bottom position of the tooltip label.
         */
        else if (midPoint >= 55 && midPoint < 135) {
            float padding = 0;
            // In the bottom sector, the padding moves the box horizontally. It is centred near 90
            // degrees and shifted by about half the width toward the nearer side.
            if (midPoint >= 55 && midPoint < 75)
                padding = tooltipSize.mWidth / 2 - 5;
            else if (midPoint >= 75 && midPoint < 105)
                padding = 0;
            else if (midPoint >= 105 && midPoint <= 135)
                padding = -(tooltipSize.mWidth / 2) + 5;

            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - tooltipSize.mWidth / 2 + padding,
                    tooltipBehavior.mTooltipInfo.mYPosition + tooltipBehavior.mPointerLength, tooltipBehavior.mTooltipInfo.mXPosition
                            + tooltipSize.mWidth / 2 + padding,
                    tooltipBehavior.mTooltipInfo.mYPosition + tooltipSize.mHeight + tooltipBehavior.mPointerLength);
            tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;
        }
        /**
         * This cases for left position of the tooltip label.
         */
        else if (midPoint >= 135 && midPoint < 235) {
            float labelTop = tooltipBehavior.mTooltipInfo.mYPosition - tooltipSize.mHeight / 2;
            float labelBottom = tooltipBehavior.mTooltipInfo.mYPosition + tooltipSize.mHeight / 2;

            float padding = 0;
            if (midPoint >= 155 && midPoint < 165)
                padding = tooltipSize.mHeight / 2;
            else if (midPoint >= 135 && midPoint < 155)
                padding = tooltipSize.mHeight / 2 + 5;
            else if (midPoint >= 195 && midPoint <= 215)
                padding = -(tooltipSize.mHeight / 2) - 5;
            else if (midPoint >= 215 && midPoint < 235)
                padding = -(tooltipSize.mHeight / 2);
            // The box's right edge sits the pointer length to the left of the anchor, and its
            // width extends further left.
            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength
                    - tooltipSize.mWidth, labelTop + padding, tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength, labelBottom
                    + padding);
            tooltipBehavior.mActualPosition = ChartElementPosition.Left;
        }
        /**
         * This cases for top position of the tooltip label.
         */
        else {
            float padding = 0;
            if (midPoint >= 235 && midPoint < 255)
                padding = -(tooltipSize.mWidth / 2) + 5;
            else if (midPoint >= 255 && midPoint < 285)
                padding = 0;
            else if (midPoint >= 285 && midPoint <= 305)
                padding = tooltipSize.mWidth / 2 - 5;
            // The box's bottom edge sits the pointer length above the anchor, and it is centred
            // horizontally apart from the padding.
            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - tooltipSize.mWidth / 2 + padding,
                    tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength - tooltipSize.mHeight, tooltipBehavior.mTooltipInfo.mXPosition
                            + tooltipSize.mWidth / 2 + padding, tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength);
            tooltipBehavior.mActualPosition = ChartElementPosition.Top;
        }
    }}
