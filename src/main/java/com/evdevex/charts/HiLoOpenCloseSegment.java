/*
 * Draws one high-low-open-close bar of a financial series: a line from high to low, with a tick
 * for open on one side and a tick for close on the other. The series passes it ten values through
 * setData, which picks the bar's color and widens the series' shared axis ranges. onLayout then
 * normalizes the prices and maps them to pixel fields, which onDraw and hitTest read. chartSeries
 * must be assigned before setData, and onLayout must run before drawing or hit testing.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Holds one data point's prices in chart units and, after layout, their pixel positions; the
 * colors it draws with come from the inherited paint state set in updateBullFillBearFill.
 */
public class HiLoOpenCloseSegment extends ChartSegment {
    double high, low, open, close, centerX, startX, endX, previousClose, index;

    float centerPointX, openPointX, closePointX, centerHigh, centerLow, highPointY, lowPointY, openPointY, closePointY;
    ChartDataMarker chartDataMarker;

    public float getClosePointX() {
        return closePointX;
    }

    public float getHighPointY() {
        return highPointY;
    }

    public float getLowPointY() {
        return lowPointY;
    }

    public float getOpenPointY() {
        return openPointY;
    }

    public float getClosePointY() {
        return closePointY;
    }

    public float getOpenPointX() {
        return openPointX;
    }

    public float getCenterPointX() {
        return centerPointX;
    }

    /**
     * Owning series; this segment reads its colors, selection and segment list, and writes its
     * shared axis ranges.
     */
    FinancialSeriesBase chartSeries;

    /**
     * Expects at least ten entries in this fixed order: start, center and end x of the bar, high,
     * low, open, close, the previous point's close, the raw x value and the point's position. A
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setData(double[] data) {
        startX = data[0];
        centerX = data[1];
        endX = data[2];
        high = data[3];
        low = data[4];
        open = data[5];
        close = data[6];
        previousClose = data[7];
        double x = data[8];
        index = data[9];
        updateBullFillBearFill();
        updateMinMax(x);
    }

    void updateBullFillBearFill() {
        // Selection wins over every other color. The selected point is mapped to a segment
        // position and compared with where this segment sits in the series list, so the segment
        // must already be in that list.
        if (chartSeries.mSelectedDataPointIndex != -1 && chartSeries.getSegmentIndex(chartSeries.mSelectedDataPointIndex) == chartSeries.mChartSegments.indexOf(this)) {//Selected.
            mStrokeColor = chartSeries.mSelectedDataPointColor;
        } else {
            // Integer.MAX_VALUE means no custom color is set; when one is set, candle segments
            // keep their existing stroke color here.
            if (chartSeries.mColor != Integer.MAX_VALUE) { //Custom brush set.
                if (!(chartSeries instanceof CandleSeries)) {//Custom brush set for HiLoSeries.
                    mStrokeColor = chartSeries.mColor;
                }
            } else {
                // The ternary binds looser than &&, so after the first point non-solid series
                // compare close with the previous close, and otherwise close with open. Example:
                // index 3, open 8, close 10, previous close 12 gives the bear color on a hi-lo bar
                // even though it closed above its open.
                boolean bullFill = index != 0 && (!(chartSeries instanceof CandleSeries) || !((CandleSeries) chartSeries).mSolidCandlesEnabled) ? close >= previousClose : close >= open;
                if (bullFill) {
                    setColor(chartSeries.bullFillColor);
                    mStrokeColor = chartSeries.bullFillColor;
                } else {
                    setColor(chartSeries.bearFillColor);
                    mStrokeColor = chartSeries.bearFillColor;
                }
            }
        }
    }

    /**
     * Only widens the series' ranges and never narrows them, so values from earlier points carry
     * over; x feeds the x range and all four prices feed the y range.
     */
    void updateMinMax(double x) {
        if (x < (chartSeries.xAxisMin))
            chartSeries.xAxisMin = x;
        if (x > (chartSeries.xAxisMax))
            chartSeries.xAxisMax = x;
        if (high > (chartSeries.yAxisMax))
            chartSeries.yAxisMax = high;
        if (high < (chartSeries.yAxisMin))
            chartSeries.yAxisMin = high;
        if (low > (chartSeries.yAxisMax))
            chartSeries.yAxisMax = low;
        if (low < (chartSeries.yAxisMin))
            chartSeries.yAxisMin = low;
        if (open < (chartSeries.yAxisMin))
            chartSeries.yAxisMin = open;
        if (open > (chartSeries.yAxisMax))
            chartSeries.yAxisMax = open;
        if (close < (chartSeries.yAxisMin))
            chartSeries.yAxisMin = close;
        if (close > (chartSeries.yAxisMax))
            chartSeries.yAxisMax = close;
    }

