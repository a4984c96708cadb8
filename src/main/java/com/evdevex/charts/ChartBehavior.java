package com.evdevex.charts;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Base of the chart's interactive behaviours (tooltip, trackball, zoom and pan, selection). The
 * chart passes every touch to onTouchEvent, which turns it into the onTouchDown/Move/Up calls and,
 * through a GestureDetector, into long press, double tap and scroll calls. Behaviours draw on the
 * chart's BehaviorRenderer layer.
 */
public abstract class ChartBehavior {

    /**
     * The chart this behaviour was added to; set by the chart before init.
     */
    SfChart sfChart;

    /**
     * The chart's overlay layer on which behaviours draw and host views.
     */
    BehaviorRenderer behaviorRenderer;

    /**
     * True from the second touch-down of a double tap until the touch is released; a behaviour
     * clears it to cancel the pending double tap.
     */
    boolean isDoubleTapActivated;

    private GestureDetector mGestureDetector;
    private VelocityTracker mVelocityTracker;

    /**
     * Called when the behaviour is added to a chart.
     */
    void init() {
        behaviorRenderer = sfChart.mBehaviorRenderer;
        // The handler on the main looper makes the detector's long-press and double-tap timers run
        // on the UI thread.
        mGestureDetector = new GestureDetector(sfChart.getContext(), new GestureListener(),
                new Handler(Looper.getMainLooper()));
    }

    /**
     * Called after the chart has laid out its series and axes.
     */
    protected void onLayoutUpdated() {
    }

    /**
     * Draws the behaviour on the behaviour layer.
     */
    protected void onDraw(Canvas canvas) {
    }

    /**
     * Redraws the behaviour layer.
     */
    protected void invalidate() {
        if (behaviorRenderer != null) {
            behaviorRenderer.invalidate();
        }
    }

    /**
     * Receives the chart's touch events and dispatches them to the touch and gesture methods.
     */
    protected void onTouchEvent(MotionEvent motionEvent) {
        // Before init there is no detector, and touches are ignored.
        if (mGestureDetector == null) {
            return;
        }

        if (mVelocityTracker == null) {
            // One tracker per gesture: obtained at the first event and recycled on up or cancel,
            // so velocities reflect only the current gesture.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);

        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                break;
        }

        // The detector runs after the touch callbacks and before the flag is cleared below, so
        // onDoubleTap on the release still sees isDoubleTapActivated.
        mGestureDetector.onTouchEvent(motionEvent);

        int action = motionEvent.getActionMasked();
        // A cancel calls no onTouchUp, but it still resets the double-tap state and the tracker.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isDoubleTapActivated = false;
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    protected void onTouchDown(float x, float y) {
    }

    protected void onTouchMove(float x, float y) {
    }

    protected void onTouchUp(float x, float y) {
    }

    /**
     * Called when the second tap of a double tap is released.
     */
    protected void onDoubleTap(float x, float y) {
    }

    /**
     * Called when the second tap of a double tap goes down.
     */
    void onDoubleTapDown(float x, float y) {
        // An override must call this or set the flag itself, or onDoubleTap is never called.
        isDoubleTapActivated = true;
    }

    protected void onLongPress(float x, float y) {
    }

    /**
     * Called while one finger drags; distances are the change since the last call, in pixels, and
     * velocities are in pixels per second.
     */
    protected void onScroll(float velocityX, float velocityY, float distanceX, float distanceY) {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ChartBehavior.this.onLongPress(e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mVelocityTracker.computeCurrentVelocity(1000);
            // The detector's distance is the last position minus the current one, so dragging
            // right by 10 pixels gives distanceX = -10.
            ChartBehavior.this.onScroll(mVelocityTracker.getXVelocity(), mVelocityTracker.getYVelocity(),
                    distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                ChartBehavior.this.onDoubleTapDown(e.getX(), e.getY());
            } else if (action == MotionEvent.ACTION_UP && isDoubleTapActivated) {
                ChartBehavior.this.onDoubleTap(e.getX(), e.getY());
            }
            return true;
        }
    }
}
