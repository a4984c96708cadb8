package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerPosition;

/**
 *Helper class for data marker.
 */

public class ChartDataMarkerHelper
{
    /**
     * To Draw the line automatically positioned Datamarkers,to calculate the datamarker position value
     * of the datamarker, keeping the label inside the chart area.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param labelHeight The height of the label
     * @param value The position value of the datamarker
     * @param area The chart area
     *
     */
    static final void drawLineAutoPosition(CartesianSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, float labelHeight, float value, RectF area)
    {
        // The cast requires every series passed here to be an XyDataSeries, because isTop reads
        // its x and y values.
        XyDataSeries xySeries = (XyDataSeries)series;

        // On a transposed chart the value axis is horizontal, so the label moves along x instead
        // of y.
        if (series.isActualTransposed())
        {
            if (isTop(xySeries, i))
                pointX += labelWidth / 2 + value;
            else
                pointX += -labelWidth / 2 - value;
        }
        else
        {
            if (isTop(xySeries, i))
                pointY += -labelHeight / 2 - value;
            else
                pointY += labelHeight / 2 + value;
        }

        //// check whether the datamarker is crossing the left edge of the chart
        if (pointX - labelWidth / 2 - value <= 0)
            pointX = labelWidth / 2 + value;
        //// check whether the datamarker is crossing the right edge of the chart
        else if (pointX + labelWidth / 2 + value >= area.width())
            pointX = area.width() - labelWidth / 2 - value;

        //// check whether the datamarker is crossing the top edge of the chart
        if (pointY - labelHeight / 2 - value <= 0)
            pointY = labelHeight / 2 + value;
        //// check whether the datamarker is crossing the bottom edge of the chart
        else if (pointY + labelHeight / 2 + value >= area.height())
            pointY = area.height() - labelHeight / 2 - value;

        // Passes the position after clamping, so auto-placed labels never leave the area by more
        // than their half size plus the offset value.
        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the line inner positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param labelHeight The height of the label
     * @param value The position value of the datamarker
     *
     */
    static final void drawLineInnerPosition(CartesianSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, float labelHeight, float value)
    {
        // Inner is the mirror of outer: a peak's label goes inside, toward the axis, instead of
        // above it.
        XyDataSeries xySeries = (XyDataSeries)series;

        if (series.isActualTransposed())
        {
            if (isTop(xySeries, i))
                pointX += -labelWidth / 2 - value;
            else
                pointX += labelWidth / 2 + value;
        }
        else
        {
            if (isTop(xySeries, i))
                pointY += labelHeight / 2 + value;
            else
                pointY += -labelHeight / 2 - value;
        }

        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the line outer positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param labelHeight The height of the label
     * @param value The position value of the datamarker
     *
     */
    static final void drawLineOuterPosition(CartesianSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, float labelHeight, float value)
    {
        XyDataSeries xySeries = (XyDataSeries)series;

        if (series.isActualTransposed())
        {
            if (isTop(xySeries, i))
                pointX += labelWidth / 2 + value;
            else
                pointX += -labelWidth / 2 - value;
        }
        else
        {
            if (isTop(xySeries, i))
                pointY += -labelHeight / 2 - value;
            else
                pointY += labelHeight / 2 + value;
        }

        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the area inner positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param labelHeight The height of the label
     * @param actualYValue The datapoint actual value of y.
     * @param value The position value of the datamarker
     *
     */
    static final void drawAreaInnerPosition(CartesianSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, float labelHeight, double actualYValue, float value)
    {
        // For areas the direction comes from the sign of the y value, not from the neighbours. A
        // value of 0 or NaN counts as not positive.
        if (series.isActualTransposed())
        {
            // Transposed: positive values move right by half the label width plus the offset
            // value.
            if (actualYValue > 0.0)
                pointX += labelWidth / 2 + value;
            else
                pointX += -labelWidth / 2 - value;
        }
        else
        {
            if (actualYValue > 0.0)
            {
                // Screen y grows downward, so adding moves a positive value's label down, into the
                // filled area.
                pointY += labelHeight / 2 + value;
            }
            else
            {
                pointY += -labelHeight / 2 - value;
            }
        }

        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the area outer positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param labelHeight The height of the label
     * @param actualYValue The datapoint actual value of y.
     * @param value The position value of the datamarker
     *
     */
    static final void drawAreaOuterPosition(CartesianSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, float labelHeight, double actualYValue, float value)
    {
        if (series.isActualTransposed())
        {
            if (actualYValue > 0.0)
                pointX += -labelWidth / 2 - value;
            else
                pointX += labelWidth / 2 + value;
        }
        else
        {
            if (actualYValue > 0.0)
                pointY += -labelHeight / 2 - value;
            else
                pointY += labelHeight / 2 + value;
        }

        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the column outer positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelHeight The height of the label
     * @param actualYValue The datapoint actual value of y.
     * @param value The position value of the datamarker
     * @param markerPosition The data marker position.
     *
     */
    static final void drawColumnOuterPosition(ChartSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelHeight, double actualYValue, float value, DataMarkerPosition markerPosition)
    {
        // Bottom mirrors the default placement. The negated test sends 0 and NaN the same way as
        // negative values.
        if (markerPosition == DataMarkerPosition.Bottom)
        {
            if (!(actualYValue > 0.0))
                pointY = pointY - labelHeight / 2 - value;
            else
                pointY = pointY + labelHeight / 2 + value;
        }
        else
        {
            if (actualYValue > 0.0)
                pointY = pointY - labelHeight / 2 - value;
            else
                pointY = pointY + labelHeight / 2 + value;
        }
        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     *To Draw the column inner positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelHeight The height of the label
     * @param actualYValue The datapoint actual value of y.
     * @param value The position value of the datamarker
     * @param markerPosition The data marker position.
     *
     */
    static final void drawColumnInnerPosition(ChartSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelHeight, double actualYValue, float value, DataMarkerPosition markerPosition)
    {
        if (markerPosition == DataMarkerPosition.Bottom)
        {
            if (actualYValue > 0.0)
                pointY = pointY - labelHeight / 2 - value;
            else
                pointY = pointY + labelHeight / 2 + value;
        }
        else
        {
            if (!(actualYValue > 0.0))
                pointY = pointY - labelHeight / 2 - value;
            else
                pointY = pointY + labelHeight / 2 + value;
        }
        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the bar inner positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param actualYValue The datapoint actual value of y.
     * @param value The position value of the datamarker
     * @param markerPosition The data marker position.
     *
     */
    static final void drawBarInnerPosition(ChartSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, double actualYValue, float value, DataMarkerPosition markerPosition)
    {
        if (markerPosition == DataMarkerPosition.Bottom)
        {
            if (!(actualYValue > 0.0))
                pointX = pointX - labelWidth / 2 - value;
            else
                pointX = pointX + labelWidth / 2 + value;
        }
        else
        {
            if (actualYValue > 0.0)
                pointX = pointX - labelWidth / 2 - value;
            else
                pointX = pointX + labelWidth / 2 + value;
        }
        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * To Draw the bar outer positioned Datamarkers,to calculate the datamarker position value of
     * the datamarker.
     * @param series The series.
     * @param i The data point index
     * @param dml The data marker.
     * @param text The string text format
     * @param pointX The x position
     * @param pointY The y position
     * @param labelWidth The width of the label
     * @param actualYValue The datapoint actual value of y.
     * @param value The position value of the datamarker
     * @param markerPosition The data marker position.
     *
     */
    static final void drawBarOuterPosition(ChartSeries series, int i, DataMarkerLabel dml, String text, float pointX, float pointY, float labelWidth, double actualYValue, float value, DataMarkerPosition markerPosition)
    {
        if (markerPosition == DataMarkerPosition.Bottom)
        {
            if (!(actualYValue > 0.0))
                pointX = pointX + labelWidth / 2 + value;
            else
                pointX = pointX - labelWidth / 2 - value;
        }
        else
        {
            if (actualYValue > 0.0)
                pointX = pointX + labelWidth / 2 + value;
            else
                pointX = pointX - labelWidth / 2 - value;
        }
        series.setDataMarkerLabel(i, dml, text, pointX, pointY);
    }

    /**
     * Reports whether point i sits above its neighbours, so its label should go above the line. A
     * series with 0 or 1 points always gives false, and i must be within the data count.
     */
    static boolean isTop(XyDataSeries series, int i)
    {
        if (series.mDataCount > 1)
        {
            boolean isTop = false;
            double[] yValues = series.getYValues();
            double value = yValues[i];
            if (i == 0)
            {
                double nextY = yValues[i + 1];
                // A NaN point or a NaN neighbour at an end counts as a top.
                if (!Double.isNaN(value) && !Double.isNaN(nextY))
                {
                    if (value > nextY)
                        isTop = true;
                }
                else
                    isTop = true;
            }
            else if (i == series.mDataCount - 1)
            {
                double nextY = yValues[i - 1];
                if (!Double.isNaN(value) && !Double.isNaN(nextY))
                {
                    if (value > nextY)
                        isTop = true;
                }
                else
                    isTop = true;
            }
            else
            {
                // A middle point whose two neighbours are both NaN counts as a top. With one NaN
                // neighbour, the point is compared with the other neighbour, and a tie counts as a
                // top.
                double prevY = yValues[i - 1];
                double nextY = yValues[i + 1];
                if (Double.isNaN(nextY) && Double.isNaN(prevY))
                    isTop = true;
                else if (Double.isNaN(nextY))
                {
                    if (prevY <= value)
                        isTop = true;
                }
                else if (Double.isNaN(prevY))
                {
                    if (nextY <= value)
                        isTop = true;
                }
                else
                {
                    double[] xValues = series.getXValues();
                    double xPrev = xValues[i - 1];
                    double xNext = xValues[i + 1];
                    double xValue = xValues[i];
                    // The point is compared with the straight line between its neighbours. For
                    // example, prev (0,0), next (2,4), point (1,3): the line gives 2 at x=1, and 2
                    // < 3, so it is a top. Equal neighbour x values divide by zero and give an
                    // infinite or NaN slope.
                    double slope = (nextY - prevY) / (xNext - xPrev);
                    double intercept = nextY - slope * xNext;
                    value = slope * xValue + intercept;
                    if (value < yValues[i])
                        isTop = true;
                }
            }

            return isTop;
        }
        return false;
    }

    static PointF getDataMarkerPosition(View labelView, ChartDataMarker marker, DataMarkerLabel dml)
    {
        // Measures with no limits to get the label view's natural size.
        labelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float spaceLeft = marker.labelStyle.marginLeft * SfChart.DENSITY;
        float spaceTop = marker.labelStyle.marginTop * SfChart.DENSITY;
        Size size = new Size(labelView.getMeasuredWidth() + spaceLeft, labelView.getMeasuredHeight() + spaceTop);
        // Returns the top-left corner that centres the label, plus the left and top margins scaled
        // by density, on the label position.
        float offsetX = dml.mXLblPos - size.getWidth() / 2;
        float offsetY = dml.mYLblPos - size.getHeight() / 2;
        return new PointF(offsetX, offsetY);
    }

}