    /**
     * Normalizes the prices so high is the largest and low the smallest of all four, then maps
     * them to pixels. Example: high 5, low 8, open 9, close 4 becomes high 8 and low 5 by the
     * swap, then high 9 from open and low 4 from close.
     */
    @Override
    public void onLayout() {
        //Swap values if high < low.
        if (high < low) {
            double temp = high;
            high = low;
            low = temp;
        }

        //Maintain low and high consistency in case of custom brush.
        if (high < close)
            high = close;
        if (high < open)
            high = open;

        if (low > high) {
            high = low;
            low = close;
        }
        if (low > open)
            low = open;
        if (low > close)
            low = close;

        // Each transform takes both an x and a y value, so the same call serves a transposed
        // chart; the high-low line sits at centerX, the open tick at the bar's start and the close
        // tick at its end.
        centerLow = centerPointX = chartSeries.transformToVisibleX(centerX, low);
        centerHigh = chartSeries.transformToVisibleX(centerX, high);
        openPointX = chartSeries.transformToVisibleX(startX, open);
        closePointX = chartSeries.transformToVisibleX(endX, close);
        highPointY = chartSeries.transformToVisibleY(centerX, high);
        lowPointY = chartSeries.transformToVisibleY(centerX, low);
        openPointY = chartSeries.transformToVisibleY(startX, open);
        closePointY = chartSeries.transformToVisibleY(endX, close);
        openPointY = chartSeries.transformToVisibleY(startX, open);
        closePointY = chartSeries.transformToVisibleY(endX, close);
        chartDataMarker = chartSeries.dataMarker;
    }

