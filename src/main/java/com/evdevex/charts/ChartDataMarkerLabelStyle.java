package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents the style of the data marker labels.
 * Supported members
 * <li>text color, size, background and border (from ChartLabelStyle)</li>
 * <li>margins and label format</li>
 * <li>label position relative to the data point</li>
 * <li>rotation angle</li>
 * <li>offsets along x and y</li>
 * <li>padding between the label and its data point</li>
 */
public class ChartDataMarkerLabelStyle extends ChartLabelStyle {

    /**
     * Auto by default.
     */
    DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;
    /**
     * Rotation of the label in degrees, around its centre.
     */
    float angle;
    /**
     * Shift of the label position, in pixels.
     */
    float offsetX, offsetY;
    /**
     * Space between the label and its data point, in dp; used when no connector line is drawn.
     */
    float labelPadding = 5;

    /**
     * Gets the position of the label relative to its data point.
     */
    public DataMarkerLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /**
     * Sets the position of the label relative to its data point.
     */
    public void setLabelPosition(DataMarkerLabelPosition value) {
        // An unchanged value raises no change event.
        if (labelPosition == value)
            return;
        labelPosition = value;
        raiseValueChanged("ChartDataMarkerLabelStyle.labelPosition", true);
    }

    /**
     * Gets the rotation angle of the label, in degrees.
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Sets the rotation angle of the label, in degrees.
     */
    public void setAngle(float value) {
        if (angle == value)
            return;
        angle = value;
        raiseValueChanged("ChartDataMarkerLabelStyle.angle", false);
    }

    /**
     * Gets the horizontal shift of the label, in pixels.
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Sets the horizontal shift of the label, in pixels.
     */
    public void setOffsetX(float value) {
        if (offsetX == value)
            return;
        offsetX = value;
        raiseValueChanged("ChartDataMarkerLabelStyle.offsetX", true);
    }

    /**
     * Gets the vertical shift of the label, in pixels.
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Sets the vertical shift of the label, in pixels.
     */
    public void setOffsetY(float value) {
        if (offsetY == value)
            return;
        offsetY = value;
        raiseValueChanged("ChartDataMarkerLabelStyle.offsetY", true);
    }

    /**
     * Gets the space between the label and its data point, in dp.
     */
    public float getLabelPadding() {
        return labelPadding;
    }

    /**
     * Sets the space between the label and its data point, in dp.
     */
    public void setLabelPadding(float value) {
        if (labelPadding == value)
            return;
        labelPadding = value;
        raiseValueChanged("ChartDataMarkerLabelStyle.labelPadding", true);
    }

    float getLabelPaddingWithDensity() {
        // Converts dp to pixels: 5 dp at density 2 gives 10 pixels.
        return labelPadding * SfChart.DENSITY;
    }

    /**
     * Size of a custom label view at its natural size, plus the margins.
     */
    Size getViewSize(View view) {
        // UNSPECIFIED lets the view take its natural size with no limit from the chart.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float density = SfChart.DENSITY;
        // The measured view size is already in pixels, and only the dp margins are scaled: a
        // 40-pixel view with margins of 3 and 3 at density 2 is 52 pixels wide.
        return new Size(view.getMeasuredWidth() + (marginLeft + marginRight) * density,
                view.getMeasuredHeight() + (marginTop + marginBottom) * density);
    }

    /**
     * The rectangle of a label of the given size centred at (x, y).
     */
    RectF getLabelRect(float x, float y, float width, float height) {
        // Centred at (50, 20), a 30 by 10 label gets the rect 35, 15, 65, 25.
        return new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
    }
}
