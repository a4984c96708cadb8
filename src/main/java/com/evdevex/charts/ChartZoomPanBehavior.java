/*
 * Turns touch input into changes of each axis's zoom factor and zoom position, then schedules a
 * chart redraw. The zoom factor is the visible fraction of the axis range, with 1 meaning the
 * whole range. The zoom position is where that fraction starts. onTouchEvent feeds the inherited
 * gesture handling and a ScaleGestureDetector: one-finger drags pan through onScroll and
 * translate, pinches reach onScaleDelta and zoom, and a double tap toggles between level 2.5 and a
 * reset. A double-tap-and-drag builds a selection rectangle that onDraw paints and zoom(RectF)
 * applies on release, with canZoom deciding per axis which axes the ZoomMode lets move. Chart
 * listeners hear each step, and the start, delta and scroll listeners can cancel it.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.ZoomMode;
import com.evdevex.charts.utils.ChartMath;

import java.util.Date;

/**
 * provides interactive functions such as zooming and panning to {@link SfChart}.
 *
 * Zooming is the process of magnify the data points in the chart around a particular region.
 * This will help to analyze the trend of the chart in a better way. Panning allows moving across the plotting
 * area of the chart, when the chart is in zoomed state.
 */
public class ChartZoomPanBehavior extends ChartBehavior {
    boolean mZoomingEnabled = true;
    boolean mScrollingEnabled = true;
    boolean mDoubleTapEnabled = true;
    ZoomMode mZoomMode = ZoomMode.XY;
    /**
     * NaN means no limit. Otherwise it caps the zoom level, which is 1 divided by the zoom factor,
     * so a value of 4 keeps the visible fraction at or above 0.25.
     */
    float mMaximumZoomLevel = Float.NaN;
    /**
     * When on, pinching only zooms after onScroll has fired during the same touch.
     */
    boolean mSelectionZoomingEnabled;
    /**
     * Zoom level shared by zoomIn, zoomOut and double tap, where 1 means unzoomed. Pinch and
     * selection zoom do not update it.
     */
    float mCumulativeLevel = 1;
    /**
     * Rectangle that onDraw paints and zoom(RectF) applies. It is in padding-free chart
     * coordinates, kept inside the series bounds, and emptied after each selection zoom ends.
     */
    RectF mSelectionRect = new RectF();
    /**
     * Proposed rectangle handed to the selection delta listener. It is copied into mSelectionRect
     * only if the listener does not cancel.
     */
    RectF mCurrentSelectionRect = new RectF();
    /**
     * Set by every onScroll call and cleared on ACTION_UP.
     */
    boolean mIsScrollActivated;
    /**
     * True from the start of a pinch until touch up. While true, one-finger panning and starting a
     * selection zoom are blocked.
     */
    boolean mIsPinchingActivated;
    /**
     * True while a selection rectangle is being dragged. Double tap zoom and pinch zoom are
     * ignored meanwhile.
     */
    boolean mIsSelectionZoomingActivated;
    /**
     * One Paint reused for both the stroke and the fill of the selection rectangle.
     */
    Paint mRectPaint = new Paint();
    /**
     * mStartX and mStartY hold the padding-adjusted press point and stay fixed for the whole drag.
     * mEndX and mEndY are rewritten on each move to the larger, clipped corner.
     */
    float mStartX;
    float mEndX;
    float mStartY;
    float mEndY;
    float mRectStrokeWidth = 2;
    int mRectFillColor = Color.parseColor("#F6F6F6");
    int mRectStrokeColor = Color.parseColor("#000000");
    PathEffect mRectPathEffect;
    /**
     * Pointer count of the latest touch event, stored before dispatch so onScroll can restrict
     * panning to one finger.
     */
    int pointerCount;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * defines the fill color of selection rect
     * @param color the color
     */
    public void setSelectionRectFillColor(int color) {
        mRectFillColor = color;
    }

    /**
     * defines the stroke color of selection rect
     * @param color the color
     */
    public void setSelectionRectStrokeColor(int color) {
        mRectStrokeColor = color;
    }

    /**
     * defines the path effect{{@link PathEffect}} of selection rect
     * @param rectPathEffect the path effect {@link PathEffect}
     */
    public void setSelectionRectPathEffect(PathEffect rectPathEffect) {
        mRectPathEffect = rectPathEffect;
    }

    /**
     * defines the stroke width of selection rect
     * @param strokeWidth the stroke width
     */
    public void setSelectionRectStrokeWidth(float strokeWidth) {
        mRectStrokeWidth = strokeWidth;
    }

    /** Enables or disables the zooming in chart.
     *
     * @param enable default value is true.
     */
    public void setZoomingEnabled(boolean enable) {
        if(mZoomingEnabled == enable) return;
        mZoomingEnabled = enable;
    }

    /** Enables or disables the scrolling in chart.
     *
     * @param enable default value is true.
     */
    public void setScrollingEnabled(boolean enable) {
        if(mScrollingEnabled == enable) return;
        mScrollingEnabled = enable;
    }
    /** Sets the zooming mode to zooming chart horizontally, vertically or both horizontally and vertically.
     *
     * @param value default is both horizontally and vertically.
     */
    public void setZoomMode(ZoomMode value) {
        if(mZoomMode == value) return;
        mZoomMode = value;
    }

    /** Enables or disables double tapping in chart.
     *
     * @param enable default value is true.
     */
    public void setDoubleTapEnabled(boolean enable) {
        if(mDoubleTapEnabled == enable) return;
        mDoubleTapEnabled = enable;
    }

