package com.evdevex.rangenavigator;

import android.graphics.Paint;

import com.evdevex.rangenavigator.enums.ScalePosition;

/**
 * Look of a range navigator scale (major or minor): where its labels sit, its grid and tick lines
 * and its label text. Only one of the two labels renderer fields is set, the one of its scale.
 */
public class ScaleStyle {
    /**
     * OUTSIDE is the default; setPosition triggers a full layout update.
     */
    private ScalePosition mPosition = ScalePosition.OUTSIDE;
    private boolean mShowGridLines = true;
    private Paint mGridLinePaint;
    private Paint mTickLinePaint;
    private Paint mTextPaint;

    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    GridLinesRenderer mGridLinesRenderer;
    LabelsRenderer mMajorScaleLabelsRenderer;
    LabelsRenderer mMinorScaleLabelsRenderer;

    public ScaleStyle() {
        mGridLinePaint = new Paint();
        mGridLinePaint.setAntiAlias(true);
        mGridLinePaint.setStyle(Paint.Style.STROKE);
        mGridLinePaint.setColor(0xFFDADADA);
        // Lines are one dp wide, that is DENSITY pixels.
        mGridLinePaint.setStrokeWidth(SfDateTimeRangeNavigator.DENSITY);

        mTickLinePaint = new Paint();
        mTickLinePaint.setAntiAlias(true);
        mTickLinePaint.setStyle(Paint.Style.STROKE);
        mTickLinePaint.setColor(0xFFB4B4B4);
        mTickLinePaint.setStrokeWidth(SfDateTimeRangeNavigator.DENSITY);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xFF5E5E5E);
        // This is 12 dp in pixels, for example 24 px at density 2.
        mTextPaint.setTextSize(12 * SfDateTimeRangeNavigator.DENSITY);
    }

    /**
     * Gets whether the labels sit over the content (INSIDE) or beside it (OUTSIDE, the default).
     * @return The position of the scale.
     */
    public ScalePosition getPosition() {
        return mPosition;
    }

    /**
     * Sets whether the labels sit over the content (INSIDE) or beside it (OUTSIDE).
     * @param position The position of the scale.
     */
    public void setPosition(ScalePosition position) {
        mPosition = position;
        onScaleValueChanged(true);
    }

    /**
     * Gets whether grid lines are drawn across the content at the label cells. By default, true.
     * @return Whether grid lines are shown.
     */
    public boolean getShowGridLines() {
        return mShowGridLines;
    }

    /**
     * Sets whether grid lines are drawn across the content at the label cells.
     * @param showGridLines Whether grid lines are shown.
     */
    public void setShowGridLines(boolean showGridLines) {
        mShowGridLines = showGridLines;
        onScaleValueChanged(false);
    }

    /**
     * Gets the live paint of the grid lines; changes to it show on the next redraw.
     * @return The grid line paint.
     */
    public Paint getGridLinePaint() {
        return mGridLinePaint;
    }

    /**
     * Gets the live paint of the tick lines between the labels; changes to it show on the next
     * redraw.
     * @return The tick line paint.
     */
    public Paint getTickLinePaint() {
        return mTickLinePaint;
    }

    /**
     * Gets the color of the label text.
     * @return The label text color.
     */
    public int getTextColor() {
        return mTextPaint.getColor();
    }

    /**
     * Sets the color of the label text.
     * @param textColor The label text color.
     */
    public void setTextColor(int textColor) {
        mTextPaint.setColor(textColor);
        onScaleValueChanged(false);
    }

    /**
     * Gets the size of the label text in pixels. By default, it is 12 * Density.
     * @return The label text size.
     */
    public float getTextSize() {
        return mTextPaint.getTextSize();
    }

    /**
     * Sets the size of the label text in pixels; the label rows are measured again.
     * @param textSize The label text size.
     */
    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        onScaleValueChanged(true);
    }

    Paint getTextPaint() {
        return mTextPaint;
    }

    /**
     * A position or text size change needs the navigator laid out again; other changes only need
     * the grid lines and the labels repainted.
     */
    private void onScaleValueChanged(boolean isSizeChange) {
        // Setters need the navigator and renderers attached first, as these are used without
        // checks.
        if (isSizeChange) {
            // Text size sets the row height in onMeasure, so a repaint alone would not resize the
            // rows.
            mDateTimeRangeNavigator.scheduleUpdate();
        } else {
            mGridLinesRenderer.invalidate();
            (mMajorScaleLabelsRenderer != null ? mMajorScaleLabelsRenderer : mMinorScaleLabelsRenderer).invalidate();
        }
    }
}
