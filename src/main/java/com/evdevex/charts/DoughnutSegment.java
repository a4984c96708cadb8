/*
 * Draws one ring-shaped slice of a doughnut chart and answers touches on it. setData stores a
 * start angle and a sweep in degrees. onLayout and onDraw both run updatePosition, which sizes the
 * outer square from the series area, applies any explode offset, shrinks mCurrentBounds to the
 * hole and places the tooltip and label anchors. updateSegmentPath builds the ring, scaled by
 * mAnimationValue. Both methods overwrite series.radius, which every segment of the series shares.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

public class DoughnutSegment extends PieSegment
{
    float innerRadius;
    Path segmentPath = new Path();

    public DoughnutSegment()
    {
        mActualBounds = new RectF(0, 0, 0, 0);
        mCurrentBounds = new RectF(mActualBounds);
    }

    public void setData(float startAngle, float endAngle, float yValue)
    {
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        // The sum equals the sweep when the start is zero, and then the sweep is cut by 0.0001
        // degrees, so start 0 with sweep 360 becomes 359.9999.
        if(mStartAngle + mEndAngle == mEndAngle) {
            mEndAngle = (float)(mEndAngle - 0.0001);
        }
        this.yValue = yValue;
    }

    public void onLayout()
    {
        super.onLayout();
        // A NaN value has no slice, and onDraw skips it the same way.
        if(Double.isNaN(yValue))
            return;
        updatePosition();
    }

    void updatePosition()
    {
        float size = Math.min(series.mArea.mAvailableSize.mWidth, series.mArea.mAvailableSize.mHeight);
        size = series.mCircularCoefficient * size;
        float pieRadius = size / 2.0f;
        this.mRadius = pieRadius;
        // A square of side size centred on series.center: centre (200,150) with size 200 gives
        // (100,50)-(300,250).
        mActualBounds.set((2 * series.center.x - size) / 2, (2 * series.center.y - size) / 2,
                (2 * series.center.x - size) / 2 + size, (2 * series.center.y - size) / 2 + size);

        mCurrentBounds.set(mActualBounds.left, mActualBounds.top, mActualBounds.right, mActualBounds.bottom);

        // These are taken before any explode shift, so the tooltip and label anchors use the
        // unexploded centre and add mExplodeRadius instead.
        centerX = mCurrentBounds.centerX();
        centerY = mCurrentBounds.centerY();

        if(series.mExplodeIndex == series.mChartSegments.indexOf(this) || series.mExplodeAll)
        {
            float startAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue;
            float endAngle = mEndAngle * mAnimationValue;
            // Radians of the middle of the animated sweep: start 90 with sweep 60 gives (180+60)/2
            // = 120 degrees.
            float averageAngle = (startAngle * 2 * 0.0174532925f + endAngle * 0.0174532925f) / 2;
            series.explodeBounds(mActualBounds, averageAngle);
            mCurrentBounds = new RectF(mActualBounds);
        }
        innerRadius = ((DoughnutSeries) series).mDoughnutCoefficient * (Math.min(mActualBounds.width(), mActualBounds.height()) / 2);

        // From here mCurrentBounds is the hole's square, centred on the possibly exploded slice;
        // the inner arc and isPointInSegment both rely on that.
        mCurrentBounds.set(mCurrentBounds.centerX() - innerRadius, mCurrentBounds.centerY() - innerRadius,
                mCurrentBounds.centerX() + innerRadius, mCurrentBounds.centerY() + innerRadius);

        centerAngle = (mStartAngle + mEndAngle / 2) * 0.0174532925f;

        series.radius = pieRadius;
        float tooltipRadius = series.radius;
        if(series.mChartSegments.indexOf(this) == series.getExplodeIndex() || series.mExplodeAll)
            tooltipRadius = series.radius + series.mExplodeRadius;

        // The tooltip anchor is offset into series-area coordinates; the label anchor below is
        // not.
        tooltipX = centerX + (float) Math.cos(centerAngle) * tooltipRadius + series.mArea.getSeriesBounds().left;
        tooltipY = centerY + (float) Math.sin(centerAngle) * tooltipRadius + series.mArea.getSeriesBounds().top;

        if(series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside)
            series.radius = (size / 4) + (innerRadius / 2);
        float markerRadius = series.radius;
        if(series.mChartSegments.indexOf(this) == series.getExplodeIndex() || series.mExplodeAll)
            markerRadius = series.radius + series.mExplodeRadius;
        labelX = centerX + (float) Math.cos(centerAngle) * markerRadius;
        labelY = centerY + (float) Math.sin(centerAngle) * markerRadius;
    }

    void updateSegmentPath()
    {
        segmentPath.reset();
        // The start eases from the series start to the segment start, and the sweep grows with
        // mAnimationValue, so at 0 the slice is empty.
        float startAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue;
        float endAngle = mEndAngle * mAnimationValue;

        updatePosition();

        segmentPath.moveTo((float) (mCurrentBounds.centerX() + innerRadius * Math.cos(startAngle * 0.017453292519943295)), (float) (mCurrentBounds.centerY() + innerRadius * Math.sin(startAngle * 0.017453292519943295)));
        // The outer edge runs forward by the sweep. The inner arc then runs back by the same
        // sweep, and the close in onDraw joins it to the outer start.
        this.segmentPath.arcTo(mActualBounds, startAngle, endAngle, true);
        this.segmentPath.arcTo(mCurrentBounds, startAngle + endAngle, -endAngle, false);
    }

    public void onDraw(Canvas canvas)
    {
        if(Double.isNaN(yValue))
            return;
        updateSegmentPath();
        segmentPath.close();
        canvas.drawPath(segmentPath, getFillPaint());
        // The outline is drawn only with a positive width and a non-zero colour.
        if(mStrokeWidth > 0 && mStrokeColor != 0)
            canvas.drawPath(segmentPath, getStrokePaint());
    }
    
    protected int hitTest(float x, float y)
    {
        if(isPointInSegment(mRadius, x, y))
            return series.getChartSegments().indexOf(this);
        else
            return -1;
    }

    boolean isPointInSegment(double radius, double x, double y)
    {
        double degree = 0.0;
        double xPosition = x - mCurrentBounds.centerX();
        double yPosition = y - mCurrentBounds.centerY();
        degree = Math.toDegrees(Math.atan2(yPosition, xPosition));
        if(degree < 0)
            degree = 360.0 + degree;
        // This is the squared distance, compared with squared radii, so no square root is needed.
        double valueRadius = xPosition * xPosition + yPosition * yPosition;
        // The end angle field is the sweep, so the touch angle is taken from the segment's start in
        // the sweep's direction; this holds for negative starts and anticlockwise doughnuts too.
        double fromStart = ((mEndAngle < 0 ? mStartAngle - degree : degree - mStartAngle) % 360 + 360) % 360;
        // With start 300 and sweep 90, a touch at 20 degrees gives 80 and is inside; a touch at 30
        // gives 90 and is outside.
        return valueRadius >= innerRadius * innerRadius && valueRadius <= radius * radius
                && fromStart < Math.abs(mEndAngle);
    }
}