    /** Enables or disables the selection zooming in chart
     *
     * @param enable default value is false.
     */
    public void setSelectionZoomingEnabled(boolean enable) {
        if(mSelectionZoomingEnabled == enable) return;
        mSelectionZoomingEnabled = enable;
    }

    /** Sets the maximum zoom level to the chart.
     *
     * @param value the maximum zoom level.
     */
    public void setMaximumZoomLevel(float value) {
        if (mMaximumZoomLevel == value) return;
        mMaximumZoomLevel = value;
    }

    /**
     * Must run before the first touch event, because onTouchEvent passes every event to the
     * ScaleGestureDetector created here.
     */
    @Override
    void init() {
        sfChart.isZoomPanEnabled = true;
        super.init();
        scaleGestureDetector = new ScaleGestureDetector(sfChart.getContext(),new ChartZoomPanBehavior.ScaleListener());
    }

    /**
     * returns zooming state of SfChart
     * @return zooming state of SfChart
     */
    public boolean isZoomingEnabled() {
        return mZoomingEnabled;
    }

    /**
     * returns scrolling state of SfChart
     * @return scrolling state of SfChart
     */
    public boolean isScrollingEnabled() {
        return mScrollingEnabled;
    }

    /**
     * returns double tap state of SfChart
     * @return double tap state of SfChart
     */
    public boolean isDoubleTapEnabled() {
        return mDoubleTapEnabled;
    }

    /**
     * returns the supported zooming mode of SfChart
     * @return the supported zooming mode of SfChart
     */
    public ZoomMode getZoomMode() {
        return mZoomMode;
    }

    /**
     * returns the selection zooming state of SfChart
     * @return the selection zooming state of SfChart
     */
    public boolean isSelectionZoomingEnabled() {
        return mSelectionZoomingEnabled;
    }

    /**
     * returns the maximum zoom level of SfChart
     * @return the maximum zoom level of SfChart
     */
    public float getMaximumZoomLevel() {
        return mMaximumZoomLevel;
    }

    /**
     * returns the fill color of selection rect fill color
     * @return the fill color of selection rect fill color
     */
    public int getSelectionRectFillColor() {
        return mRectFillColor;
    }

    /**
     * returns the stroke color of selection rect
     * @return the stroke color of selection rect
     */
    public int getSelectionRectStrokeColor() {
        return mRectStrokeColor;
    }

    /**
     * returns the stroke width of selection rect
     * @return the stroke width of selection rect
     */
    public float getSelectionRectStrokeWidth() {
        return mRectStrokeWidth;
    }

    /**
     * returns the pathEffect of selection rect
     * @return the pathEffect of selection rect
     */
    public PathEffect getSelectionRectPathEffect() {
        return mRectPathEffect;
    }

    /**
     * Pans every axis by the drag distance, scaled down by the zoom level so content follows the
     * finger. sfChart.handled ends up true only if at least one axis position moved.
     */
    @Override
    protected void onScroll(float velocityX, float velocityY, float distanceX, float distanceY) {
        // Panning is skipped during a pinch, with more than one finger down, or while the
        // trackball is active.
        if (!mIsPinchingActivated && pointerCount == 1 && !sfChart.mTrackballActive) {
            sfChart.handled = false;
                if (mScrollingEnabled) {
                    for (ChartAxis axis : sfChart.mAxes) {
                        axis.isScrolling = true;
                        // The last argument is the zoom level, 1 divided by the factor and never
                        // below 1. Factor 0.5 gives level 2, so a 40 px drag on a 400 px plot
                        // moves the position by 0.05.
                        if (translate(axis,distanceX, distanceY, Math.max(1 / ChartMath.minMax(axis.mZoomFactor,0,1),1))) {
                            sfChart.handled = true;
                        }
                    }
                    sfChart.scheduleUpdateArea();
                }
        }
        // Set even when panning is skipped, which is what lets onScaleDelta zoom when selection
        // zooming is on.
        mIsScrollActivated = true;
    }

    @Override
    protected void onTouchDown(float x, float y) {
        sfChart.isTouchDown = true;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        sfChart.isTouchDown = false;
        // Clearing the pinch flag here lets the next one-finger drag pan again.
        mIsPinchingActivated = false;
    }

    /**
     * Toggles the zoom. If any axis is zoomed in, every zoomable axis resets; otherwise each
     * zoomable axis zooms to level 2.5 about the tapped point. x and y are raw view coordinates,
     * so both the bounds test and the offsets below remove padding first.
     */
    @Override
    protected void onDoubleTap(float x, float y) {
        if(mDoubleTapEnabled && !mIsSelectionZoomingActivated && sfChart.getSeriesBounds().contains(x-sfChart.getPaddingLeft(),y-sfChart.getPaddingTop())) {
            // Make the point relative to the plot's top-left corner so getOrigin can turn it into
            // a fraction of the width or height.
            x = x - sfChart.getSeriesBounds().left - sfChart.getPaddingLeft();
            y = y - sfChart.getSeriesBounds().top - sfChart.getPaddingTop();
            float width = sfChart.getSeriesBounds().width();
            float height = sfChart.getSeriesBounds().height();
            float origin;
            // canReset checks every axis, but both branches change only axes that canZoom allows.
            if (canReset()) {
                for (ChartAxis axis : sfChart.mAxes) {
                    if (canZoom(axis)) {
                        float previousFactor = axis.mZoomFactor;
                        float previousPosition = axis.mZoomPosition;
                        axis.mZoomPosition = 0;
                        axis.mZoomFactor = 1;
                        raiseResetZoomEvent(axis,previousFactor,previousPosition);
                        mCumulativeLevel = 1;
                    }
                }
            } else {
                for (ChartAxis axis : sfChart.mAxes) {
                    if (canZoom(axis)) {
                        origin = getOrigin(x, y, width, height, axis);
                        // Starting from factor 1, position 0 and origin 0.2, the factor becomes
                        // 0.4 and the position 0.12. The visible span 0.12 to 0.52 still shows the
                        // tapped value 0.2 at the same fraction of the plot.
                        zoom(2.5f, origin, axis);
                        mCumulativeLevel = 2.5f;
                    }
                }
            }
            isDoubleTapActivated = false;
            mIsSelectionZoomingActivated = false;
            sfChart.scheduleUpdateArea();
        }
    }

