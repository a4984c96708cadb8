package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.AxisElementPosition;

/**
 * Represents the style of the axis labels.
 * Supported members
 * <li>text color, size, background and border (from ChartLabelStyle)</li>
 * <li>margins around each label</li>
 * <li>label format</li>
 * <li>labels position: outside or inside the plot</li>
 */
public class ChartAxisLabelStyle extends ChartLabelStyle {

    /**
     * Labels are outside the plot by default.
     */
    AxisElementPosition labelsPosition = AxisElementPosition.Outside;

    /**
     * Gets whether the labels are placed outside or inside the plot area.
     */
    public AxisElementPosition getLabelsPosition() {
        return labelsPosition;
    }

    /**
     * Sets whether the labels are placed outside or inside the plot area.
     */
    public void setLabelsPosition(AxisElementPosition value) {
        // An unchanged value raises no change event.
        if (labelsPosition == value)
            return;
        labelsPosition = value;
        raiseValueChanged("ChartAxisLabelStyle.labelsPosition", true);
    }

    /**
     * Size of the label text alone, in pixels; the label layouts add the margins.
     */
    Size measureAxisLabel(String label) {
        return measureLabel(label, rect, getTextPaint(), 0, 0, 0, 0);
    }

    /**
     * Draws the text with the bottom-left corner of its bounds at (x, y).
     */
    void drawAxisLabel(Canvas canvas, String label, float x, float y) {
        Size size = measureAxisLabel(label);
        // y is moved from the bottom of the bounds up to their top before drawText; a
        // 12-pixel-high label at y = 100 is passed y = 88.
        drawText(canvas, label, x, y - size.mHeight, rect, textPaint);
    }
}
