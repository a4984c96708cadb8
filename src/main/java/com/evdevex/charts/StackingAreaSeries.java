/*
 * Draws an area series stacked on the series below it, using the top and bottom values that the
 * stacking base class keeps. createStackingAreaSegment splits the points into runs at NaN y values
 * and makes one StackingAreaSegment per run. The rest places data marker labels and connector
 * lines and maps touches to data point indexes, checking against the stacked top values. The
 * renderer's view uses a software layer.
 */
package com.evdevex.charts;

import android.content.Context;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the series class which can show different areas or regions by stacking one area type of series over another.
 */
public class StackingAreaSeries extends StackingSeriesBase {
    /**
     * @exclude Hide the constructor
     */
    public StackingAreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * topValues and bottomValues come from the stacking base class and must already hold one entry
     * per data point.
     */
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        createStackingAreaSegment(xValues, topValues, bottomValues);
    }

    /**
     * The gaps follow the series' own y values, not the stacked ones, so a NaN in this series
     * breaks the band even where stacked values exist. Example: y = [1, NaN, 2] gives segments for
     * {0}, an empty point, and {2}.
     */
    private final void createStackingAreaSegment(double[] xValues, double[] topValues, double[] bottomValues) {
        double[] yValues = getYValues();
        ArrayList<Double> xValue = null;
        ArrayList<Double> topValue = null;
        ArrayList<Double> bottomValue = null;
        for (int i = 0; i < mDataCount; i++) {
            if (!Double.isNaN(yValues[i])) {
                if (xValue == null) {
                    xValue = new ArrayList<Double>();
                    topValue = new ArrayList<Double>();
                    bottomValue = new ArrayList<Double>();
                }
                xValue.add(xValues[i]);
                topValue.add(topValues[i]);
                bottomValue.add(bottomValues[i]);

            }
            if (Double.isNaN(yValues[i]) || (i == mDataCount - 1)) {
                if (xValue != null) {
                    StackingAreaSegment pathSegment = (StackingAreaSegment) createSegment();
                    pathSegment.series = this;
                    pathSegment.setData(xValue, topValue, bottomValue);
                    mChartSegments.add(pathSegment);
                    // Clearing the reference makes the next valid point start new lists.
                    xValue = null;
                }
                if (Double.isNaN(yValues[i])) {
                    createEmptyPointSegment(xValues[i], topValues[i], bottomValues[i]);
                    xValue = null;
                }
            }
        }
    }

    /**
     * The parameters are the x, top and bottom values of the NaN point.
     */
    private void createEmptyPointSegment(double xValue, double topValue, double bottomValue) {
        ArrayList<Double> x = new ArrayList<Double>();
        ArrayList<Double> topY = new ArrayList<Double>();
        ArrayList<Double> bottomY = new ArrayList<Double>();
        x.add(xValue);
        topY.add(topValue);
        bottomY.add(bottomValue);
        StackingAreaSegment emptySegment = (StackingAreaSegment) createSegment();
        emptySegment.series = this;
        emptySegment.isEmpty = true;
        emptySegment.setData(x, topY, bottomY);
    }

    @Override
    protected ChartSegment createSegment() {
        return new StackingAreaSegment();
    }


    /**
     * Sets a software layer type on the series view after the base class has created the renderer.
     */
    @Override
    public ChartRenderer getRenderer(Context context) {
        super.getRenderer(context);
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return mSeriesRenderer;
    }

    /**
     * Returns false: each segment here covers a run of points, not one data point.
     */
    @Override
    boolean isIndividualSegment() {
        return false;
    }

    /**
     * Converts the touch to series-local coordinates, then returns the first index whose x and
     * stacked top value fall within a stroke-width box of it, or -1.
     */
    @Override
    public int getDataPointIndex(float x, float y) {
        x = x - mArea.getSeriesBounds().left;
        y = y - mArea.getSeriesBounds().top;
        for (int i = 0; i < mDataCount; i++) {
            if (ChartSegment.isRectContains(getActualXAxis().valueToPoint(getXValues()[i]), getActualYAxis().valueToPoint(topValues[i]), x, y, getStrokeWidth())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String labelText,
                        float x, float y, float labelWidth, float labelHeight, double Yvalue, float margin) {
        ChartDataMarkerHelper.drawAreaInnerPosition(this, index, label, labelText, x, y, labelWidth, labelHeight, Yvalue, margin);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String labelText,
                        float x, float y, float labelWidth, float labelHeight, double Yvalue, float margin) {
        ChartDataMarkerHelper.drawAreaOuterPosition(this, index, label, labelText, x, y, labelWidth, labelHeight, Yvalue, margin);
    }

    /**
     * Moves the label inward by half its size plus the margin: down for positive values, up for
     * negative, or left and right when transposed. It then keeps the label inside the clip rect.
     */
    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String labelText,
                       float x, float y, float labelWidth, float labelHeight, double Yvalue, float margin) {
        if (isActualTransposed()) {
            if (Yvalue > 0) {
                x -= (labelWidth / 2 + margin);
            } else {
                x += (labelWidth / 2 + margin);
            }
        } else {
            if (Yvalue > 0) {
                y += labelHeight / 2 + margin;
            } else {
                y -= labelHeight / 2 + margin;
            }
        }

        // Example: labelWidth 40, margin 5 and x = 10 gives 10 - 25 <= 0, so x becomes 25 and the
        // label's left edge sits on the margin.
        if (x - ((labelWidth / 2) + margin) <= 0) {
            x = (labelWidth / 2) + margin;
        } else if (x + ((labelWidth / 2) + margin) >= mArea.mSeriesClipRect.width()) {
            x = mArea.mSeriesClipRect.width() - (labelWidth / 2) - margin;
        }

        // At the top edge the label moves down by half its height plus the margin rather than
        // being pinned.
        if (y - ((labelHeight / 2) + margin) <= 0) {
            y += ((labelHeight / 2) + margin);
        } else if (y + ((labelHeight / 2) + margin) >= mArea.mSeriesClipRect.height()) {
            y = mArea.mSeriesClipRect.height() - (labelHeight / 2) - margin;
        }
        setDataMarkerLabel(index, label, labelText, x, y);
    }

    /**
     * The connector runs out by connectorHeight along the angle's cosine, whatever the value's
     * sign.
     */
    @Override
    float getConnectorLineEndPointX(int index, float x, double yValue, float angle, float connectorHeight) {
        return (float) (x + connectorHeight * Math.cos(angle));
    }

    @Override
    float getConnectorLineEndPointY(int index, float y, double yValue, float angle, float connectorHeight) {
        // Outer labels lead away from zero (up for positive values), while other positions lead
        // toward it.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (yValue < 0) {
                y += connectorHeight * Math.sin(angle);
            } else {
                y -= connectorHeight * Math.sin(angle);
            }
        } else {
            if (yValue < 0) {
                y -= connectorHeight * Math.sin(angle);
            } else {
                y += connectorHeight * Math.sin(angle);
            }
        }
        return y;
    }

    /**
     * Labels are placed at the stacked top value, not at the series' raw y value.
     */
    @Override
    double getDataMarkerLabelPosition(int index) {
        return topValues[index];
    }

    /**
     * Finds the first segment whose filled path contains the touch, corrected for series bounds
     * and padding. It returns the data-source index of the nearest visible data point, or -1 when
     * no path is hit.
     */
    @Override
    int getTooltipIndex(float left, float top) {
        List<ChartSegment> chartSegments = getChartSegments();
        for (ChartSegment segment : chartSegments) {
            AreaSegment pathSegment = (AreaSegment) segment;
            if (pathSegment.isPathSelected(left - (mArea.getSeriesBounds().left + mArea.getPaddingLeft()), top - (mArea.getPaddingTop() + mArea.getSeriesBounds().top))) {
                List<ChartDataPoint> visibleDataPoints = findNearestChartPoints(left - mArea.getPaddingLeft(), top - mArea.getPaddingTop());
                return ((List<ChartDataPoint>) getDataSource()).indexOf(visibleDataPoints.get(0));
            }

        }
        return -1;
    }
}