    /**
     * True when at least one axis shows less than its full range; false for an empty axis list.
     */
    private boolean canReset() {
        for (ChartAxis axis : sfChart.mAxes)
            if (axis.mZoomFactor < 1)
                return true;
        return false;
    }

    /**
     * Only records that a pinch is in progress; the zoom itself happens in onScaleDelta.
     */
    protected void onScaleStart(float x, float y,float scaleFactor) {
        mIsPinchingActivated = true;
    }

    /**
     * Applies one pinch step. scaleFactor is the detector's change since the last handled step, so
     * it is multiplied by the axis's current level to get the new absolute level passed to zoom.
     */
    protected void onScaleDelta(float x, float y,float scaleFactor) {
        // Pinch is ignored while a selection rectangle is active. When selection zooming is
        // enabled, it also needs mIsScrollActivated from an earlier onScroll in this touch.
        if (mZoomingEnabled && !mIsSelectionZoomingActivated && (!mSelectionZoomingEnabled || mIsScrollActivated)) {
            float width = sfChart.getSeriesBounds().width();
            float height = sfChart.getSeriesBounds().height();
            // The focus is a raw touch: made plot-relative, as in onDoubleTap.
            x = x - sfChart.getSeriesBounds().left - sfChart.getPaddingLeft();
            y = y - sfChart.getSeriesBounds().top - sfChart.getPaddingTop();
            for (ChartAxis axis : sfChart.mAxes) {
                // canScale is false for an axis whose zoom start listener cancelled this pinch.
                if (axis.canScale) {
                    if (canZoom(axis)) {
                        // Factor 0.5 is level 2, and a step of 1.1 gives level 2.2, which zoom
                        // turns into a factor of 1/2.2, about 0.455.
                        float axisScaleFactor = Math.max(1 / ChartMath.minMax(axis.mZoomFactor, 0, 1), 1) * scaleFactor;
                        // The negated test also catches a NaN level and replaces it with the
                        // maximum.
                        if (!Float.isNaN(mMaximumZoomLevel) && !(axisScaleFactor <= mMaximumZoomLevel))
                            axisScaleFactor = mMaximumZoomLevel;

                        float origin = getOrigin(x, y, width, height, axis);
                        // The listener sees the proposed factor and position and can veto this
                        // step for this axis only.
                        if (raiseZoomDeltaEvent(axisScaleFactor, origin, axis)) {
                            zoom(axisScaleFactor, origin, axis);
                        }
                    }
                }
            }
            mIsPinchingActivated = true;
            isDoubleTapActivated = false;
            sfChart.scheduleUpdateArea();
        }
    }

    /**
     * Returns the fraction along the axis under the plot-relative point, from 0 at the axis start
     * to 1 at its end, after removing the axis plot offset. Screen y grows downward, so a normal
     * vertical axis uses 1 minus the fraction. For x 100 on a 400 px plot with offset 0, a normal
     * horizontal axis gets 0.25 and an inversed one 0.75.
     */
    private float getOrigin(float x, float y, float width, float height, ChartAxis axis) {
        float origin;
        if (axis.mOrientation == Orientation.Horizontal) {
            origin = axis.isInversed() ? 1 - ((x - axis.mPlotOffset) / width) : ((x - axis.mPlotOffset) / width);
        } else {
            origin = axis.isInversed() ? ((y - axis.mPlotOffset) / height) : (1 - ((y - axis.mPlotOffset) / height));
        }
        return origin;
    }

    /**
     * Raises the zoom end event for every axis, including ones whose start was cancelled.
     */
    protected void onScaleEnd(float x, float y,float scaleFactor) {
        for (ChartAxis axis : sfChart.mAxes)
            raiseChartZoomEndEvent(axis);
    }

    /**
     * Holding after a double tap starts a selection rectangle when selection zooming is on and no
     * pinch is running. The point is stored without padding, matching series bounds coordinates.
     */
    @Override
    void onDoubleTapDown(float x, float y) {
        super.onDoubleTapDown(x, y);
        if (mSelectionZoomingEnabled && !mIsPinchingActivated) {
            mIsSelectionZoomingActivated = true;
            mStartX = x - sfChart.getPaddingLeft();
            mStartY = y - sfChart.getPaddingTop();
            onSelectionZoomStart(mStartX,mStartY);

        }
    }