    /**
     * Uses the segment's own color. When that color is nonzero, the segment is unselected, and
     * either the color is opaque or mAlpha is not 1, alpha comes from getAlpha instead; for
     * example, 0.5 gives 127 after the int cast.
     */
    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);

        if (mColor != 0 && ((paint.getAlpha() == 255) || (mAlpha != 1))) {
            if (!isSelected) {
                paint.setAlpha((int) (getAlpha() * 255));
            }
        }

        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn if any price is NaN or if the stroke width is not positive.
        if (!Double.isNaN(open) && !Double.isNaN(high) && !Double.isNaN(low) && !Double.isNaN(close) && mStrokeWidth > 0) {
            Paint paint = getStrokePaint();
            // While animating, mAnimationValue moves each line from a collapsed start at 0 to its
            // final place at 1; flat is half the gap between the open and close positions.
            if (chartSeries.canAnimate()) {
                if (chartSeries.isActualTransposed()) {
                    float flat = Math.abs(closePointX - openPointX) / 2;
                    canvas.drawLine(centerHigh - flat + (flat * mAnimationValue), highPointY, centerLow + flat - (mAnimationValue * flat), lowPointY, paint);
                    if (open > close) {
                        flat *= -1;
                    }
                    // With an inversed x axis the open tick is drawn on the close side and the
                    // close tick on the open side, and flat changes sign again.
                    if (chartSeries.getActualXAxis().isInversed()) {
                        flat *= -1;
                        canvas.drawLine(closePointX + flat - (flat) * mAnimationValue, openPointY, closePointX + flat - (flat) * mAnimationValue, highPointY, paint);
                        canvas.drawLine(openPointX - flat + (flat) * mAnimationValue, highPointY, openPointX - flat + (flat) * mAnimationValue, closePointY, paint);
                    } else {
                        canvas.drawLine(openPointX + flat - (flat) * mAnimationValue, openPointY, openPointX + flat - (flat) * mAnimationValue, highPointY, paint);
                        canvas.drawLine(closePointX - flat + (flat) * mAnimationValue, highPointY, closePointX - flat + (flat) * mAnimationValue, closePointY, paint);
                    }

                } else {
                    // Example, upright axes: openPointY 140 and closePointY 100 give flat 20, so
                    // at 0 both ticks sit at 120 and the high-low line is shortened by 20 at each
                    // end; at 1 they reach 140 and 100. Negating flat when open > close keeps each
                    // tick moving toward its own end.
                    float flat = Math.abs(closePointY - openPointY) / 2;
                    canvas.drawLine(centerHigh, highPointY + flat - (mAnimationValue * flat), centerLow, lowPointY - flat + (flat * mAnimationValue), paint);
                    if (open > close) {
                        flat *= -1;
                    }
                    if (chartSeries.getActualXAxis().isInversed()) {
                        flat *= -1;
                        canvas.drawLine(closePointX, openPointY - flat + (flat * mAnimationValue), centerLow, openPointY - flat + (flat) * mAnimationValue, paint);
                        canvas.drawLine(centerLow, closePointY + flat - (flat) * mAnimationValue, openPointX, closePointY + flat - (flat) * mAnimationValue, paint);
                    } else {
                        canvas.drawLine(openPointX, openPointY - flat + (flat * mAnimationValue), centerHigh, openPointY - flat + (flat * mAnimationValue), paint);
                        canvas.drawLine(centerLow, closePointY + flat - (flat) * mAnimationValue, closePointX, closePointY + flat - (flat) * mAnimationValue, paint);
                    }
                }
            } else {
                canvas.drawLine(centerHigh, highPointY, centerLow, lowPointY, paint);
                if (chartSeries.isActualTransposed()) {
                    if (chartSeries.getActualXAxis().isInversed()) {
                        canvas.drawLine(closePointX, openPointY, closePointX, highPointY, paint);
                        canvas.drawLine(openPointX, highPointY, openPointX, closePointY, paint);
                    } else {
                        canvas.drawLine(openPointX, openPointY, openPointX, highPointY, paint);
                        canvas.drawLine(closePointX, highPointY, closePointX, closePointY, paint);
                    }
                } else {
                    // Upright layout: the open tick runs from openPointX to the center at
                    // openPointY, and the close tick from the center to closePointX at
                    // closePointY.
                    if (chartSeries.getActualXAxis().isInversed()) {
                        canvas.drawLine(closePointX, openPointY, centerLow, openPointY, paint);
                        canvas.drawLine(centerLow, closePointY, openPointX, closePointY, paint);
                    } else {
                        canvas.drawLine(openPointX, openPointY, centerHigh, openPointY, paint);
                        canvas.drawLine(centerLow, closePointY, closePointX, closePointY, paint);
                    }
                }
            }
        }
    }

    /**
     * A touch hits if it falls within stroke-width tolerance of the high-low line, the open tick
     * or the close tick, each taken in the upright, non-inversed layout. It returns this segment's
     * position in the series list, or -1 for a miss.
     */
    @Override
    protected int hitTest(float x, float y) {
        boolean high_low = isRectContains(centerHigh, highPointY, centerLow, lowPointY, x, y, chartSeries.getStrokeWidth());
        boolean open_high = isRectContains(openPointX, openPointY, centerHigh, openPointY, x, y, chartSeries.getStrokeWidth());
        boolean close_low = isRectContains(centerLow, closePointY, closePointX, closePointY, x, y, chartSeries.getStrokeWidth());
        if (high_low || close_low || open_high)
            return chartSeries.getChartSegments().indexOf(this);
        else return -1;
    }
}
