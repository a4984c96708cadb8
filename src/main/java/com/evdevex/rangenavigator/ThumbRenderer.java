package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import java.util.Date;

/**
 * View - the overlay over the whole track: the shade over the unselected parts of the content,
 * the two thumbs and their tooltips. Thumb positions are the x of the thumb centres in track
 * pixels; the navigator's touch handling moves them and then calls invalidate, which turns them
 * back into the view range.
 */
class ThumbRenderer extends View {

    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    GridLinesRenderer mGridLinesRenderer;
    LabelsRenderer mMajorLabelsRenderer, mMinorLabelsRenderer;
    boolean canDrawTooltip;
    double mLeftThumbPosition, mRightThumbPosition;
    RectF mLeftThumb = new RectF(), mRightThumb = new RectF();
    Path mLeftThumbStrokePath = new Path(), mRightThumbStrokePath = new Path();
    /** The positions the view range was last taken from or turned into. */
    private double mRangeLeftPosition, mRangeRightPosition;

    public ThumbRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the thumbs at the view range, centred on the content height, and hands their rects
     * to the navigator for hit testing. Tooltips are hidden again; onMeasure shows them for
     * TooltipDisplayMode.ALWAYS.
     */
    void initializeSlider() {
        SfDateTimeRangeNavigator navigator = mDateTimeRangeNavigator;
        // The thumb and last-range positions are set together, so the invalidate below does not
        // write the range back.
        mLeftThumbPosition = mRangeLeftPosition = navigator.valueToPoint(navigator.mViewRangeStart.getTime());
        mRightThumbPosition = mRangeRightPosition = navigator.valueToPoint(navigator.mViewRangeEnd.getTime());
        navigator.mLeftThumbWidth = navigator.mLeftThumbStyle.mWidth;
        navigator.mRightThumbWidth = navigator.mRightThumbStyle.mWidth;
        placeThumb(mLeftThumb, mLeftThumbPosition, navigator.mLeftThumbStyle);
        placeThumb(mRightThumb, mRightThumbPosition, navigator.mRightThumbStyle);
        navigator.setLeftThumbBounds(mLeftThumb);
        navigator.setRightThumbBounds(mRightThumb);
        canDrawTooltip = false;
        invalidate();
    }

    private void placeThumb(RectF thumb, double position, ThumbStyle style) {
        // Example: content centre 50 and thumb height 30 give top 35 and bottom 65.
        float top = mDateTimeRangeNavigator.mContentClipRect.centerY() - style.mHeight / 2;
        thumb.set((float) position - style.mWidth / 2, top, (float) position + style.mWidth / 2, top + style.mHeight);
    }

    /**
     * Before repainting, thumbs moved by a pixel or more (pressing a thumb only rounds its
     * position) are turned into the new view range. Without deferred update the range-changed
     * listener is raised at once; with it, it is raised after the delay (a drag reschedules it
     * with every move; a tap has no move).
     */
    @Override
    public void invalidate() {
        SfDateTimeRangeNavigator navigator = mDateTimeRangeNavigator;
        if (navigator != null && (Math.abs(mLeftThumbPosition - mRangeLeftPosition) >= 1
                || Math.abs(mRightThumbPosition - mRangeRightPosition) >= 1)) {
            // These are recorded first, so an invalidate from inside a listener does not raise the
            // change again.
            mRangeLeftPosition = mLeftThumbPosition;
            mRangeRightPosition = mRightThumbPosition;
            navigator.mViewRangeStart = pointToDate(mLeftThumbPosition);
            navigator.mViewRangeEnd = pointToDate(mRightThumbPosition);
            double delay = navigator.getDeferredUpdateDelay();
            if (!navigator.mIsDeferredUpdateEnabled) {
                navigator.raiseOnRangeChangedListener(navigator.mViewRangeStart, navigator.mViewRangeEnd);
            } else if (!Double.isInfinite(delay)) {
                // Removing the pending update first keeps only one queued, so a drag fires once, a
                // delay after its last move. An infinite delay posts nothing here.
                navigator.handler.removeCallbacks(navigator.updateRangeNavigator);
                // Seconds are converted to milliseconds, for example 0.5 s posts after 500 ms.
                navigator.handler.postDelayed(navigator.updateRangeNavigator, (long) (delay * 1000));
            }
        }
        super.invalidate();
    }

    /** The inverse of the navigator's valueToPoint. */
    private Date pointToDate(double point) {
        SfDateTimeRangeNavigator navigator = mDateTimeRangeNavigator;
        long minimum = navigator.mMinimum.getTime();
        // This is a linear map from track pixels. Example: width 400, a range of 4000 ms and point
        // 100 give minimum + 1000. It uses the minor row's width, so that row must be measured
        // before the thumbs move.
        return new Date(minimum + Math.round(point / navigator.minorScaleLabelsRenderer.mAvailableWidth
                * (navigator.mMaximum.getTime() - minimum)));
    }

    /**
     * The overlay covers the content outside the thumbs; the tooltips show the view range with
     * the tooltip format, always or while something is dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        SfDateTimeRangeNavigator navigator = mDateTimeRangeNavigator;
        RectF clip = navigator.mContentClipRect;
        // The shade ends at the thumb centres, so half of each thumb lies over it.
        canvas.drawRect(clip.left, clip.top, mLeftThumb.centerX(), clip.bottom, navigator.mOverlayPaint);
        canvas.drawRect(mRightThumb.centerX(), clip.top, clip.right, clip.bottom, navigator.mOverlayPaint);
        navigator.drawLeftThumb(canvas, mLeftThumb.centerX(), clip.top, clip.bottom, mLeftThumb.height());
        navigator.drawRightThumb(canvas, mRightThumb.centerX(), clip.top, clip.bottom, mRightThumb.height());

        // Dragging counts only in ON_DEMAND; ALWAYS relies on canDrawTooltip.
        boolean dragging = navigator.mTooltipDisplayMode == TooltipDisplayMode.ON_DEMAND
                && (navigator.mIsLeftThumbCaptured || navigator.mIsRightThumbCaptured || navigator.mIsRangeCaptured);
        if (navigator.mEnableTooltip && (canDrawTooltip || dragging)) {
            navigator.drawLeftTooltip(canvas, navigator.mToolTipFormat.format(navigator.mViewRangeStart),
                    mLeftThumb.centerX(), clip.top);
            navigator.drawRightTooltip(canvas, navigator.mToolTipFormat.format(navigator.mViewRangeEnd),
                    mRightThumb.centerX(), clip.top);
        }
    }
}
