package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * PieSegment displays a wedge like shape to represent values.
 */
public class PieSegment extends ChartSegment {

    /**
     * Value and tooltip to be displayed in Pie segment.
     */
    float yValue, tooltipX, tooltipY;

    /**
     * Fields storing start and end angle values.
     */
    float mStartAngle;
    float mEndAngle;
    float centerAngle;
    PieSeries series;

    /**
     * Variables for holding PieSeries Center X, Y and Left, Top
     * positions for drawing and calculating this segment.
     */
    float centerX, centerY;
    float mRadius;
    RectF mCurrentBounds;
    RectF mActualBounds;
    float mActualStartAngle, mActualEndAngle;
    float labelX, labelY;

    /**
     * Initialize the new instance of the {@link PieSegment} class.
     */
    public PieSegment() {
    }

    /**
     * Get the start angle of the segment.
     */
    public float getStartAngle() {
        return mStartAngle;
    }

    /**
     * Get the end angle of the segment.
     */
    public float getEndAngle() {
        return mEndAngle;
    }

    /**
     * Get the Y value of the segment.
     */
    public float getYValue() {
        return yValue;
    }

    /**
     * Get the radius of the segment.
     */
    public float getRadius() {
        return mRadius;
    }

    /**
     * Set data to draw the PieSegment.
     */
    public void setData(float startAngle, float endAngle, float yVal) {
        this.mStartAngle = startAngle;
        this.mEndAngle = endAngle;
        this.yValue = yVal;
    }

    @Override
    public void onLayout() {

        int expIndex = series.mExplodeIndex;
        int index = series.mChartSegments.indexOf(this);
        boolean explodeAll = series.mExplodeAll;
        float coefficient = series.mCircularCoefficient;
        // The pie is square. Its side is the smaller available dimension times the circular
        // coefficient, centred on the series center.
        float width = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight) * coefficient;
        mRadius = width / 2;
        float x = (series.center.x * 2 - width) / 2;
        float y = (series.center.y * 2 - width) / 2;
        mActualBounds = new RectF(x, y, x + width, y + width);
        centerX = series.center.x;
        centerY = series.center.y;
        // The centre is taken from a copy of the bounds, so the explode step below can change the
        // actual bounds without touching this centre.
        centerX = (mCurrentBounds = new RectF(mActualBounds)).centerX();
        centerY = mCurrentBounds.centerY();

        // Both angles are converted to radians before explodeBounds; the start angle is also
        // doubled here.
        if (expIndex == index || explodeAll) {
            float startAngle = mStartAngle * 2 * (float) (Math.PI / 180);
            float endAngle = mEndAngle * (float) (Math.PI / 180);
            series.explodeBounds(mActualBounds, (startAngle + endAngle) / 2);
            mCurrentBounds = new RectF(mActualBounds);
        }

        /**
         * Calculate center angle.
         */
        centerAngle = (mStartAngle + mEndAngle / 2) * (float) ((Math.PI) / 180);
        // The series radius is shared state, overwritten by every segment's layout and shrunk
        // below for inside labels.
        series.radius = mRadius;

        float radiusLabel = (index == series.getExplodeIndex())
                || explodeAll ? series.radius + series.mExplodeRadius
                : series.radius;
        float tooltipX = centerX + (radiusLabel * (float) Math.cos(centerAngle)), tooltipY = centerY
                + (radiusLabel * (float) Math.sin(centerAngle));

        RectF axisBounds = series.mArea.getSeriesBounds();
        tooltipX = tooltipX + axisBounds.left;
        tooltipY = tooltipY + axisBounds.top;

        this.tooltipX = tooltipX;
        this.tooltipY = tooltipY;

        /*
         * For Label Position Inside , Radius for label is modified.
         */
        if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            // Inside labels sit at a quarter of the width, which is half the radius.
            series.radius = width / 4;
        }
        /*
         * Label radius includes the explode radius when this segment
         * is exploded. Position is adjusted based on center angle.
         */
        labelX = centerX
                + ((index == series.getExplodeIndex()
                || explodeAll ? series.radius
                + series.mExplodeRadius : series.radius) * (float) Math
                .cos(centerAngle));
        labelY = centerY
                + ((index == series.getExplodeIndex()
                || explodeAll ? series.radius
                + series.mExplodeRadius : series.radius) * (float) Math
                .sin(centerAngle));
    }

    @Override
    public void onDraw(Canvas canvas) {

        // A NaN value or a segment not laid out yet draws nothing.
        if (mCurrentBounds == null || Double.isNaN(yValue))
            return;
        // The animation value scales the wedge about its centre and grows the sweep from the
        // series start angle, so 0 is invisible and 1 is full size.
        float width = mActualBounds.width() * mAnimationValue;
        float height = mActualBounds.height() * mAnimationValue;
        float x = mActualBounds.left + (mActualBounds.width() - width) / 2;
        float y = mActualBounds.top + (mActualBounds.height() - height) / 2;
        mCurrentBounds.set(x, y, x + width, y + height);

        float startAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue;
        // The end angle field is the sweep, so it is passed straight to drawArc.
        float sweepAngle = mEndAngle * mAnimationValue;
        canvas.drawArc(mCurrentBounds, startAngle, sweepAngle, true, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != 0)
            canvas.drawArc(mCurrentBounds, startAngle, sweepAngle, true, getStrokePaint());
    }

    /**
     * Returns the index of this segment when the given point lies inside it, otherwise -1.
     */
    protected int hitTest(float px, float py) {
        if (isPointInPieSegment(mRadius, px, py)) {
            return series.getChartSegments().indexOf(this);
        }

        return -1;
    }

    /**
     * To verify the point is inside the pie segment.
     */
    boolean isPointInPieSegment(double radius, double x, double y) {

        double cx = mCurrentBounds.centerX(), cy = mCurrentBounds.centerY();

        double dx = x - cx;
        double dy = y - cy;
        double distance;
        distance = dx * dx + dy * dy;
        distance = Math.sqrt(distance);
        double angle = getAngle((float) x, (float) y);
        // The end angle field is the sweep, so the touch angle is taken from the segment's start in
        // the sweep's direction; this holds for negative starts and anticlockwise pies too.
        double fromStart = ((mEndAngle < 0 ? mStartAngle - angle : angle - mStartAngle) % 360 + 360) % 360;
        return distance <= radius && fromStart < Math.abs(mEndAngle);
    }

    /**
     * Return the angle value.
     */
    double getAngle(float x, float y) {
        float originX = mCurrentBounds.centerX();
        float originY = mCurrentBounds.centerY();
        double angle = Math.atan2(-(y - originY), x - originX);

        // Screen y grows downward, so the negated atan2 result is mapped to 0..360 degrees
        // clockwise from the positive x axis, matching canvas arc angles.
        angle = (angle < 0) ? Math.abs(angle) : 2 * Math.PI - angle;
        return Math.toDegrees(angle);
    }

}
