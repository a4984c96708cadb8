package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;

/**
 *Sets the options and behavior for the data marker in series.
 */

public class ChartDataMarker
{
    boolean showLabel;

    boolean showMarker;

    ChartSeries chartSeries;

    LabelContent labelContent = LabelContent.YValue;

    /**
     * Gets the connector line style.
     */
    ConnectorLineStyle connectorLineStyle;
    /**
     * A value indicating the dataMarker label style.
     */
    ChartDataMarkerLabelStyle labelStyle;
    /**
     * A value indicating data marker type.
     */
    DataMarkerType markerType = DataMarkerType.Ellipse;
    /**
     * Paints used for the marker stroke and fill.
     */
    Paint markerStrokePaint;
    Paint markerFillPaint;
    /**
     * A value indicating width.
     */
    float markerWidth = 7;
    /**
     * A value indicating height .
     */
    float markerHeight = 7;

    boolean mUseSeriesPalette = true;

    /**
     * Initializes a new instance of the <see cref="ChartDataMarker"/> class.
     */
    public ChartDataMarker(ChartSeries series)
    {
        // The stroke paint keeps the marker stroke width and color; getMarkerStrokeWidth reads it
        // directly from this paint.
        markerStrokePaint = new Paint();
        markerStrokePaint.setAntiAlias(true);
        markerStrokePaint.setStyle(Paint.Style.STROKE);

        markerFillPaint = new Paint();
        markerFillPaint.setStyle(Paint.Style.FILL);
        markerFillPaint.setAntiAlias(true);
        // The default fill is blue until setMarkerColor is called.
        markerFillPaint.setColor(Color.BLUE);
        labelStyle = new ChartDataMarkerLabelStyle();

        labelStyle.setMarginTop(3.5f);
        labelStyle.setMarginBottom(3.5f);
        labelStyle.setMarginLeft(3.5f);
        labelStyle.setMarginRight(3.5f);
        labelStyle.setStrokeWidth(0);
        labelStyle.setTextSize(11);
        // The label style and connector style share the marker's own listener, so changes to them
        // redraw the marker view. This works only because field initializers run before the
        // constructor body, so valueChangedListener is already set.
        labelStyle.valueChangedListener = valueChangedListener;
        // The default format keeps at most two decimals. setLabelContent adds or removes a "'%'"
        // suffix on it.
        labelStyle.labelFormat = "#.##";

        connectorLineStyle = new ConnectorLineStyle();
        connectorLineStyle.setStrokeWidth(1);
        connectorLineStyle.valueChangedListener = valueChangedListener;
        connectorLineStyle.getPaint().setAntiAlias(true);
        this.chartSeries = series;
    }

    /**
     * Gets the series of this data marker.
     */
    public ChartSeries getSeries()
    {
        return chartSeries;
    }

    /**
     * A value indicating whether the data marker uses the series palette.
     */
    public boolean getUseSeriesPalette()
    {
        return mUseSeriesPalette;
    }

    public void setUseSeriesPalette(boolean value)
    {
        if (mUseSeriesPalette == value) return;
        mUseSeriesPalette = value;
        invalidate();
    }

    /**
     * Sets and get the value for the label content of the series.
     */
    public LabelContent getLabelContent()
    {
        return labelContent;
    }

    public void setLabelContent(LabelContent value)
    {
        if (labelContent == value) return;
        // The percent suffix is added or removed only while the user has not set a format of their
        // own (isLabelFormatUpdated), so a custom format is never changed. The contains check
        // prevents adding "%" twice.
        if (value == LabelContent.Percentage && !labelStyle.isLabelFormatUpdated)
        {
            if (!labelStyle.labelFormat.contains("'%'"))
            {
                labelStyle.labelFormat += "'%'";
            }
        }
        else
        {
            if (!labelStyle.isLabelFormatUpdated && labelStyle.labelFormat.contains("'%'"))
                labelStyle.labelFormat = labelStyle.labelFormat.replace("'%'", "");
        }
       labelContent = value;
       // Cached labels are cleared and rebuilt only once the series is attached to an area; before
       // that, only the field changes.
       if (chartSeries.mArea != null)
        {
            chartSeries.dataMarkerLabels.clear();
            chartSeries.mCanCreateNewDataMarker = true;
            chartSeries.mArea.scheduleUpdateArea();
        }
    }

    /**
     * Gets the connector line style of dataMarker.
     */
    public ConnectorLineStyle getConnectorLineStyle()
    {
        return connectorLineStyle;
    }

    /**
     * Gets the dataMarker label style.
     */
    public ChartDataMarkerLabelStyle getLabelStyle()
    {
        return labelStyle;
    }

    /**
     * Gets and sets the stroke width for the dataMarker.
     */
    public float getMarkerStrokeWidth()
    {
        return markerStrokePaint.getStrokeWidth();
    }

    /**
     * This setter and the one for labelStyle do not call invalidate, so a new stroke width shows
     * only at the next redraw.
     */
    public void setMarkerStrokeWidth(float value)
    {
        markerStrokePaint.setStrokeWidth(value);
    }

    public int getMarkerColor()
    {
        return markerFillPaint.getColor();
    }

    public void setMarkerColor(int value)
    {
        markerFillPaint.setColor(value);
        invalidate();
    }

    public int getMarkerStrokeColor()
    {
        return markerStrokePaint.getColor();
    }

    public void setMarkerStrokeColor(int value)
    {
        markerStrokePaint.setColor(value);
        invalidate();
    }

    /**
     * Gets and sets the width for the dataMarker.
     */
    public float getMarkerWidth()
    {
        return markerWidth;
    }

    public void setMarkerWidth(float value)
    {
        if (markerWidth == value) return;
        markerWidth = value;
        invalidate();
    }

    /**
     * Gets and sets the height for the dataMarker.
     */
    public float getMarkerHeight()
    {
        return markerHeight;
    }

    public void setMarkerHeight(float value)
    {
        if (markerHeight == value) return;
        markerHeight = value;
        invalidate();
    }

    /**
     * Gets and sets the type of the dataMarker.
     */
    public DataMarkerType getMarkerType()
    {
        return markerType;
    }

    public void setMarkerType(DataMarkerType value)
    {
        if (markerType == value) return;
        markerType = value;
        invalidate();
    }

    /**
     * Gets and sets whether the data marker label is shown.
     */
    public void setShowLabel(boolean value)
    {
        if (showLabel == value) return;
        showLabel = value;
        invalidate();
    }

    public boolean isShowLabel()
    {
        return showLabel;
    }

    /**
     * Gets and sets whether the marker is shown.
     */
    public boolean isShowMarker()
    {
        return showMarker;
    }

    public void setShowMarker(boolean value)
    {
        if (showMarker == value) return;
        this.showMarker = value;
        invalidate();
    }

    /**
     * The drawing itself is delegated to the series; this class only holds settings.
     */
    void onDraw(Canvas canvas)
    {
        chartSeries.drawMarkerAndLabel();
    }

    /**
     * Stays null until assigned elsewhere; while it is null, invalidate does nothing.
     */
    View view;

    ChartStyle.OnValueChangedListener valueChangedListener = new ChartStyle.OnValueChangedListener()
    {
        @Override
        public void onValueChanged(String propertyName, boolean valueChange)
        {
            invalidate();
        }
    };

    void invalidate()
    {
        if (view != null)
            view.invalidate();
    }
}
