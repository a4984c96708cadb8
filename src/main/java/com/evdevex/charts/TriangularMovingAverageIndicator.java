package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * TriangularMovingAverage technical indicator is a type of moving average that puts more
 * weight on the middle data points of the specified period
 */
public class TriangularMovingAverageIndicator extends FinancialTechnicalIndicator {

    private int mPeriod = 50;

    private int mSignalLineColor = Color.BLUE;

    ArrayList<Double> tmaValues;

    /**
     * To specify the period for calculation
     *
     * @param value
     */
    public void setPeriod(int value) {
        if (this.mPeriod == value)
            return;
        this.mPeriod = value;
        mPointsGenerated = false;
        updateArea();
    }

    /**
     * To get the period for calculation
     *
     * @return period
     */
    public int getPeriod() {
        return this.mPeriod;
    }

    /**
     * To specify the signal line color
     *
     * @param value
     */
    public void setSignalLineColor(int value) {
        if (this.mSignalLineColor == value)
            return;
        this.mSignalLineColor = value;
        if (sfChart != null) {
            sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
     * To get the signal line color
     *
     * @return mSignalLineColor
     */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int index) {
        // A period of zero or less is treated as 1, matching generatePoints.
        int effectivePeriod = mPeriod > 0 ? mPeriod : 1;
        // Output point k belongs to input index k + period - 1; with period 5, index 4 maps to
        // yPoints[0] and indices 0 to 3 give NaN, as does any index without an output point.
        int indicatorIndex = index - effectivePeriod + 1;
        if (indicatorIndex >= 0 && indicatorIndex < yPoints.size()) {
            return yPoints.get(indicatorIndex);
        }
        return Double.NaN;
    }

    @Override
    int getPeriodValue() {
        return mPeriod;
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();
        if (mChartDataManager != null) {
            path = new Path();
            double[] xValues = mChartDataManager.getXValues();
            ArrayList<Double> closingPrice = new ArrayList<>();
            ArrayList<Double> smaValues = new ArrayList<>();
            ArrayList<Double> smoothedValues = new ArrayList<>();

            tmaValues = new ArrayList<>();

            xPoints = new ArrayList<>();
            yPoints = new ArrayList<>();

            // First input index that has a full window; its x value is used for the first output
            // point.
            int currentPosition = mPeriod > 0 ? mPeriod - 1 : 0;
            int period = mPeriod > 0 ? mPeriod : 1;

            // Never true after the clamp above, so it only guards against a future change to that
            // clamp.
            if (period < 1) {
                return;
            }

            // At least period + 1 points are required; otherwise no points are produced.
            if (period < mDataCount) {
                //first generate SMA for the period given
                //generating the close values within the given period as list
                for (int i = 0; i < mDataCount; i++) {
                    // NaN closes are counted as 0 so they do not poison every sum in their window.
                    closingPrice.add(Double.isNaN(mChartDataManager.closeValues[i]) ? 0.0 : mChartDataManager.closeValues[i]);
                }
                ArrayList<Double> firstCloses = new ArrayList<>(closingPrice);
                //generating the SMA values
                int closingPriceSize = closingPrice.size();
                // Sliding-window SMA with one value per full window, so mDataCount - period + 1
                // values; the head is removed each pass.
                while (closingPriceSize >= period) {
                    double close = 0;
                    for (int i = 0; i < period; i++) {
                        close = close + closingPrice.get(i);
                    }
                    smaValues.add(close / period);
                    closingPrice.remove(0);
                    closingPriceSize = closingPrice.size();
                }

                //Average of averages so we start calculating SMA from now
                for (int i = 0; i < mDataCount; i++) {
                    // The leading slots average the closes seen so far.
                    if (i < currentPosition) {
                        double close = 0;
                        for (int j = 0; j < i + 1; j++) {
                            close = close + firstCloses.get(j);
                        }
                        smoothedValues.add(close / (i + 1));
                    } else {
                        // Pads the leading slots so smoothedValues has exactly mDataCount entries,
                        // aligned with the input indices.
                        smoothedValues.add(smaValues.get(i - currentPosition));
                    }
                }

                int smaSize = smoothedValues.size();
                // Second SMA over the SMA series gives the triangular weighting; with period 3,
                // weights over 5 closes are 1,2,3,2,1 out of 9.
                while (smaSize >= period) {
                    double close = 0;
                    for (int i = 0; i < period; i++) {
                        close = close + smoothedValues.get(i);
                    }
                    double avgVal = close / period;
                    tmaValues.add(avgVal);
                    smoothedValues.remove(0);
                    smaSize = smoothedValues.size();
                    // currentPosition advances once per output, so outputs are placed at x indices
                    // period - 1 through mDataCount - 1.
                    updateMinMax(xValues[currentPosition], avgVal);
                    xPoints.add(xValues[currentPosition]);
                    yPoints.add(avgVal);
                    currentPosition++;
                }
            }

            // updating range
            if (mDataCount > 1) {
                // The range is only updated when more than one point exists, so a single point
                // keeps the previous range.
                mXRange = new DoubleRange(xAxisMin, xAxisMax);
                mYRange = new DoubleRange(yAxisMin, yAxisMax);
            }
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        if (getVisibility() == Visibility.Visible && mChartDataManager != null) {
            super.onDraw(canvas);

            paint.setColor(mSignalLineColor);

            this.animateSeriesClipRect(canvas);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public String toString() {
        return "TMA";
    }
}