    /**
     * Ignores touches until the chart has a primary or secondary axis. pointerCount is set first
     * so the inherited dispatch and onScroll see this event's count.
     */
    @Override
    protected void onTouchEvent(MotionEvent motionEvent) {
        if(sfChart.mPrimaryAxis != null || sfChart.mSecondaryAxis != null) {
            pointerCount = motionEvent.getPointerCount();
            super.onTouchEvent(motionEvent);
            // Fed after the inherited handling, so one-finger callbacks from the same event run
            // before any pinch callback.
            scaleGestureDetector.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && mIsSelectionZoomingActivated) {
                sfChart.handled = true;
                onSelectionZoomDelta(motionEvent.getX(),motionEvent.getY());
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if(mSelectionZoomingEnabled) {
                    if (mIsSelectionZoomingActivated) {
                        // A selection wider or taller than 20 px zooms to the rectangle. A smaller
                        // one is treated as a double tap, so a double-tap-down without a drag
                        // still toggles zoom. The flag is cleared first so the guard in
                        // onDoubleTap lets the call through.
                        if ((mSelectionRect.width() > 20) || (mSelectionRect.height() > 20))
                            onSelectionZoomEnd();
                        else {
                            mIsSelectionZoomingActivated = false;
                            onDoubleTap(motionEvent.getX(), motionEvent.getY());
                        }
                    }
                }
                // Release ends the window in which a pinch may zoom under selection zooming.
                mIsScrollActivated = false;
            }
        }
    }

    void onSelectionZoomStart(float x,float y) {
        // The rectangle starts as a zero-size rect at the press point.
        mSelectionRect.set(x,y,x,y);
        raiseSelectionZoomStartEvent(mSelectionRect);
    }

    /**
     * Builds the rectangle from the fixed press point and the current padding-adjusted pointer. It
     * is ordered so left and top are the smaller values, then clipped to the series bounds. A
     * press at (200,100) with the pointer at (150,180) gives left 150, top 100, right 200 and
     * bottom 180.
     */
    void onSelectionZoomDelta(float x, float y) {
        float startX = mStartX;
        float startY = mStartY;
        mEndX = x - sfChart.getPaddingLeft();
        mEndY = y - sfChart.getPaddingTop();
        if(startX > mEndX) {
            startX = mEndX;
            mEndX = mStartX;
        }
        if(startY > mEndY) {
            startY = mEndY;
            mEndY = mStartY;
        }

        if(sfChart.getSeriesBounds().left > startX)
            startX = sfChart.getSeriesBounds().left;
        if(sfChart.getSeriesBounds().top > startY)
            startY = sfChart.getSeriesBounds().top;
        if(sfChart.getSeriesBounds().right < mEndX)
            mEndX = sfChart.getSeriesBounds().right;
        if(sfChart.getSeriesBounds().bottom < mEndY)
            mEndY = sfChart.getSeriesBounds().bottom;

        mCurrentSelectionRect.set(startX,startY,mEndX,mEndY);
        // raiseSelectionZoomDeltaEvent returns true when the listener cancels, so in that case the
        // drawn rectangle keeps its previous size.
        if(!raiseSelectionZoomDeltaEvent(mCurrentSelectionRect)) {
            mSelectionRect.set(startX,startY,mEndX,mEndY);
            invalidate();
        }
    }

    /**
     * Applies the rectangle only while a selection is active and chart state exists. It then
     * raises the end event with the final rectangle before emptying it, so onDraw stops painting
     * it once invalidated.
     */
    private void onSelectionZoomEnd() {
        if(mIsSelectionZoomingActivated) {
            if(sfChart != null && sfChart.mSeriesClipRect != null && sfChart.mAxes != null) {
                zoom(mSelectionRect);
                isDoubleTapActivated = false;
                mIsSelectionZoomingActivated = false;
            }
        }
        raiseSelectionZoomEndEvent(mSelectionRect);
        mSelectionRect.set(0, 0, 0, 0);
        invalidate();
    }
    /**
     * Bridges ScaleGestureDetector callbacks to onScaleStart, onScaleDelta and onScaleEnd, and
     * raises the per-axis zoom start events.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false makes the detector ignore the rest of this pinch, so no zoom happens
            // while the trackball is active.
            if (sfChart.mTrackballActive)
                return false;
            onScaleStart(detector.getFocusX(),detector.getFocusY(),detector.getScaleFactor());
            sfChart.handled = true;
           // Each start listener may cancel, which sets that axis's canScale to false until the
           // pinch ends.
           for (ChartAxis axis : sfChart.mAxes)
               raiseChartZoomStartEvent(axis);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(mIsPinchingActivated) {
                sfChart.handled = true;
                onScaleDelta(detector.getFocusX(),detector.getFocusY(),detector.getScaleFactor());
                // Returning true makes the detector measure the next scale factor from this event,
                // which onScaleDelta relies on.
                return true;
            }
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if(mIsPinchingActivated)
                ChartZoomPanBehavior.this.onScaleEnd(detector.getFocusX(),detector.getFocusY(),detector.getScaleFactor());
            // canScale is restored for all axes, so a cancelled start only affects the current
            // pinch.
            for (ChartAxis axis : sfChart.mAxes)
                    axis.canScale = true;
        }
    }

    /**
     * Shifts the axis position by the drag distance, taken as a fraction of the plot size and
     * divided by zoomFactor. The result is clamped to between 0 and 1 minus the axis factor, so
     * the window stays within the range. Screen y grows downward, so a normal vertical axis
     * subtracts the offset. Returns true whenever the clamped position differs from the current
     * one, including when the scroll listener cancels the move.
     */
    private final boolean translate(ChartAxis axis,double dx, double dy, double zoomFactor) {
        float newZoomPosition;
        double newPos;
        double offset;
        if (axis.mOrientation == Orientation.Horizontal) {
            offset = dx / sfChart.getSeriesBounds().width() / zoomFactor;
            newPos = axis.isInversed() ? axis.mZoomPosition - offset : axis.mZoomPosition + offset;
            // With factor 0.5, the position can move only between 0 and 0.5.
            newZoomPosition = (float) ChartMath.minMax(newPos, 0, 1 - axis.mZoomFactor);
        } else {
            offset = dy / sfChart.getSeriesBounds().height() / zoomFactor;
            newPos = axis.isInversed() ? axis.mZoomPosition + offset : axis.mZoomPosition - offset;
            newZoomPosition = (float) ChartMath.minMax(newPos, 0, 1 - axis.mZoomFactor);
        }

        if (newZoomPosition != axis.mZoomPosition) {
            if (raiseScrollEvent(axis,newZoomPosition))
                axis.mZoomPosition = newZoomPosition;
            return true;
        }
        return false;
    }

    /** Zooms or Unzooms the chart by giving scale and origin values.
     *
     * @param scaleFactor
     * @param origin
     * @param axis
     */
    public boolean zoom(float scaleFactor, float origin, ChartAxis axis) {
        // scaleFactor is an absolute zoom level. The new factor is 1/scaleFactor clipped to 0..1,
        // and level 1 restores the full range at position 0. The position moves so the value at
        // fraction origin of the visible span stays at that fraction. Returns true only if the
        // axis changed.
        if (axis != null) {
            float newZoomFactor;
            float newZoomPosition;
            if (scaleFactor == 1) {
                newZoomPosition = 0;
                newZoomFactor = 1;
            } else {
                newZoomFactor = ChartMath.minMax(1 / scaleFactor, 0, 1);
                // From factor 0.4 and position 0.12, level 1.25 with origin 0.2 gives factor 0.8
                // and position 0.12 + (0.4 - 0.8) * 0.2 = 0.04.
                newZoomPosition = axis.mZoomPosition + (axis.mZoomFactor - newZoomFactor) * origin;
            }
            if (axis.mZoomPosition != newZoomPosition || axis.mZoomFactor != newZoomFactor) {
                axis.mZoomPosition = newZoomPosition;
                // Keeps the window inside the range by shrinking the factor: position 0.6 with
                // factor 0.5 stores factor 0.4.
                axis.mZoomFactor = newZoomPosition + newZoomFactor > 1 ? 1 - newZoomPosition : newZoomFactor;
                return true;
            }
        }
        return  false;
    }

    /**
     * Computes the same proposed factor and position as zoom(float, float, ChartAxis) without
     * applying them. The zoom delta listener sees them next to the current values. Returns false
     * only when a listener cancels; with no listener it returns true.
     */
    public boolean raiseZoomDeltaEvent(float scaleFactor,float origin,ChartAxis chartAxis) {
        float newZoomFactor;
        float newZoomPosition;
        if(scaleFactor == 1) {
            newZoomPosition = 0;
            newZoomFactor = 1;
        } else {
            newZoomFactor = ChartMath.minMax(1/scaleFactor , 0, 1);
            newZoomPosition = chartAxis.mZoomPosition + (chartAxis.mZoomFactor - newZoomFactor) * origin;
        }
        if(newZoomPosition + newZoomFactor > 1)
            newZoomFactor = 1 - newZoomPosition;
            if(sfChart.onZoomDeltaListener != null) {
                ChartZoomDeltaEvent zoomDeltaEvent = new ChartZoomDeltaEvent();
                zoomDeltaEvent.chartAxis = chartAxis;
                zoomDeltaEvent.previousZoomPosition = chartAxis.mZoomPosition;
                zoomDeltaEvent.previousZoomFactor = chartAxis.mZoomFactor;
                zoomDeltaEvent.currentZoomFactor = newZoomFactor;
                zoomDeltaEvent.currentZoomPosition = newZoomPosition;
                sfChart.onZoomDeltaListener.OnZoomDeltaListener(sfChart,zoomDeltaEvent);
                return !zoomDeltaEvent.isCancel();
            }
        return true;
    }

    /**
     * Unlike double tap, this resets every axis, including ones the zoom mode leaves alone, and
     * raises a reset event for each.
     */
    public void reset() {
        for (ChartAxis axis : sfChart.mAxes) {
            float previousFactor = axis.mZoomFactor;
            float previousPosition = axis.mZoomPosition;
            axis.mZoomPosition = 0;
            axis.mZoomFactor = 1;
            raiseResetZoomEvent(axis,previousFactor,previousPosition);
        }
        mCumulativeLevel = 1;
        sfChart.scheduleUpdateArea();
    }

    public void zoomIn() {
        // The level only grows while the first axis position is below 1, up to the maximum zoom
        // level, and it is shared by every axis. The zoom is centred at origin 0.5.
        if (sfChart.mAxes.size() > 0 && sfChart.mAxes.get(0).mZoomPosition < 1)
            mCumulativeLevel += 0.25f;
        if (!Float.isNaN(mMaximumZoomLevel) && !(mCumulativeLevel <= mMaximumZoomLevel))
            mCumulativeLevel = mMaximumZoomLevel;
        // Level 1.25 gives factor 0.8. From factor 1 and position 0, the position becomes 0.1,
        // leaving 0.1 to 0.9 visible.
        for (ChartAxis axis : sfChart.mAxes) {
            if (axis != null) {
                if (canZoom(axis)) {
                    zoom(mCumulativeLevel, 0.5f, axis);
                }
            }
        }
        sfChart.scheduleUpdateArea();
    }

    public void zoomOut() {
        // The level is decremented only while zoomed in (the first axis may be one the zoom mode
        // leaves alone). The zoom is centred at origin 0.5.
        if (mCumulativeLevel > 1)
            mCumulativeLevel -= 0.25f;
        // Once the level is back at 1, zoom resets each axis to factor 1 and position 0 instead of
        // re-centring.
        for (ChartAxis axis : sfChart.mAxes) {
            if (axis != null) {
                if (canZoom(axis)) {
                    zoom(mCumulativeLevel, 0.5f, axis);
                }
            }
        }
        sfChart.scheduleUpdateArea();
    }

    /** Zooms the chart by given factor.
     *
     * @param factor
     */
    public void zoom(float factor) {
        // Here factor is the visible fraction, not a level. It is written only to zoomable axes
        // whose current factor lies between 0.1 and 1. The window then starts at position 0.5
        // whatever the factor, and no listener is raised.
        for (ChartAxis axis : sfChart.mAxes) {
            if (canZoom(axis)) {
                if (axis.mZoomFactor <= 1 && axis.mZoomFactor >= 0.1) {
                    axis.mZoomFactor = factor;
                    axis.mZoomPosition = 0.5f;
                }
            }
        }
        sfChart.scheduleUpdateArea();
    }
    /** Zooms the chart in specified area.
     *
     * @param rect
     */
    public void zoom(RectF rect) {
        // Maps the selection rectangle, in the same coordinates as getSeriesBounds, onto each
        // axis. The new factor is the rectangle's share of the plot width or height times the
        // current factor, capped by the maximum level. The new position adds the rectangle's
        // offset within the plot, scaled by the current factor, to the current position.
        for (ChartAxis axis : sfChart.mAxes) {
            if (axis != null) {
                float factor = 0;
                float offsetDifference;
                float newZoomFactor;
                float newZoomPosition;
                float previousFactor = axis.mZoomFactor;
                float previousPosition = axis.mZoomPosition;
                // With a transposed first series, a horizontal axis is held at factor 1 in mode X
                // and a vertical one in mode Y. Otherwise the pairing is reversed, matching
                // canZoom.
                if (axis.mRegisteredSeries.size()>0 && axis.mRegisteredSeries.get(0) != null && axis.mRegisteredSeries.get(0).isActualTransposed()) {
                    if (axis.mOrientation == Orientation.Horizontal) {
                        factor = rect.width() / sfChart.getSeriesBounds().width();
                        newZoomFactor = factor * previousFactor;
                        // The cap compares levels: with a maximum of 4, a factor below 0.25
                        // becomes 0.25.
                        if (!Float.isNaN(mMaximumZoomLevel) && !(1 / newZoomFactor <= mMaximumZoomLevel))
                            newZoomFactor = 1 / mMaximumZoomLevel;
                        axis.mZoomFactor = (mZoomMode == ZoomMode.X) ? 1 : newZoomFactor;
                        // The position is only recomputed when the computed factor differs from
                        // the previous one.
                        if(newZoomFactor != previousFactor){
                            newZoomPosition = 0;
                            if (mZoomMode != ZoomMode.X) {
                                offsetDifference = rect.left - sfChart.getSeriesBounds().left;
                                offsetDifference += axis.isInversed() ? rect.width() : 0;
                                newZoomPosition = previousPosition + Math.abs(offsetDifference / sfChart.getSeriesBounds().width()) * previousFactor;
                            }
                            newZoomPosition = axis.isInversed() ? 1 - newZoomPosition : newZoomPosition;
                            axis.mZoomPosition = newZoomPosition;
                        }
                    } else {
                        factor = rect.height() / sfChart.getSeriesBounds().height();
                        newZoomFactor = factor * previousFactor;
                        if (!Float.isNaN(mMaximumZoomLevel) && !(1 / newZoomFactor <= mMaximumZoomLevel))
                            newZoomFactor = 1 / mMaximumZoomLevel;
                        axis.mZoomFactor = (mZoomMode == ZoomMode.Y) ? 1 : newZoomFactor;
                        if(newZoomFactor != previousFactor) {
                            newZoomPosition = 0;
                            if (mZoomMode != ZoomMode.Y) {
                                offsetDifference = axis.isInversed() ? 0 : rect.height();
                                offsetDifference += rect.top - sfChart.getSeriesBounds().top;
                                newZoomPosition = previousPosition + (1 - Math.abs(offsetDifference / sfChart.getSeriesBounds().height())) * previousFactor;
                            }
                            newZoomPosition = axis.isInversed() ? 1 - newZoomPosition : newZoomPosition;
                            axis.mZoomPosition = newZoomPosition;
                        }
                    }
                } else {
                    if (axis.mOrientation == Orientation.Horizontal) {
                        factor = rect.width() / sfChart.getSeriesBounds().width();
                        newZoomFactor = factor * previousFactor;
                        if (!Float.isNaN(mMaximumZoomLevel) && !(1 / newZoomFactor <= mMaximumZoomLevel))
                            newZoomFactor = 1 / mMaximumZoomLevel;
                        axis.mZoomFactor = (mZoomMode == ZoomMode.Y) ? 1 : newZoomFactor;
                        if(newZoomFactor != previousFactor) {
                            newZoomPosition = 0;
                            if (mZoomMode != ZoomMode.Y) {
                                offsetDifference = rect.left - sfChart.getSeriesBounds().left;
                                offsetDifference += axis.isInversed() ? rect.width() : 0;
                                // With plot left 0 and width 400, a rect at left 100 and width
                                // 100, starting from factor 1 and position 0, gives factor 0.25
                                // and position 0.25, showing 0.25 to 0.5.
                                newZoomPosition = previousPosition + Math.abs(offsetDifference / sfChart.getSeriesBounds().width()) * previousFactor;
                            }
                            newZoomPosition = axis.isInversed() ? 1 - newZoomPosition : newZoomPosition;
                            axis.mZoomPosition = newZoomPosition;
                        }
                    } else {
                        factor = rect.height() / sfChart.getSeriesBounds().height();
                        newZoomFactor = factor * previousFactor;
                        if (!Float.isNaN(mMaximumZoomLevel) && !(1 / newZoomFactor <= mMaximumZoomLevel))
                            newZoomFactor = 1 / mMaximumZoomLevel;
                        axis.mZoomFactor = (mZoomMode == ZoomMode.X) ? 1 : newZoomFactor;
                        if(newZoomFactor != previousFactor) {
                            newZoomPosition = 0;
                            if (mZoomMode != ZoomMode.X) {
                                // For a vertical axis, the offset is the rectangle's bottom
                                // measured from the plot top, and 1 minus its fraction gives the
                                // start measured from the axis bottom. With height 400, a rect at
                                // top 100 and height 100 gives offset 200, position 0.5 and factor
                                // 0.25.
                                offsetDifference = axis.isInversed() ? 0 : rect.height();
                                offsetDifference += rect.top - sfChart.getSeriesBounds().top;
                                newZoomPosition = previousPosition + (1 - Math.abs(offsetDifference / sfChart.getSeriesBounds().height())) * previousFactor;
                            }
                            newZoomPosition = axis.isInversed() ? 1 - newZoomPosition : newZoomPosition;
                            axis.mZoomPosition = newZoomPosition;
                        }
                    }
                }
            }
        }
        sfChart.scheduleUpdateArea();
    }

    /** Zooms the chart by giving zoom position and zoom factor to the specified axis.
     *
     * @param axis
     * @param zoomPosition
     * @param zoomFactor
     */
    public void zoomToFactor(ChartAxis axis,float zoomPosition,float zoomFactor) {
       // Sets both values directly, without clamping or listeners. Skipped when nothing changes or
       // the zoom mode excludes the axis.
       if(sfChart != null && axis != null  && !(axis.mZoomFactor == zoomFactor && axis.mZoomPosition == zoomPosition) && canZoom(axis)) {
           axis.mZoomFactor = zoomFactor;
           axis.mZoomPosition = zoomPosition;
           sfChart.scheduleUpdateArea();
       }
    }

    /** Zooms the chart by given range in specified axis.
     *
     * @param axis
     * @param start
     * @param end
     */
    public void zoomByRange(ChartAxis axis,double start,double end) {
        // Converts a value range into a position and factor relative to the axis's actual range,
        // after swapping reversed bounds. A range of 0 to 100 with start 20 and end 60 gives
        // position 0.2 and factor 0.4.
        if(sfChart != null && axis != null && canZoom(axis)) {
            if(start > end) {
                double temp = start;
                start = end;
                end = temp;
            }
            axis.mZoomPosition = (float) ((start - axis.mActualRange.getStart()) / axis.mActualRange.getDelta());
            axis.mZoomFactor = (float) ((end - start) / axis.mActualRange.getDelta());
            sfChart.scheduleUpdateArea();
        }
    }

    /** Zooms the chart in specified DateTime range.
     *
     * @param axis
     * @param start
     * @param end
     */
    public void zoomByRange(DateTimeAxis axis,Date start,Date end) {
        // Dates become epoch milliseconds via getTime before delegating; a null date throws.
        zoomByRange(axis,start.getTime(),end.getTime());
    }

    /**
     * Without a transposed first series, a vertical axis is zoomable in modes Y and XY and a
     * horizontal one in modes X and XY. A transposed first series swaps the pairing, and an axis
     * with no registered series uses the untransposed rule.
     */
    private boolean canZoom(ChartAxis axis) {
        if(axis.mRegisteredSeries.size()>0 && axis.mRegisteredSeries.get(0) != null && axis.mRegisteredSeries.get(0).isActualTransposed()) {
            if(!(axis.getOrientation() == Orientation.Horizontal && mZoomMode == ZoomMode.Y) && !(axis.getOrientation() == Orientation.Horizontal && mZoomMode == ZoomMode.XY) &&
                    !(axis.getOrientation() == Orientation.Vertical && mZoomMode == ZoomMode.X) && !(axis.getOrientation() == Orientation.Vertical && mZoomMode == ZoomMode.XY))
                return false;
        } else {
            if (!(axis.getOrientation() == Orientation.Vertical && mZoomMode == ZoomMode.Y) && !(axis.getOrientation() == Orientation.Vertical && mZoomMode == ZoomMode.XY) &&
                    !(axis.getOrientation() == Orientation.Horizontal && mZoomMode == ZoomMode.X) && !(axis.getOrientation() == Orientation.Horizontal && mZoomMode == ZoomMode.XY))
                return false;
        }
        return true;
    }

    /**
     * Reports the current factor and position. A cancel clears canScale, so onScaleDelta skips
     * this axis for the rest of the pinch; with no listener, canScale is left unchanged.
     */
    private void raiseChartZoomStartEvent(ChartAxis chartAxis) {
        if(sfChart.onZoomStartListener != null) {
            ChartZoomStartEvent zoomStartEvent = new ChartZoomStartEvent();
            zoomStartEvent.chartAxis = chartAxis;
            zoomStartEvent.currentZoomFactor = chartAxis.mZoomFactor;
            zoomStartEvent.currentZoomPosition = chartAxis.mZoomPosition;
            sfChart.onZoomStartListener.OnZoomStartListener(sfChart,zoomStartEvent);
            chartAxis.canScale = !zoomStartEvent.isCancel();
        }
    }
    private void raiseChartZoomEndEvent(ChartAxis chartAxis) {
        if(sfChart.onZoomEndListener != null) {
            ChartZoomEvent zoomEndEvent = new ChartZoomEvent();
            zoomEndEvent.chartAxis = chartAxis;
            zoomEndEvent.currentZoomFactor = chartAxis.mZoomFactor;
            zoomEndEvent.currentZoomPosition = chartAxis.mZoomPosition;
            sfChart.onZoomEndListener.OnZoomEndListener(sfChart,zoomEndEvent);
        }
    }
    private void raiseResetZoomEvent(ChartAxis chartAxis,float previousZoomFactor,float previousZoomPosition) {
        if(sfChart.onResetZoomListener != null) {
            ChartResetZoomEvent resetZoomEvent = new ChartResetZoomEvent();
            resetZoomEvent.chartAxis = chartAxis;
            resetZoomEvent.previousZoomFactor = previousZoomFactor;
            resetZoomEvent.previousZoomPosition = previousZoomPosition;
            sfChart.onResetZoomListener.OnResetZoomListener(sfChart,resetZoomEvent);
        }
    }
    /**
     * Returns false only when the listener cancels, and the caller then keeps the old position.
     */
    private boolean raiseScrollEvent(ChartAxis chartAxis,float zoomPosition) {
        if(sfChart.onScrollListener != null) {
            ChartScrollEvent scrollEvent = new ChartScrollEvent();
            scrollEvent.chartAxis = chartAxis;
            scrollEvent.zoomPosition = zoomPosition;
            sfChart.onScrollListener.OnScrollListener(sfChart,scrollEvent);
            return !scrollEvent.isCancel();
        }
        return true;
    }
    private void raiseSelectionZoomStartEvent(RectF rectF) {
        if(sfChart.onSelectionZoomStartListener != null) {
            ChartSelectionZoomEvent startEvent = new ChartSelectionZoomEvent();
            startEvent.zoomRect = rectF;
            sfChart.onSelectionZoomStartListener.onSelectionZoomStartListener(sfChart,startEvent);
        }
    }
    /**
     * Unlike the other raisers, this returns true on cancel, and false when there is no listener.
     */
    private boolean raiseSelectionZoomDeltaEvent(RectF rectF) {
        if(sfChart.onSelectionZoomDeltaListener != null) {
            ChartSelectionZoomDeltaEvent selectionZoomDeltaEvent = new ChartSelectionZoomDeltaEvent();
            selectionZoomDeltaEvent.zoomRect = rectF;
            sfChart.onSelectionZoomDeltaListener.OnSelectionZoomDeltaListener(sfChart, selectionZoomDeltaEvent);
            return selectionZoomDeltaEvent.isCancel();
        }
            return false;
    }

    private void raiseSelectionZoomEndEvent(RectF rectF) {
        if(sfChart.onSelectionZoomEndListener != null) {
            ChartSelectionZoomEvent selectionZoomEndEvent = new ChartSelectionZoomEvent();
            selectionZoomEndEvent.zoomRect = rectF;
            sfChart.onSelectionZoomEndListener.OnSelectionZoomEndListener(sfChart, selectionZoomEndEvent);
        }
    }

    /**
     * Both paint getters reconfigure the same Paint, so each result must be used before the next
     * getter is called. Alpha is set after the colour because setColor replaces the alpha channel,
     * and this leaves the rectangle half transparent.
     */
    private Paint getRectStrokePaint() {
        mRectPaint.setColor(mRectStrokeColor);
        mRectPaint.setStrokeWidth(mRectStrokeWidth);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setPathEffect(mRectPathEffect);
        mRectPaint.setAlpha(128);
        return mRectPaint;
    }

    /**
     * The path effect from the stroke setup stays on the paint for the fill.
     */
    private Paint getRectFillPaint() {
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mRectFillColor);
        mRectPaint.setAlpha(128);
        return mRectPaint;
    }

    /**
     * Paints only during an active selection on a Cartesian chart, using the same 20 px threshold
     * as release, so a visible rectangle is one that will zoom. The fill is drawn over the stroke.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(mSelectionZoomingEnabled)
            if(mIsSelectionZoomingActivated && sfChart.areaType == SfChart.CARTESIAN_AXES)
                if((mSelectionRect.width() > 20) || (mSelectionRect.height() > 20)) {
                    canvas.drawRect(mSelectionRect, getRectStrokePaint());
                    canvas.drawRect(mSelectionRect, getRectFillPaint());
                }
    }

}
