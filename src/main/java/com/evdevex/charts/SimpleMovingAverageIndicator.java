/*
 * Computes a simple moving average of the close values and draws it as a single line.
 * generatePoints slides a window of period closes over the data and stores each average at the x
 * of the window's last close. It also widens the indicator's min and max. getDataPoint maps a data
 * index onto that shorter list of averages. A period of zero or less is treated as 1 in both
 * methods.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

public class SimpleMovingAverageIndicator extends FinancialTechnicalIndicator {

    private int mPeriod = 50;
    private int mSignalLineColor = Color.BLUE;

    public void setPeriod(int period) {
        if (this.mPeriod == period)
            return;
        this.mPeriod = period;
        // Clears mPointsGenerated, because the averages depend on the period, then calls
        // updateArea.
        mPointsGenerated=false;
        updateArea();
    }

    public int getPeriod() {
        return mPeriod;
    }

    public void setSignalLineColor(int signalLineColor) {
        if (this.mSignalLineColor == signalLineColor) {
            return;
        }
        this.mSignalLineColor = signalLineColor;
        // A redraw is requested only when the indicator is attached to a chart.
        if (sfChart != null) {
            sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int i) {
        // The first average belongs to data index period - 1. For example, with period 3, i = 4
        // gives index 2 (the average of closes 2 to 4), while i = 1 gives -1 and so returns NaN.
        int indicatorIndex = i - (mPeriod <= 0 ? 1 : mPeriod) + 1;
        if (indicatorIndex >= 0)
            return yPoints.get(indicatorIndex);

        return Double.NaN;
    }

    @Override
    int getPeriodValue() {
        return mPeriod;
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();
        if(mChartDataManager!=null) {
            path=new Path();
            double[] xValues = mChartDataManager.getXValues();
            double yValue = 0d;

            ArrayList<Double> doubleList = new ArrayList<>();
            xPoints = new ArrayList<>();
            yPoints = new ArrayList<>();

            int period = mPeriod <= 0 ? 1 : mPeriod;
            int pos = period - 1;
            for (int i = 0; i < mDataCount; i++) {
                yValue = 0;
                // A NaN close counts as 0 in the average instead of being skipped.
                if (!Double.isNaN(mChartDataManager.closeValues[i])) {
                    yValue = mChartDataManager.closeValues[i];
                }
                doubleList.add(yValue);
            }
            // Each pass averages the first period values, then drops the head, so n closes give n
            // - period + 1 averages. For example, 5 closes with period 3 give 3 averages. No
            // averages are made when there are fewer closes than the period.
            while (doubleList.size() >= period) {
                double actual = 0;
                for (int i = 0; i < period; i++) {
                    actual += doubleList.get(i);
                }
                actual /= period;
                doubleList.remove(0);
                // pos starts at period - 1 and advances with each average, so every average is
                // placed at the x of its window's last close.
                updateMinMax(xValues[pos],actual);
                xPoints.add(xValues[pos++]);
                yPoints.add(actual);
            }

            // The ranges are set only when there is more than one data point.
            if(mDataCount>1) {
                mXRange=new DoubleRange(xAxisMin,xAxisMax);
                mYRange=new DoubleRange(yAxisMin,yAxisMax);
            }
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        if (getVisibility() != Visibility.Visible || mChartDataManager==null)
            return;
        super.onDraw(canvas);
        paint.setColor(mSignalLineColor);
        animateSeriesClipRect(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public String toString() {
        return "SMA";
    }
}
