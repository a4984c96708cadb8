package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Base style of the chart labels.
 * Supported members
 * <li>text color</li>
 * <li>text size (dp)</li>
 * <li>background color</li>
 * <li>border stroke color and width</li>
 * <li>margins between the text and the border (dp)</li>
 * <li>label format</li>
 */
public class ChartLabelStyle extends ChartStyle {

    Paint textPaint;
    Paint backgroundPaint;
    Paint strokePaint;
    /**
     * Text size in dp; getTextPaint applies it in pixels, so it may be assigned directly.
     */
    float mTextSize = 12;
    /**
     * Space between the text and the label border, in dp.
     */
    float marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Bounds of the text measured last.
     */
    Rect rect = new Rect();
    String labelFormat;
    /**
     * Set by the colour and format setters, so that drawing code applies automatic colours and
     * formats only while the user has not chosen one.
     */
    boolean isTextColorUpdated;
    boolean isBackgroundColorUpdated;
    boolean isLabelFormatUpdated;

    public ChartLabelStyle() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.TRANSPARENT);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(0);
    }

    /**
     * Copies the look of another style; the listener is not copied.
     */
    ChartLabelStyle(ChartLabelStyle source) {
        // Each Paint is duplicated, so changing the copy's colours or widths leaves the source
        // style as it was.
        textPaint = new Paint(source.textPaint);
        backgroundPaint = new Paint(source.backgroundPaint);
        strokePaint = new Paint(source.strokePaint);
        mTextSize = source.mTextSize;
        marginLeft = source.marginLeft;
        marginTop = source.marginTop;
        marginRight = source.marginRight;
        marginBottom = source.marginBottom;
        labelFormat = source.labelFormat;
        isTextColorUpdated = source.isTextColorUpdated;
        isBackgroundColorUpdated = source.isBackgroundColorUpdated;
        isLabelFormatUpdated = source.isLabelFormatUpdated;
    }

    /**
     * Gets the text color.
     */
    public int getTextColor() {
        return textPaint.getColor();
    }

    /**
     * Sets the text color.
     */
    public void setTextColor(int value) {
        isTextColorUpdated = true;
        // The flag is set before the equality check, so choosing the current colour still counts
        // as a user choice and turns off automatic text colours.
        if (textPaint.getColor() == value)
            return;
        textPaint.setColor(value);
        raiseValueChanged("ChartLabelStyle.textColor", false);
    }

    /**
     * Gets the text size, in dp.
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Sets the text size, in dp.
     */
    public void setTextSize(float value) {
        if (mTextSize == value)
            return;
        mTextSize = value;
        raiseValueChanged("ChartLabelStyle.textSize", true);
    }

    /**
     * Gets the background color.
     */
    public int getBackgroundColor() {
        return backgroundPaint.getColor();
    }

    /**
     * Sets the background color.
     */
    public void setBackgroundColor(int value) {
        isBackgroundColorUpdated = true;
        if (backgroundPaint.getColor() == value)
            return;
        backgroundPaint.setColor(value);
        raiseValueChanged("ChartLabelStyle.backgroundColor", false);
    }

    /**
     * Gets the border color.
     */
    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    /**
     * Sets the border color.
     */
    public void setStrokeColor(int value) {
        if (strokePaint.getColor() == value)
            return;
        strokePaint.setColor(value);
        raiseValueChanged("ChartLabelStyle.strokeColor", false);
    }

    /**
     * Gets the border width, in pixels.
     */
    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    /**
     * Sets the border width, in pixels; 0 draws no border.
     */
    public void setStrokeWidth(float value) {
        if (strokePaint.getStrokeWidth() == value)
            return;
        strokePaint.setStrokeWidth(value);
        raiseValueChanged("ChartLabelStyle.strokeWidth", false);
    }

    /**
     * Gets the left margin, in dp.
     */
    public float getMarginLeft() {
        return marginLeft;
    }

    /**
     * Sets the left margin, in dp.
     */
    public void setMarginLeft(float value) {
        if (marginLeft == value)
            return;
        marginLeft = value;
        raiseValueChanged("ChartLabelStyle.marginLeft", true);
    }

    /**
     * Gets the top margin, in dp.
     */
    public float getMarginTop() {
        return marginTop;
    }

    /**
     * Sets the top margin, in dp.
     */
    public void setMarginTop(float value) {
        if (marginTop == value)
            return;
        marginTop = value;
        raiseValueChanged("ChartLabelStyle.marginTop", true);
    }

    /**
     * Gets the right margin, in dp.
     */
    public float getMarginRight() {
        return marginRight;
    }

    /**
     * Sets the right margin, in dp.
     */
    public void setMarginRight(float value) {
        if (marginRight == value)
            return;
        marginRight = value;
        raiseValueChanged("ChartLabelStyle.marginRight", true);
    }

    /**
     * Gets the bottom margin, in dp.
     */
    public float getMarginBottom() {
        return marginBottom;
    }

    /**
     * Sets the bottom margin, in dp.
     */
    public void setMarginBottom(float value) {
        if (marginBottom == value)
            return;
        marginBottom = value;
        raiseValueChanged("ChartLabelStyle.marginBottom", true);
    }

    /**
     * Gets the format pattern of the label values (a DecimalFormat, or a SimpleDateFormat for
     * dates).
     */
    public String getLabelFormat() {
        return labelFormat;
    }

    /**
     * Sets the format pattern of the label values.
     */
    public void setLabelFormat(String value) {
        isLabelFormatUpdated = true;
        // A null-safe comparison: null to null is no change. The flag is set first, so even an
        // unchanged format counts as chosen.
        if (value == null ? labelFormat == null : value.equals(labelFormat))
            return;
        labelFormat = value;
        raiseValueChanged("ChartLabelStyle.labelFormat", true);
    }

    /**
     * The text paint, with the text size applied in pixels.
     */
    Paint getTextPaint() {
        // The size is applied on every call, so a new mTextSize takes effect at the next draw.
        // Example: 12 dp at a density of 2 gives 24 px.
        textPaint.setTextSize(mTextSize * SfChart.DENSITY);
        return textPaint;
    }

    Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    Paint getStrokePaint() {
        return strokePaint;
    }

    /**
     * A background is drawn only when its colour or its border is visible.
     */
    boolean canDraw() {
        // A border counts only when it has both a positive width and some alpha. A coloured border
        // of width 0 alone does not make the label drawable.
        return Color.alpha(backgroundPaint.getColor()) > 0
                || (strokePaint.getStrokeWidth() > 0 && Color.alpha(strokePaint.getColor()) > 0);
    }

    /**
     * Size of the label box: the text plus the margins, in pixels. The text bounds are kept in
     * rect for drawBackground.
     */
    Size measureLabel(String label) {
        float density = SfChart.DENSITY;
        // Margins are stored in dp and converted here. Example: marginLeft 4 at a density of 2.5
        // is 10 px.
        return measureLabel(label, rect, getTextPaint(), marginLeft * density, marginTop * density,
                marginRight * density, marginBottom * density);
    }

    /**
     * Draws the text centred in a label box centred at (x, y).
     */
    void drawLabel(Canvas canvas, String label, float x, float y) {
        float density = SfChart.DENSITY;
        drawLabel(canvas, label, x, y, rect, getTextPaint(), marginLeft * density,
                marginTop * density, marginRight * density, marginBottom * density);
    }

    /**
     * Draws the background and border of the box last measured, centred at (x, y).
     */
    void drawBackground(Canvas canvas, float x, float y) {
        float density = SfChart.DENSITY;
        // This uses rect as left by the last measureLabel or drawLabel, so call it after measuring
        // the same label. Example: 40 px of text with margins of 2 + 2 dp at a density of 2 gives
        // halfWidth (40 + 8) / 2 = 24.
        float halfWidth = (rect.width() + (marginLeft + marginRight) * density) / 2;
        float halfHeight = (rect.height() + (marginTop + marginBottom) * density) / 2;
        canvas.drawRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, backgroundPaint);
        // The border is skipped at width 0, because a stroke Paint of width 0 would still draw a
        // one-pixel hairline.
        if (strokePaint.getStrokeWidth() > 0) {
            canvas.drawRect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight, strokePaint);
        }
    }

    /**
     * Measures a label: rect receives the text bounds, and the result is their size plus the
     * given margins (pixels).
     */
    static Size measureLabel(String label, Rect rect, Paint paint, float marginLeft, float marginTop,
                             float marginRight, float marginBottom) {
        // rect is overwritten, and the instance methods pass the shared field, so each measure
        // replaces the bounds of the previous label.
        getTextBounds(label, paint, rect);
        return new Size(rect.width() + marginLeft + marginRight, rect.height() + marginTop + marginBottom);
    }

    /**
     * Draws a label so that its box (text plus the given margins) is centred at (centerX,
     * centerY); rect receives the text bounds.
     */
    static void drawLabel(Canvas canvas, String label, float centerX, float centerY, Rect rect, Paint paint,
                          float marginLeft, float marginTop, float marginRight, float marginBottom) {
        getTextBounds(label, paint, rect);
        // The text's left edge is the box's left edge plus marginLeft. Example: a centre of 100,
        // text 40 wide and margins of 5 and 5 give a box 50 wide starting at 75, with text at 80.
        float left = centerX - (rect.width() + marginLeft + marginRight) / 2 + marginLeft;
        float top = centerY - (rect.height() + marginTop + marginBottom) / 2 + marginTop;
        drawText(canvas, label, left, top, rect, paint);
    }

    /**
     * Text bounds relative to the first baseline. One line gives its tight bounds; several lines
     * (split at '\n') span the widest line and are spaced by the font spacing.
     */
    static void getTextBounds(String label, Paint paint, Rect rect) {
        // The limit of -1 keeps trailing empty strings, so "a\n" is two lines. An empty label
        // gives one empty line, so lines[0] always exists.
        String[] lines = label.split("\n", -1);
        paint.getTextBounds(lines[0], 0, lines[0].length(), rect);
        if (lines.length > 1) {
            float width = 0;
            for (String line : lines) {
                width = Math.max(width, paint.measureText(line));
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Here the left edge is 0 and the top is the font ascent, which is negative. The
            // bottom is the descent plus one font spacing per extra line. Example: ascent -11,
            // descent 3, spacing 14 and 3 lines give top -11, bottom 31 and height 42.
            rect.set(0, (int) Math.floor(metrics.ascent), (int) Math.ceil(width),
                    (int) Math.ceil(metrics.descent + (lines.length - 1) * paint.getFontSpacing()));
        }
    }

    /**
     * Draws the text whose bounds (from getTextBounds) have their top-left corner at (left, top).
     */
    static void drawText(Canvas canvas, String label, float left, float top, Rect bounds, Paint paint) {
        String[] lines = label.split("\n", -1);
        // Subtracting the bounds moves from the box corner to the first baseline. bounds.top is
        // negative, so y ends up below top.
        float x = left - bounds.left;
        float y = top - bounds.top;
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            // Lines step by the same font spacing that getTextBounds used for the height.
            y += paint.getFontSpacing();
        }
    }
}
