package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base of every segment, the drawn piece of a series (a line piece, a column, a wedge...). The
 * series gives each segment its shared Paint and its colours in ChartSeries.updateColor; the
 * segment sets the paint up for fill or stroke whenever it draws.
 */
public abstract class ChartSegment {

    /**
     * Half the size, in dp, added around a point or line on top of half the stroke width when a
     * touch is tested against it.
     */
    static final float TOUCH_TOLERANCE = 5;

    int mColor;
    int mStrokeColor;
    float mStrokeWidth;
    /**
     * From 0 to 1; the default 1 leaves a colour's own alpha untouched (see applyAlpha).
     */
    float mAlpha = 1;
    /**
     * Animation progress from 0 to 1; segments scale their geometry by it.
     */
    float mAnimationValue = 1;
    /**
     * The series' shared paint, assigned by ChartSeries.updateColor.
     */
    Paint mPaint = new Paint();
    /**
     * The paint handed out to draw with, set up from mPaint on each call; a colour set on it
     * again keeps the segment's alpha.
     */
    private final Paint mDrawPaint = new Paint() {
        @Override
        public void setColor(int color) {
            // super.setColor replaces the paint alpha with the colour's own, so the segment alpha
            // has to be applied after it.
            super.setColor(color);
            applyAlpha(this);
        }
    };
    /**
     * A selected segment draws its colours without the segment alpha.
     */
    boolean isSelected;

    /**
     * Computes the segment's screen geometry from its data.
     */
    public void onLayout() {
    }

    /**
     * Draws the segment.
     */
    public abstract void onDraw(Canvas canvas);

    /**
     * Returns the data point index hit by (x, y), in series-area coordinates, or -1.
     */
    protected int hitTest(float x, float y) {
        // Segments that do no hit test never report a hit.
        return -1;
    }

    /**
     * Returns the series paint, copied to mDrawPaint, set up to fill with the segment's colour.
     */
    protected Paint getFillPaint() {
        // Copying first drops the style, width and colour the previous call left on the shared
        // draw paint.
        mDrawPaint.set(mPaint);
        mDrawPaint.setStyle(Paint.Style.FILL);
        mDrawPaint.setColor(mColor);
        return mDrawPaint;
    }

    /**
     * Returns the series paint, copied to mDrawPaint, set up to stroke with the segment's stroke
     * colour and width.
     */
    protected Paint getStrokePaint() {
        mDrawPaint.set(mPaint);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeWidth(mStrokeWidth);
        mDrawPaint.setColor(mStrokeColor);
        return mDrawPaint;
    }

    /**
     * The segment alpha replaces the colour's own alpha only when the colour is opaque or an alpha
     * was set; a selected segment keeps its colour as it is.
     */
    private void applyAlpha(Paint paint) {
        // A colour of 0 stays fully transparent. A colour with its own alpha keeps it unless the
        // segment alpha differs from 1. For example, an alpha of 0.5 gives (int) 127.5 = 127.
        if (!isSelected && paint.getColor() != 0 && (paint.getAlpha() == 255 || mAlpha != 1)) {
            paint.setAlpha((int) (mAlpha * 255));
        }
    }

    /**
     * Returns the fill colour of the segment.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets the fill colour of the segment.
     */
    public void setColor(int value) {
        mColor = value;
    }

    /**
     * Returns the stroke colour of the segment.
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Sets the stroke colour of the segment.
     */
    public void setStrokeColor(int value) {
        mStrokeColor = value;
    }

    /**
     * Sets the stroke width of the segment.
     */
    public void setStrokeWidth(float value) {
        mStrokeWidth = value;
    }

    /**
     * Returns the opacity of the segment, from 0 to 1.
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Sets the opacity of the segment, from 0 to 1.
     */
    public void setAlpha(float value) {
        mAlpha = value;
    }

    /**
     * True when (px, py) lies near the point (x, y): within half the stroke width plus the touch
     * tolerance on each side.
     */
    static boolean isRectContains(float x, float y, float px, float py, float strokeWidth) {
        // DENSITY turns the dp tolerance into pixels. With a 2 px stroke at density 2 the offset
        // is 1 + 10 = 11 px, so the hit box is 22 px square.
        float offset = strokeWidth / 2 + TOUCH_TOLERANCE * SfChart.DENSITY;
        return px >= x - offset && px <= x + offset && py >= y - offset && py <= y + offset;
    }

    /**
     * True when (x, y) lies inside the rectangle (left, top, right, bottom), edges included.
     */
    boolean isRectContains(float left, float top, float right, float bottom, float x, float y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * True when (x, y) lies near the line from (x1, y1) to (x2, y2): inside the rectangle the line
     * spans, widened by half the stroke width plus the touch tolerance on each side.
     */
    boolean isRectContains(float x1, float y1, float x2, float y2, float x, float y, float strokeWidth) {
        // The box is the line's bounding rectangle. A diagonal line therefore accepts any point in
        // that rectangle, not only points near the line itself.
        float offset = strokeWidth / 2 + TOUCH_TOLERANCE * SfChart.DENSITY;
        return isRectContains(Math.min(x1, x2) - offset, Math.min(y1, y2) - offset,
                Math.max(x1, x2) + offset, Math.max(y1, y2) + offset, x, y);
    }
}
