package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Represents EMA indicator
 *
 */
public class ExponentialMovingAverageIndicator  extends FinancialTechnicalIndicator{

    private int mPeriod = 50;
    private int mSignalLineColor = Color.BLUE;

    /**
     * The number of periods used to calculate Exponential Moving Average indicator with
     * default value 50. So, the final Signal (EMA Line) will be a moving average over
     * 50 periods or data points.
     *
     * @param value    can be defined 0 to maximum datapoints
     */
    public void setPeriod(int value)
    {
        if(this.mPeriod == value)
            return;
        this.mPeriod = value;
        mPointsGenerated = false;
        updateArea();
    }

    public int getPeriod() {

        return mPeriod;
    }

    /**
     * The brush used to represent the EMA signal. The default color is Blue.
     *
     * @param value of data type int
     */
    public void setSignalLineColor(int value)
    {
        if(this.mSignalLineColor == value)
            return;

        this.mSignalLineColor = value;

        if(sfChart != null)
            sfChart.mTechnicalIndicatorRenderer.invalidate();
    }

    /**
     * Returns the color of the EMA signal line
     *
     * @return - int value of the signal line color
     */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    /**
     * Returns the EMA value for the given data index, or NaN while the index is
     * still inside the first period.
     */
    double getDataPoint(int i)
    {
        // A non-positive period is treated as 1, as in generatePoints; indices before the first
        // full period have no EMA value.
        int newIndex = i - (mPeriod <= 0 ? 1 : mPeriod) + 1;
        if (newIndex >= 0)
            return yPoints.get(newIndex);

        return Double.NaN;
    }

    int getPeriodValue()
    {
        return mPeriod;
    }

    @Override
    protected void generatePoints()
    {
        super.generatePoints();
        if(mChartDataManager == null)
            return;
        path = new Path();
        double xValues[] = mChartDataManager.getXValues();
        ArrayList<Double> close = new ArrayList<>();
        ArrayList<Double> exponentialMovingAverage = new ArrayList<>();
        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();
        double startValue = 0;
        // A period of zero or less is clamped to 1, which avoids division by zero in the seed
        // average and gives a multiplier of 1.
        int period = this.mPeriod <= 0 ? 1 : mPeriod;
        // This is the standard EMA smoothing factor; for example, a period of 9 gives 2 / 10 =
        // 0.2.
        double multiplier = 2.0 / ((double) period + 1);
        // Reads the first period close values, when there are that many; NaN closes count as 0.
        for (int iCount = 0; iCount < period && iCount < mDataCount; iCount++) {
            close.add(Double.isNaN(mChartDataManager.closeValues[iCount]) ? 0 :mChartDataManager.closeValues[iCount]);
            startValue += close.get(iCount);
        }
        // The first EMA value is seeded with the simple average of the first period closes.
        exponentialMovingAverage.add(startValue / period);
        for (int jCount = period; jCount < mDataCount; jCount++) {
            double closeValue = Double.isNaN(mChartDataManager.closeValues[jCount]) ? 0 : mChartDataManager.closeValues[jCount];
            // Each EMA builds on the previous one, which sits at list index jCount - period.
            double emaValue = ((closeValue - exponentialMovingAverage.get(jCount - period)) * multiplier + exponentialMovingAverage.get(jCount - period));
            exponentialMovingAverage.add(emaValue);
        }
        int initialIndex = 0;
        for (int xIndex = 0; xIndex < mDataCount; xIndex++) {

            if (xIndex >= period - 1) {
                // Output index xIndex maps to EMA list index xIndex - (period - 1), so the first
                // plotted point falls on the last close of the seed window.
                initialIndex = xIndex - (period - 1);
                updateMinMax(xValues[xIndex], exponentialMovingAverage.get(initialIndex));
                xPoints.add(xValues[xIndex]);
                yPoints.add(exponentialMovingAverage.get(initialIndex));
            }
        }
        if(mDataCount > 1)
        {
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
        }
    }

    void onDraw(Canvas canvas)
    {
        if(getVisibility() != Visibility.Visible || mChartDataManager == null) return;

        super.onDraw(canvas);
        paint.setColor(mSignalLineColor);
        animateSeriesClipRect(canvas);
        canvas.drawPath(path, paint);
    }
    public String toString()
    {
        return "EMA";
    }
}
