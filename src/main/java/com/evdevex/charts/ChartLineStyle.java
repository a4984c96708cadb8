package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Represents the style of a line: axis line, grid lines, trackball line and connector lines.
 * Supported members
 * <li>stroke color</li>
 * <li>stroke width (pixels)</li>
 */
public class ChartLineStyle extends ChartStyle {

    /**
     * The paint lines are drawn with. Series may recolour it while drawing (connector lines take
     * the series colour), so the colour set by the user is kept in strokeColor.
     */
    Paint mPaint;
    int strokeColor = Color.BLACK;
    /**
     * Set once the user sets a stroke colour, even the current one.
     */
    boolean isStrokeColorChanged;

    public ChartLineStyle() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(strokeColor);
        mPaint.setStrokeWidth(1);
    }

    /**
     * Gets the paint used to draw the line.
     */
    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Gets the stroke color of the line.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Sets the stroke color of the line.
     */
    public void setStrokeColor(int value) {
        // The flag is set before the equality check, so setting the default black still marks the
        // colour as chosen.
        isStrokeColorChanged = true;
        if (strokeColor == value)
            return;
        strokeColor = value;
        // The field keeps the user's colour even when series recolour the paint while drawing.
        mPaint.setColor(value);
        raiseValueChanged("ChartLineStyle.strokeColor", false);
    }

    /**
     * Gets the stroke width of the line, in pixels.
     */
    public float getStrokeWidth() {
        return mPaint.getStrokeWidth();
    }

    /**
     * Sets the stroke width of the line, in pixels. The axis thickness depends on it.
     */
    public void setStrokeWidth(float value) {
        if (mPaint.getStrokeWidth() == value)
            return;
        mPaint.setStrokeWidth(value);
        raiseValueChanged("ChartLineStyle.strokeWidth", true);
    }

    /**
     * A line is drawn only with a positive width and a colour that is not fully transparent.
     */
    boolean canDraw() {
        // strokeColor is tested rather than the paint colour, so a temporary recolour by a series
        // does not change the result.
        return mPaint.getStrokeWidth() > 0 && Color.alpha(strokeColor) > 0;
    }
}
