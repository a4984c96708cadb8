/*
 * Draws the vertical grid and tick lines of a date-time range navigator from the label positions
 * its two label renderers have laid out. onDraw draws a grid line across mDateTimeRangeNavigator's
 * content clip rectangle at each label's grid-line position when that scale's style enables grid
 * lines, plus a short tick outside that rectangle. Major ticks run from the view top to the
 * content top. Minor lines and ticks are drawn only when the navigator holds more than one
 * interval, and minor ticks run from the content bottom to the minor renderer's available height.
 * onDraw reads the three package-level fields without checks, so they must be set before the view
 * first draws.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * View - GridLinesRenderer
 */

class GridLinesRenderer extends View {

    private Paint mBorderPaint;

    SfDateTimeRangeNavigator mDateTimeRangeNavigator;

    LabelsRenderer mMajorScaleLabelsRenderer, mMinorScaleLabelsRenderer;

    public GridLinesRenderer(Context context) {
        super(context);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path majorGridPath = new Path();
        Path minorGridPath = new Path();

        // The lists are read as they stand when this view draws, so it shows whatever the layouts
        // hold at that moment.
        ArrayList<RangeNavigatorLabel> majorLabels = mMajorScaleLabelsRenderer.labelsLayout.getLabels();
        ArrayList<RangeNavigatorLabel> minorLabels = mMinorScaleLabelsRenderer.labelsLayout.getLabels();

        if (mDateTimeRangeNavigator.mMajorScaleStyle.getShowGridLines()) {
            for (RangeNavigatorLabel label : majorLabels) {
                // A label at position 0 gets no grid line, so no line is drawn along the left
                // edge.
                if(label.getGridLinePosition() != 0){
                    // One path is reset and reused for each label; it holds a single line, which
                    // is drawn at once.
                    majorGridPath.reset();
                    majorGridPath.moveTo((float) label.getGridLinePosition(),
                            mDateTimeRangeNavigator.mContentClipRect.top);
                    majorGridPath.lineTo((float) label.getGridLinePosition(),
                            mDateTimeRangeNavigator.mContentClipRect.bottom);
                    canvas.drawPath(majorGridPath, mDateTimeRangeNavigator.mMajorScaleStyle.getGridLinePaint());
                }
            }
        }

        for (RangeNavigatorLabel label : majorLabels) {
            // This is exact equality, so only a label sitting exactly at half the left thumb width
            // loses its tick; for example, a thumb width of 20 skips position 10.
            if (label.getGridLinePosition() != mDateTimeRangeNavigator.mLeftThumbWidth / 2.0F) {
                canvas.drawLine((float) label.getGridLinePosition(), 0.0F,
                        (float) label.getGridLinePosition(),
                        mDateTimeRangeNavigator.mContentClipRect.top, mDateTimeRangeNavigator
                                .mMajorScaleStyle.getTickLinePaint());
            }
        }
        // With a single interval, the minor scale gets neither grid lines nor ticks.
        if (mDateTimeRangeNavigator.mIntervals.size() > 1) {
            if (mDateTimeRangeNavigator.mMinorScaleStyle.getShowGridLines()) {
                for (RangeNavigatorLabel label : minorLabels) {
                    if(label.getGridLinePosition() != 0){
                        minorGridPath.reset();
                        minorGridPath.moveTo((float) label.getGridLinePosition(),
                                mDateTimeRangeNavigator.mContentClipRect.top);
                        minorGridPath.lineTo((float) label.getGridLinePosition(),
                                mDateTimeRangeNavigator.mContentClipRect.bottom);
                        canvas.drawPath(minorGridPath, mDateTimeRangeNavigator.mMinorScaleStyle.getGridLinePaint());
                    }
                }
            }

            for (RangeNavigatorLabel label : minorLabels) {
                if (label.getGridLinePosition() != mDateTimeRangeNavigator.mLeftThumbWidth / 2.0F) {
                    canvas.drawLine((float) label.getGridLinePosition(),
                            mDateTimeRangeNavigator.mContentClipRect.bottom, (float) label.getGridLinePosition(),
                            (float) mMinorScaleLabelsRenderer.mAvailableHeight,
                            mDateTimeRangeNavigator.mMinorScaleStyle.getTickLinePaint());
                }
            }
        }
    }
}
