package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Represents the accumulation/distribution (A/D) indicator: a running total of each period's
 * volume weighted by where the close lies within the high-low range. Its points carry high, low,
 * close and volume.
 */
public class AccumulationDistributionIndicator extends FinancialTechnicalIndicator {

    /**
     * Blue until set; this is only the colour the A/D path is stroked with.
     */
    private int mSignalLineColor = Color.BLUE;

    /**
     * Sets the colour of the A/D line.
     */
    public void setSignalLineColor(int value) {
        // Setting the same colour returns early so the renderer is not invalidated for nothing;
        // with no chart attached the value is only stored.
        if (mSignalLineColor == value) {
            return;
        }
        mSignalLineColor = value;
        if (sfChart != null) {
            sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
     * Returns the colour of the A/D line.
     */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    /**
     * Reads the running A/D total at index, so it is valid only after generatePoints has filled
     * yPoints that far.
     */
    @Override
    double getDataPoint(int index) {
        return yPoints.get(index);
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();
        if (mChartDataManager == null) {
            return;
        }

        double[] xValues = mChartDataManager.getXValues();
        // Both lists are made new on each pass rather than cleared, so afterwards each holds
        // exactly mDataCount entries.
        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();

        // Each period adds ((close - low) - (high - close)) / (high - low) * volume to the running
        // total; a period whose high equals its low adds nothing. For example, high 10, low 6,
        // close 9 and volume 100 add (3 - 1) / 4 * 100 = 50.
        double total = 0;
        for (int i = 0; i < mDataCount; i++) {
            double high = mChartDataManager.highValues[i];
            double low = mChartDataManager.lowValues[i];
            double close = mChartDataManager.closeValues[i];
            double range = high - low;
            double moneyFlow = range != 0 ? ((close - low) - (high - close)) / range * mChartDataManager.volumeValues[i] : 0;
            // A NaN high, low, close or volume adds nothing, so that point repeats the previous
            // total instead of breaking the line.
            if (!Double.isNaN(moneyFlow)) {
                total += moneyFlow;
            }

            updateMinMax(xValues[i], total);
            xPoints.add(xValues[i]);
            yPoints.add(total);
        }

        // With a single point the ranges are left unchanged.
        if (mDataCount > 1) {
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        if (getVisibility() != Visibility.Visible || mChartDataManager == null) {
            return;
        }
        super.onDraw(canvas);
        // Set after the base draw, so the path is stroked in the signal colour.
        paint.setColor(mSignalLineColor);
        animateSeriesClipRect(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public String toString() {
        return "A/D";
    }
}
