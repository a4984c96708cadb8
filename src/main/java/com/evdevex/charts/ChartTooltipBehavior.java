/*
 * Shows a tooltip for the chart data point under a tap, keeps it inside the series bounds, paints
 * its pointer bubble and text, and removes it after a timeout, a drag, a double tap or a layout
 * pass. A tap (a touch up within 5 density-scaled pixels of the touch down) calls show. show drops
 * any earlier view, asks the visible series for tooltip info through generateAllPoints, wraps the
 * result in a TooltipView, and runs one edge-detection routine chosen by series kind to set the
 * label rectangle and the side the pointer sits on. updateTooltip then sizes the view and adds it
 * to the chart's root layout, and drawTooltip later paints it from the same mTooltipInfo and
 * mActualPosition. The view, the info and the activation flags are cleared together, either at
 * once or after an exit animation.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.TooltipAnimation;
import com.evdevex.charts.utils.ChartShapeUtils;

import java.text.DecimalFormat;

/**
 * Represents tooltip behavior of chart.
 */
public class ChartTooltipBehavior extends ChartBehavior {
    /**
     * Pattern applied to a DecimalFormat in getFormattedValue; a null pattern falls back to
     * String.valueOf.
     */
    private String mLabelFormat;
    /**
     * The four margins are kept unscaled; measureLabel and measureView multiply them by
     * SfChart.DENSITY, while drawTooltip passes them to drawLabel as stored.
     */
    float mMarginBottom;
    float mMarginLeft;
    float mMarginRight;
    float mMarginTop;
    private float mOffsetX;
    private float mOffsetY;
    /**
     * Held in pixels: the constructor multiplies the default 8 by SfChart.DENSITY, so at density 2
     * it becomes 16, and getPointerLength divides it back.
     */
    int mPointerLength = 8;
    private float mTextSize;
    /**
     * Side the pointer is actually drawn on; show resets it to mTooltipPosition, and the
     * edge-detection routines may flip it when the label would leave the series bounds.
     */
    ChartElementPosition mActualPosition;
    /**
     * Runs the delayed cleanup that animationEnd posts once the exit animation's duration has
     * passed.
     */
    private Handler mAnimationHandler;
    private TooltipAnimation mAnimationType;
    /**
     * Seconds a tap-shown tooltip stays before mRunnable hides it; positive or negative infinity
     * stops onTouchUp from posting the timer.
     */
    private double mDuration = 2;
    private DecimalFormat mDecimalFormat;
    /**
     * Posts mRunnable for the auto-hide after a tap.
     */
    private Handler mHandler;
    /**
     * Set by setBackgroundColor; while false, drawTooltip takes the background from the chart
     * segment of the data point instead of the caller's color.
     */
    private boolean mIsBackgroundColorUpdated;
    /**
     * Set only when setStrokeColor actually changes the color; canDraw reads it together with the
     * background flag.
     */
    private boolean mIsStrokeColorUpdated;

    /**
     * While false, drawTooltip picks a text color that contrasts with the chosen background.
     */
    private boolean mIsTextColorUpdated;
    /**
     * Raised by a tap and cleared on removal; while true, generateAllPoints only asks series whose
     * tooltip is enabled. show itself does not set it, so with it false every visible series may
     * answer.
     */
    private boolean mIsTooltipActivated;

    /**
     * Result of the edge-detection routine picked in onTooltipGenerated; each routine returns
     * mTooltipInfo.mLabelRect itself, so later shifts of that rectangle show here too, and
     * updateTooltip sizes the view from it.
     */
    RectF mLabelRect;

    private Paint mStrokePaint;
    ChartElementPosition mTooltipPosition;

    /**
     * Set once updateTooltip has placed a view and cleared on removal; onLayoutUpdated hides the
     * tooltip only while it is false.
     */
    boolean mUpdateTooltipPosition;

    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    /**
     * Scratch bounds rectangle reused by measureLabel and drawLabel for text measurement.
     */
    Rect rect = new Rect();
    /**
     * Auto-hide task; passing true lets hide play the exit animation when one is configured.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            hide(true);
        }
    };
    /**
     * Hit result from the series that answered the touch; edge detection and drawTooltip rewrite
     * its anchor position and label rectangle in place.
     */
    TooltipInfo mTooltipInfo;
    /**
     * View currently in the chart's root layout, or null; getView may make it something other than
     * a TooltipView.
     */
    View mTooltipView;

    /**
     * Touch-down position; onTouchUp compares it with the release point to detect a tap, and
     * generateAllPoints passes it to the series as the hit point.
     */
    float mTouchXPos;
    float mTouchYPos;

    /**
     * Sets defaults through the public setters so the paints get density-scaled sizes and colors,
     * then resets the flags those setters raise.
     */
    public ChartTooltipBehavior() {
        mActualPosition = ChartElementPosition.Top;

        mTooltipPosition = ChartElementPosition.Top;
        mHandler = new Handler();
        mAnimationHandler = new Handler();
        mAnimationType = TooltipAnimation.Pop;
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.TRANSPARENT);
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.TRANSPARENT);
        mDecimalFormat = new DecimalFormat();
        // Scaled once here; every later use of mPointerLength treats it as pixels.
        mPointerLength = (int) (mPointerLength * SfChart.DENSITY);
        setTextSize(13);
        // The stroke paint starts transparent, so this call changes the color and leaves
        // mIsStrokeColorUpdated true, which makes canDraw return true by default.
        setStrokeColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        // Reset after the setters above so that, until a caller sets colors, the background
        // follows the segment color and the text uses a contrast color.
        mIsTextColorUpdated = false;
        mIsBackgroundColorUpdated = false;
        setStrokeWidth(0.3f);
        setMarginBottom(5.5f);
        setMarginLeft(5.5f);
        setMarginRight(5.5f);
        setMarginTop(5.5f);
        // With this pattern, getFormattedValue turns 3.14159 into "3.14".
        setLabelFormat("#.##");
    }

    /**
     * Fetches the size of the pointer for tooltip
     *
     * @return Returns the size of the pointer for tooltip
     */
    public int getPointerLength() {
        // The cast truncates; with density 1.5, a stored 13 reads back as 8.
        return (int) (mPointerLength / SfChart.DENSITY);
    }

    /**
     * Sets the size of the pointer
     *
     * @param value the size of the pointer
     */
    public void setPointerLength(int value) {
        if (mPointerLength == value) {
            return;
        }
        // Stored in pixels, so 10 at density 2 is kept as 20.
        mPointerLength = (int) (value * SfChart.DENSITY);
    }

    /**
     * Fetches the typeface of the tooltip text.
     *
     * @return Returns the typeface of the tooltip text.
     */
    public Typeface getTypeface() {
        return mTextPaint.getTypeface();
    }

    /**
     * Sets the typeface of the tooltip text.
     *
     * @param value the typeface of the tooltip text.
     */
    public void setTypeface(Typeface value) {
        if (mTextPaint.getTypeface() == value) {
            return;
        }
        mTextPaint.setTypeface(value);
    }

    /**
     * Fetches space between label left edge and the left value of the tooltip border.
     *
     * @return Returns space between label left edge and the left value of the tooltip border.
     */
    public float getMarginLeft() {
        return mMarginLeft;
    }

    /**
     * Sets space between label left edge and the left value of the tooltip border.
     *
     * @param value the space between label left edge and the left value of the tooltip border.
     */
    public void setMarginLeft(float value) {
        if (mMarginLeft == value) {
            return;
        }
        mMarginLeft = value;
    }

    /**
     * Fetches space between label top value and the tooltip top border.
     *
     * @return Returns space between label top value and the tooltip top border.
     */
    public float getMarginTop() {
        return mMarginTop;
    }

    /**
     * Sets space between label top value and the tooltip top border.
     *
     * @param value the space between label top value and the tooltip top border.
     */
    public void setMarginTop(float value) {
        if (mMarginTop == value) {
            return;
        }
        mMarginTop = value;
    }

    /**
     * Fetches space between label bottom value and the tooltip bottom border.
     *
     * @return Returns space between label bottom value and the tooltip bottom border.
     */
    public float getMarginBottom() {
        return mMarginBottom;
    }

    /**
     * Sets space between label bottom value and the tooltip bottom border.
     *
     * @param value the space between label bottom value and the tooltip bottom border.
     */
    public void setMarginBottom(float value) {
        if (mMarginBottom == value) {
            return;
        }
        mMarginBottom = value;
    }

    /**
     * Fetch space between label right value and the tooltip right border.
     *
     * @return Returns space between label right value and the tooltip right border.
     */
    public float getMarginRight() {
        return mMarginRight;
    }

    /**
     * Sets space between label right value and the tooltip right border.
     *
     * @param value the space between label right value and the tooltip right border.
     */
    public void setMarginRight(float value) {
        if (mMarginRight == value) {
            return;
        }
        mMarginRight = value;
    }

    /**
     * Fetches size of the tooltip text.
     *
     * @return Returns the size of the tooltip text.
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Sets the size of the tooltip text.
     *
     * @param size the size of the tooltip text.
     */
    public void setTextSize(float size) {
        if (mTextSize == size) {
            return;
        }
        mTextSize = size;
        // The field keeps the unscaled size while the paint gets pixels; 13 at density 2 paints at
        // 26.
        mTextPaint.setTextSize(mTextSize * SfChart.DENSITY);
    }

    /**
     * Fetches color of the tooltip text.
     *
     * @return Returns the color of the tooltip text.
     */
    public int getTextColor() {
        return mTextPaint.getColor();
    }

    /**
     * Sets the color of the tooltip text
     *
     * @param value the color of the tooltip text
     */
    public void setTextColor(int value) {
        // The flag is raised before the equality check, so setting the current color still
        // switches off the automatic contrast color.
        mIsTextColorUpdated = true;
        if (mTextPaint.getColor() == value) {
            return;
        }
        mTextPaint.setColor(value);
    }

    /**
     * Fetches color of the tooltip background.
     *
     * @return Returns the color of the tooltip background.
     */
    public int getBackgroundColor() {
        return mBackgroundPaint.getColor();
    }

    /**
     * Sets the color of the tooltip background.
     *
     * @param value the color of the tooltip background
     */
    public void setBackgroundColor(int value) {
        // Raised before the equality check, so any call stops drawTooltip from taking the segment
        // color.
        mIsBackgroundColorUpdated = true;
        if (mBackgroundPaint.getColor() == value) {
            return;
        }
        mBackgroundPaint.setColor(value);
    }

    /**
     * Fetches the color of the tooltip border.
     *
     * @return Returns the color of the tooltip border.
     */
    public int getStrokeColor() {
        return mStrokePaint.getColor();
    }

    /**
     * Sets the color of the tooltip border.
     *
     * @param value The color of the tooltip border.
     */
    public void setStrokeColor(int value) {
        if (mStrokePaint.getColor() == value) {
            return;
        }
        // Unlike the text and background setters, this flag is raised only when the color really
        // changes.
        mIsStrokeColorUpdated = true;
        mStrokePaint.setColor(value);
    }

    /**
     * Fetches the width of the tooltip border.
     *
     * @return Returns the width of the tooltip border.
     */
    public float getStrokeWidth() {
        return mStrokePaint.getStrokeWidth();
    }

    /**
     * Sets the width of the tooltip border.
     *
     * @param value The width of the tooltip border.
     */
    public void setStrokeWidth(float value) {
        if (mStrokePaint.getStrokeWidth() == value) {
            return;
        }
        mStrokePaint.setStrokeWidth(value);
    }

    /**
     * Fetches the format of the data point value.
     *
     * @return Returns the format of the data point value.
     */
    public String getLabelFormat() {
        return mLabelFormat;
    }

    /**
     * Sets format of the data point value.
     *
     * @param value the format of the data point value.
     */
    public void setLabelFormat(String value) {
        // This is a reference comparison; an equal string from another source is simply stored
        // again.
        if (mLabelFormat == value) {
            return;
        }
        mLabelFormat = value;
    }

    /**
     * Fetches the position of the tooltip.
     *
     * @return Returns the position of the tooltip.
     */
    public ChartElementPosition getTooltipPosition() {
        return mTooltipPosition;
    }

    /**
     * Sets position of the tooltip.
     *
     * @param value the position of the tooltip.
     */
    public void setTooltipPosition(ChartElementPosition value) {
        if (mTooltipPosition == value) {
            return;
        }
        mTooltipPosition = value;
        // The actual side is overwritten too, so the new position applies even before the next
        // show.
        mActualPosition = value;
    }

    /**
     * Fetches the type of the animation used for tooltip.
     *
     * @return Returns the type of the animation used for tooltip.
     */
    public TooltipAnimation getAnimationType() {
        return mAnimationType;
    }

    /**
     * Sets the type of the animation used for tooltip.
     *
     * @param value The type of the animation.
     */
    public void setAnimationType(TooltipAnimation value) {
        if (mAnimationType == value) {
            return;
        }
        mAnimationType = value;
    }

    /**
     * Fetches X value of the tooltip area relative to the chart area.
     *
     * @return Returns X value of the tooltip area relative to the chart area.
     */
    public float getOffsetX() {
        return mOffsetX;
    }

    /**
     * Sets X value of the tooltip area relative to the chart area.
     *
     * @param value the X value of the tooltip area relative to the chart area.
     */
    public void setOffsetX(float value) {
        // drawTooltip adds the offsets to the pointer anchor; the label rectangle and the view
        // placement ignore them.
        mOffsetX = value;
        invalidate();
    }

    /**
     * Fetches y value of the tooltip area relative to the chart area.
     *
     * @return Returns Y value of the tooltip area relative to the chart area.
     */
    public float getOffsetY() {
        return mOffsetY;
    }

    /**
     * Sets Y value of the tooltip area relative to the chart area.
     *
     * @param value the Y value of the tooltip area relative to the chart area.
     */
    public void setOffsetY(float value) {
        mOffsetY = value;
        invalidate();
    }

    /**
     * Fetches the time, in seconds, the tooltip stays displayed.
     *
     * @return Returns the time, in seconds, the tooltip stays displayed.
     */
    public double getDuration() {
        return mDuration;
    }

    /**
     * Sets the time, in seconds, the tooltip stays displayed after it was initially displayed.
     *
     * @param value The duration value.
     */
    public void setDuration(double value) {
        // onTouchUp reads this when it posts the next timer; a timer already running keeps its old
        // delay.
        mDuration = value;
    }

    /**
     * These package-private accessors return the live paints, so changes made through them take
     * effect on the next draw.
     */
    Paint getTextPaint() {
        return mTextPaint;
    }

    Paint getStrokePaint() {
        return mStrokePaint;
    }

    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    /**
     * True once the caller or the constructor has set a background or stroke color.
     */
    Boolean canDraw() {
        return mIsBackgroundColorUpdated || mIsStrokeColorUpdated;
    }

    @Override
    protected void onLayoutUpdated() {
        // Once updateTooltip has placed a tooltip, the flag is true and a layout pass keeps it;
        // otherwise any leftover view is removed without animation.
        if (!mUpdateTooltipPosition) {
            hide(false);
        }
    }

    @Override
    protected void onTouchDown(float x, float y) {
        // Remembers where the finger went down so onTouchUp can tell a tap from a drag.
        mTouchXPos = x;
        mTouchYPos = y;
        super.onTouchDown(x, y);
    }

    @Override
    protected void onTouchMove(float x, float y) {
        // Any drag removes the tooltip at once, without an exit animation.
        hide(false);

        // With zoom and pan off, the chart's handled flag is cleared after the move.
        if (!this.sfChart.isZoomPanEnabled) this.sfChart.handled = false;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // A tap is a release within 5 density-scaled pixels of the press on both axes, which is 10
        // pixels at density 2.
        if (Math.abs(mTouchXPos - x) <= 5 * SfChart.DENSITY
                && Math.abs(mTouchYPos - y) <= 5 * SfChart.DENSITY) {
            // Marked as tap-activated before show, so generateAllPoints limits the hit test to
            // series with tooltips enabled.
            mIsTooltipActivated = true;
            show(x, y, true);
            // show has already copied the touch point, so the stored values are zeroed afterwards.
            mTouchXPos = 0;
            mTouchYPos = 0;
            // Runs only when a series answered and the duration is finite; a duration of 2 seconds
            // posts the hide 2000 ms later. Removing the old callback first keeps an earlier timer
            // from closing the new tooltip early.
            if (mTooltipInfo != null && (mDuration != Double.POSITIVE_INFINITY && mDuration != Double.NEGATIVE_INFINITY)) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, (long) (mDuration * 1000));
            }
        }
    }

    @Override
    protected void onDoubleTap(float x, float y) {
        // A double tap drops the tooltip without animation before the base handling runs.
        hide(false);
        super.onDoubleTap(x, y);
    }

    /**
     * The order matters: the listener receives the view before any measurement, then one of three
     * routines sets mLabelRect and mActualPosition, and only then is the marker offset applied on
     * the chosen side.
     */
    private void onTooltipGenerated(TooltipView tooltipView) {
        sfChart.raiseOnTooltipCreatedListener(tooltipView);
        if (mTooltipInfo != null) {
            if (mTooltipInfo.mSeries instanceof FinancialSeriesBase) {
                mLabelRect = edgeDetectionForFinancialSeries(mTooltipInfo);
            } else if (mTooltipInfo.mSeries instanceof RangeColumnSeries) {
                mLabelRect = edgeDetectionForRangeSeries(mTooltipInfo);
            } else {
                mLabelRect = edgeDetection(mTooltipInfo);
            }
            // When the marker is drawn outside the series shape and is visible, the tooltip moves
            // half a marker away along the pointer side.
            if (!isDataMarkerInsideSeries(mTooltipInfo.mSeries) && mTooltipInfo.mSeries.getDataMarker().isShowMarker()) {
                offsetDataMarkerSize();
            }
        }
    }

    /**
     * The margins are scaled to pixels here, and the text bounds go into the shared rect.
     */
    Size measureLabel(String label) {
        return ChartLabelStyle.measureLabel(label, rect, mTextPaint, mMarginLeft * SfChart.DENSITY,
                mMarginTop * SfChart.DENSITY, mMarginRight * SfChart.DENSITY,
                mMarginBottom * SfChart.DENSITY);
    }

    /**
     * Shows Tooltip based on the specified touch point.
     *
     * @param tooltipAtX x-axis value of tooltip positions.
     * @param tooltipAtY y-axis value of tooltip positions.
     */
    public void show(float tooltipAtX, float tooltipAtY, boolean animate) {
        // Starts from the configured side so a flip made for an earlier point does not carry over.
        mActualPosition = mTooltipPosition;
        // Any previous view is detached so each call builds a fresh one.
        if (mTooltipView != null) {
            sfChart.mRootLayout.removeView(mTooltipView);
        }
        mTooltipView = null;
        mTouchXPos = tooltipAtX;
        mTouchYPos = tooltipAtY;
        // Cleared so the result below reflects only this hit test.
        mTooltipInfo = null;
        generateTooltip(tooltipAtX, tooltipAtY);
        // If no series answered, nothing is added and mTooltipView stays null.
        if (mTooltipInfo != null) {
            updateTooltip(animate);
        }
    }

    /**
     * Hides the Tooltip.
     */
    public void hide(boolean isInertia) {
        // With no view present, nothing happens, and the flags are not reset either.
        if (mTooltipView != null) {
            // On the animated path, the view and the state stay until the delayed task from
            // animationEnd clears them.
            if (isInertia && mAnimationType != TooltipAnimation.None) {
                animationEnd(mTooltipView);
            } else {
                // On the immediate path, the view is detached, the dismiss listener is notified
                // for a TooltipView, and all shared state is reset.
                sfChart.mRootLayout.removeView(mTooltipView);
                if (mTooltipView instanceof TooltipView)
                    sfChart.raiseOnTooltipDismissListener((TooltipView) mTooltipView);
                mTooltipView = null;
                mTooltipInfo = null;
                mUpdateTooltipPosition = false;
                mIsTooltipActivated = false;
            }
        }
    }

    private void generateTooltip(float x, float y) {
        // Returns early when the behavior is not attached to a chart.
        if (sfChart == null) {
            return;
        }
        // The series bounds are relative to the chart's content area, so the touch point is
        // shifted by the left and top padding before the containment test.
        if (sfChart.getSeriesBounds().contains(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop())) {
            generateAllPoints();
            if (mTooltipInfo != null) {
                // show has cleared mTooltipView, so a new TooltipView is built from the hit result
                // each time.
                if (mTooltipView == null) {
                    TooltipView tooltipView = new TooltipView(sfChart.getContext());
                    tooltipView.mTooltipBehavior = this;
                    tooltipView.mSeries = mTooltipInfo.mSeries;
                    tooltipView.mLabel = mTooltipInfo.mLabel;
                    tooltipView.mChartDataPoint = mTooltipInfo.mChartDataPoint;
                    tooltipView.mXPosition = (mTooltipInfo.mXPosition);
                    tooltipView.mYPosition = (mTooltipInfo.mYPosition);
                    // A subclass may return a different View; only a TooltipView gets the
                    // generated callback and the edge detection below.
                    mTooltipView = getView(tooltipView);
                }
                if (mTooltipView instanceof TooltipView) {
                    onTooltipGenerated((TooltipView) mTooltipView);
                }
            }
        }
    }

    String getFormattedValue(double value) {
        if (mLabelFormat != null) {
            // The pattern is re-applied on each call so a changed mLabelFormat takes effect;
            // "#.##" formats 7.0 as "7".
            mDecimalFormat.applyPattern(mLabelFormat);
            return mDecimalFormat.format(value);
        }
        return String.valueOf(value);
    }

    private void generateAllPoints() {
        // Walks mVisibleSeries from the last entry to the first and stops at the first series that
        // returns tooltip info.
        for (int i = sfChart.mVisibleSeries.size() - 1; i >= 0; i--) {
            ChartSeries series = sfChart.mVisibleSeries.get(i);
            // If a series reached in the walk is still animating, this touch produces no tooltip
            // at all.
            if (series.mIsAnimationActive) {
                return;
            }
            if (!mIsTooltipActivated || series.isTooltipEnabled()) {
                // Series with no data are skipped.
                if (series.mDataCount > 0) {
                    if ((mTooltipInfo = series.getTooltipInfo(mTouchXPos, mTouchYPos, this)) != null) {
                        break;
                    }
                }
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    protected void drawTooltip(Canvas canvas, TooltipView tooltip) {
        // The bubble's shape comes from the view's label rectangle; the pointer anchor comes from
        // mTooltipInfo.
        RectF labelRect = tooltip.getLabelRect();
        RectF seriesBounds = sfChart.getSeriesBounds();
        int backgroundColor = getBackgroundColor();
        // Without a caller-set background, the color comes from the segment at the data point
        // index, or from the last segment when the index is past the end; index 5 with 3 segments
        // takes segment 2.
        if (!mIsBackgroundColorUpdated) {
            if (mTooltipInfo.mSeries.getChartSegments().size() > mTooltipInfo.mDataPointIndex)
                backgroundColor = (mTooltipInfo.mSeries.getChartSegments()).get(mTooltipInfo.mDataPointIndex).mColor;
            else backgroundColor = (mTooltipInfo.mSeries.getChartSegments())
                    .get(mTooltipInfo.mSeries.getChartSegments().size() - 1).mColor;
            getBackgroundPaint().setColor(backgroundColor);
        }
        // The contrast color is computed from the background chosen above.
        if (!mIsTextColorUpdated) {
            getTextPaint().setColor(
                    ChartColorModel.getContrastColor(backgroundColor));
        }
        // The anchor is clamped into the series bounds on both axes, and the result is written
        // back into mTooltipInfo; with bounds right 300, an x of 320 becomes 300.
        mTooltipInfo.mXPosition = mTooltipInfo.mXPosition > seriesBounds.right ? seriesBounds.right
                : mTooltipInfo.mXPosition;
        mTooltipInfo.mXPosition = mTooltipInfo.mXPosition < seriesBounds.left ? seriesBounds.left
                : mTooltipInfo.mXPosition;
        mTooltipInfo.mYPosition = mTooltipInfo.mYPosition > seriesBounds.bottom ? seriesBounds.bottom
                : mTooltipInfo.mYPosition;
        mTooltipInfo.mYPosition = mTooltipInfo.mYPosition < seriesBounds.top ? seriesBounds.top
                : mTooltipInfo.mYPosition;
        // The anchor is converted to view-local coordinates by subtracting the view's position,
        // then shifted by the user offsets; the corner radius is scaled to pixels.
        ChartShapeUtils.drawBackground(
                canvas,
                labelRect,
                mTooltipInfo.mXPosition - tooltip.getX()
                        + mOffsetX,
                mTooltipInfo.mYPosition - tooltip.getY()
                        + mOffsetY,
                getBackgroundPaint(),
                getStrokePaint(),
                mActualPosition,
                mPointerLength,
                tooltip.getCornerRadius() * SfChart.DENSITY,
                4f * SfChart.DENSITY, 4f * SfChart.DENSITY);

        // The text is centered in the label rectangle; the margins are passed unscaled.
        ChartLabelStyle.drawLabel(canvas, tooltip.getLabel(), labelRect.centerX(),
                labelRect.centerY(), rect, mTextPaint, mMarginLeft, mMarginTop, mMarginRight,
                mMarginBottom);
    }

    /**
     * Reports whether the series draws its data marker within its own shape; onTooltipGenerated
     * offsets the tooltip only when this is false and markers are shown.
     */
    private boolean isDataMarkerInsideSeries(ChartSeries series) {
        // Pie series count as inside only for the Inside marker position; other accumulation
        // series always do.
        if (series instanceof AccumulationSeries) {
            if (series instanceof PieSeries) {
                return ((PieSeries) series).getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Inside;
            }
            return true;
        } else if ((series instanceof BarSeries) || (series instanceof ColumnSeries)
                || (series instanceof StackingColumnSeries)) {
            // StackingBarSeries extends StackingColumnSeries, so its branch below is never reached;
            // both read the same data marker position.
            if (series instanceof ColumnSeries) {
                // Column, bar and stacking column series count as inside for the Center or Bottom
                // marker positions.
                return ((ColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center
                        || ((ColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            } else if (series instanceof BarSeries) {
                return ((BarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center
                        || ((BarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            } else if (series instanceof StackingColumnSeries) {
                return ((StackingColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center
                        || ((StackingColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            } else if (series instanceof StackingBarSeries) {
                return ((StackingBarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center
                        || ((StackingBarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            }
        } else if ((series instanceof BubbleSeries) || (series instanceof ScatterSeries)) {
            // Bubble and scatter markers are treated as inside; their footprint is considered only
            // in edgeDetectionForSeries, after a flip.
            return true;
        }
        // Every other series kind draws its marker outside.
        return false;
    }

    private void offsetDataMarkerSize() {
        // Uses half the marker size; with a 10 by 10 marker and position Top, the anchor and the
        // label move up by 5.
        float x = mTooltipInfo.mSeries.getDataMarker().getMarkerWidth() / 2f;
        float y = mTooltipInfo.mSeries.getDataMarker().getMarkerHeight() / 2f;
        if (mActualPosition == ChartElementPosition.Left) {
            mTooltipInfo.mXPosition -= x;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left - x, mTooltipInfo.mLabelRect.top,
                    mTooltipInfo.mLabelRect.right - x, mTooltipInfo.mLabelRect.bottom);
        } else if (mActualPosition == ChartElementPosition.Right) {
            mTooltipInfo.mXPosition += x;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left + x, mTooltipInfo.mLabelRect.top,
                    mTooltipInfo.mLabelRect.right + x, mTooltipInfo.mLabelRect.bottom);
        } else if (mActualPosition == ChartElementPosition.Top) {
            mTooltipInfo.mYPosition -= y;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, mTooltipInfo.mLabelRect.top - y,
                    mTooltipInfo.mLabelRect.right, mTooltipInfo.mLabelRect.bottom - y);
        } else {
            mTooltipInfo.mYPosition += y;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, mTooltipInfo.mLabelRect.top + y,
                    mTooltipInfo.mLabelRect.right, mTooltipInfo.mLabelRect.bottom + y);
        }
    }

    private void updateTooltip(boolean animate) {
        // Marks the tooltip as placed so onLayoutUpdated keeps it.
        mUpdateTooltipPosition = true;
        int labelWidth = (int) mLabelRect.width();
        int labelHeight = (int) mLabelRect.height();
        // The pointer adds to the view along its own axis; a 100 by 40 label with a Top pointer of
        // 16 gives a 100 by 56 view.
        labelWidth += mActualPosition == ChartElementPosition.Left
                || mActualPosition == ChartElementPosition.Right ? mPointerLength : 0;
        labelHeight += mActualPosition == ChartElementPosition.Top
                || mActualPosition == ChartElementPosition.Bottom ? mPointerLength : 0;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(labelWidth, labelHeight);
        // The view's origin is the label's top-left corner, truncated to whole pixels.
        layoutParams.leftMargin = (int) mTooltipInfo.mLabelRect.left;
        layoutParams.topMargin = (int) mTooltipInfo.mLabelRect.top;
        mTooltipView.setLayoutParams(layoutParams);
        // The view is added only once; a repeated placement just updates its layout params.
        if (sfChart.mRootLayout.indexOfChild(mTooltipView) == -1) {
            sfChart.mRootLayout.addView(mTooltipView);
        }
        // Keeps the tooltip above the root layout's other children and redraws it at the new size.
        mTooltipView.bringToFront();
        mTooltipView.invalidate();
        if (animate) {
            animationStart(mTooltipView);
        }
    }

    private void measureView(TooltipInfo info) {
        // Used for custom content: the first child is measured without constraints.
        TooltipView tooltip = (TooltipView) mTooltipView;
        if (tooltip != null && tooltip.getChildCount() > 0) {
            View tooltipContent = tooltip.getChildAt(0);
            tooltipContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The size is the content plus the scaled margins; 80 by 30 content with 5.5 margins
            // at density 2 gives 102 by 52.
            Size tooltipSize = new Size(tooltipContent.getMeasuredWidth() + (mMarginLeft + mMarginRight) * SfChart.DENSITY,
                    tooltipContent.getMeasuredHeight() + (mMarginTop + mMarginBottom) * SfChart.DENSITY);
            // The content is offset by the left and top margins inside the tooltip.
            tooltipContent.setX(mMarginLeft * SfChart.DENSITY);
            tooltipContent.setY(mMarginTop * SfChart.DENSITY);
            // The series turns this size into info.mLabelRect around the data point.
            info.mSeries.generateTooltipRect(this, tooltipSize);
        }
    }

    private RectF edgeDetection(TooltipInfo info) {
        RectF bounds = sfChart.getSeriesBounds();
        TooltipView tooltip = (TooltipView) mTooltipView;
        // An empty label means the tooltip holds custom content, measured from its first child;
        // otherwise the label text is measured.
        if (tooltip != null && tooltip.getLabel().equals("")) {
            measureView(info);
        } else {
            Size labelSize = measureLabel(tooltip.getLabel());
            info.mSeries.generateTooltipRect(this, labelSize);
        }
        // Only a rectangle that is not fully inside the series bounds is moved; pie series use the
        // circumference-based routine.
        if (!bounds.contains(info.mLabelRect)) {
            if (info.mSeries instanceof PieSeries) {
                edgeDetectionForCircularSeries(bounds);
            } else {
                edgeDetectionForSeries(bounds);
            }
        }
        return info.mLabelRect;
    }

    /**
     * markerWidth and markerHeight hold the marker footprint for bubble (diameter) and scatter (width
     * and height). After a flip, the label clears the marker as well as the pointer. Other series
     * leave both at 0.
     */
    void edgeDetectionForSeries(RectF bounds) {
        float markerWidth = 0f, markerHeight = 0f;
        if (mTooltipInfo.mSeries instanceof BubbleSeries) {
            // The bubble footprint is the diameter of the segment at the data point index.
            markerWidth = ((BubbleSegment) mTooltipInfo.mSeries
                    .getChartSegments().get(mTooltipInfo.mDataPointIndex))
                    .getRadius() * 2;
            markerHeight = markerWidth;
        } else if (mTooltipInfo.mSeries instanceof ScatterSeries) {
            markerHeight = ((ScatterSeries) mTooltipInfo.mSeries).getScatterHeight();
            markerWidth = ((ScatterSeries) mTooltipInfo.mSeries).getScatterWidth();
        }
        // Vertical overflow is handled first: top overflow flips Top to Bottom, and bottom
        // overflow flips Bottom to Top, while Left or Right stays.
        if (mTooltipInfo.mLabelRect.top < bounds.top) {
            mActualPosition = mActualPosition == ChartElementPosition.Top ? ChartElementPosition.Bottom
                    : mActualPosition;
            // When flipped to Bottom, y is the lower of the bounds top and the data point, so the
            // label never starts above the plot. The anchor then moves by markerHeight so the pointer
            // still meets the marker edge.
            float y = mActualPosition == ChartElementPosition.Bottom ? Math.max(
                    bounds.top, mTooltipInfo.mYPosition) : Math.min(bounds.top,
                    mTooltipInfo.mYPosition);
            // The label starts one pointer length plus the marker height below y; with y 20,
            // pointer 16, no marker and height 40, it spans 36 to 76.
            mTooltipInfo.mLabelRect.set(
                    mTooltipInfo.mLabelRect.left,
                    y + mPointerLength + markerHeight,
                    mTooltipInfo.mLabelRect.right,
                    y + mPointerLength + mTooltipInfo.mLabelRect.height() + markerHeight);
            mTooltipInfo.mYPosition = mTooltipInfo.mYPosition + markerHeight;
        } else if (mTooltipInfo.mLabelRect.bottom > bounds.bottom) {
            mActualPosition = mActualPosition == ChartElementPosition.Bottom ? ChartElementPosition.Top
                    : mActualPosition;
            float y = mActualPosition == ChartElementPosition.Top ? Math.min(
                    bounds.bottom, mTooltipInfo.mYPosition) : Math.max(
                    bounds.bottom, mTooltipInfo.mYPosition);
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left,
                    y - mPointerLength - mTooltipInfo.mLabelRect.height() - markerHeight,
                    mTooltipInfo.mLabelRect.right, y - mPointerLength - markerHeight);
            mTooltipInfo.mYPosition = mTooltipInfo.mYPosition - markerHeight;
        }
        // The horizontal checks run after the vertical ones, on the possibly moved rectangle, so a
        // corner overflow gets both corrections; only Right flips to Left here.
        if (mTooltipInfo.mLabelRect.right > bounds.right) {
            mActualPosition = mActualPosition == ChartElementPosition.Right ? ChartElementPosition.Left
                    : mActualPosition;
            float x = mActualPosition == ChartElementPosition.Left ? Math.min(
                    bounds.right, mTooltipInfo.mXPosition) : Math.max(
                    bounds.right, mTooltipInfo.mXPosition);
            // With x 290, pointer 16, width 100 and no marker, the label spans 174 to 274.
            mTooltipInfo.mLabelRect.set(
                    x - mPointerLength - mTooltipInfo.mLabelRect.width() - markerWidth,
                    mTooltipInfo.mLabelRect.top,
                    x - mPointerLength - markerWidth,
                    mTooltipInfo.mLabelRect.bottom);
            // The anchor moves by the marker width toward the label, as in the vertical case.
            mTooltipInfo.mXPosition = mTooltipInfo.mXPosition - markerWidth;
        } else if (mTooltipInfo.mLabelRect.left < bounds.left) {
            mActualPosition = mActualPosition == ChartElementPosition.Left ? ChartElementPosition.Right
                    : mActualPosition;
            float x = mActualPosition == ChartElementPosition.Right ? Math.max(
                    bounds.left, mTooltipInfo.mXPosition) : Math.min(bounds.left,
                    mTooltipInfo.mXPosition);
            mTooltipInfo.mLabelRect.set(
                    x + mPointerLength + markerWidth,
                    mTooltipInfo.mLabelRect.top,
                    x + mPointerLength + mTooltipInfo.mLabelRect.width() + markerWidth,
                    mTooltipInfo.mLabelRect.bottom);
            mTooltipInfo.mXPosition = mTooltipInfo.mXPosition + markerWidth;
        }
    }

    void edgeDetectionForCircularSeries(RectF bounds) {
        // The segment at the data point index is cast to PieSegment.
        PieSegment pieSegment = (PieSegment) mTooltipInfo.mSeries
                .getChartSegments().get(mTooltipInfo.mDataPointIndex);
        PieSeries series = (PieSeries) mTooltipInfo.mSeries;
        float degrees = pieSegment.getStartAngle();
        float endAngle = pieSegment.getEndAngle();
        // For start angles in (45, 225] or (260, 290], the end angle is added before wrapping; a
        // start of 90 with an end of 180 gives 270.
        if ((degrees > 45 && degrees <= 225) || (degrees > 260 && degrees <= 290)) {
            degrees += endAngle;
        }
        degrees %= 360;
        // Degrees to radians
        float angle = degrees * 0.017453292F;
        // The anchor moves onto the circle's edge at that angle, in chart coordinates; at 0
        // degrees with center x 150, radius 100 and bounds left 10, x is 260.
        mTooltipInfo.mXPosition = series.center.x + (float) Math.cos(angle) * series.radius
                + bounds.left;
        mTooltipInfo.mYPosition = series.center.y + (float) Math.sin(angle) * series.radius
                + bounds.top;
        // Each of the four overflow checks places the label centered above the new anchor, with
        // the pointer below it, and sets Top, so the result is the same whichever check fires; the
        // rectangle is not tested against the bounds again afterward.
        if (mTooltipInfo.mLabelRect.top < bounds.top) {
            mTooltipInfo.mLabelRect.set(
                    mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height()
                            - mPointerLength,
                    mTooltipInfo.mXPosition
                            + mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
        if (mTooltipInfo.mLabelRect.bottom > bounds.bottom) {
            mTooltipInfo.mLabelRect.set(
                    mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height()
                            - mPointerLength,
                    mTooltipInfo.mXPosition
                            + mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
        if (mTooltipInfo.mLabelRect.right > bounds.right) {
            mTooltipInfo.mLabelRect.set(
                    mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height()
                            - mPointerLength,
                    mTooltipInfo.mXPosition
                            + mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
        if (mTooltipInfo.mLabelRect.left < bounds.left) {
            mTooltipInfo.mLabelRect.set(
                    mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height()
                            - mPointerLength,
                    mTooltipInfo.mXPosition
                            + mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
    }

    private RectF edgeDetectionForFinancialSeries(TooltipInfo info) {
        RectF bounds = sfChart.getSeriesBounds();
        // Starts from Top whatever the configured position is; transposed series switch to Right.
        mActualPosition = ChartElementPosition.Top;
        TooltipView tooltip = (TooltipView) mTooltipView;
        // The label text is measured even when custom content replaces it.
        Size labelSize = measureLabel(tooltip.getLabel());
        if (info.mSeries.isActualTransposed()) {
            mActualPosition = ChartElementPosition.Right;
            if (tooltip != null && tooltip.getLabel().equals("")) {
                measureView(info);
            } else {
                // Transposed series put the label to the right of the anchor, with its top at the
                // anchor's y.
                info.mLabelRect.set(
                        info.mXPosition + mPointerLength,
                        info.mYPosition,
                        info.mXPosition + labelSize.mWidth + mPointerLength,
                        info.mYPosition + labelSize.mHeight);
            }
        } else {
            if (tooltip != null && tooltip.getLabel().equals("")) {
                measureView(info);
            } else {
                // Upright series center the label over the anchor, one pointer length above it; an
                // anchor at (200, 150) with an 80 by 30 label and pointer 16 gives 160 to 240 by
                // 104 to 134.
                info.mLabelRect.set(
                        info.mXPosition - labelSize.mWidth / 2,
                        info.mYPosition - labelSize.mHeight - mPointerLength,
                        info.mXPosition + labelSize.mWidth / 2,
                        info.mYPosition - mPointerLength);
            }
        }

        // The segment at the data point index supplies the reference rectangle, shifted from
        // series coordinates by the bounds' left and top.
        HiLoOpenCloseSegment financialSegment = (HiLoOpenCloseSegment) info.mSeries
                .getChartSegments().get(info.mDataPointIndex);
        // Upright candles run from highPointY to lowPointY, and other financial series from
        // highPointY to closePointY; transposed series of both kinds use a zero-height line from
        // centerLow to centerHigh at the anchor's y.
        if (info.mSeries instanceof CandleSeries) {
            if (info.mSeries.isActualTransposed()) {
                calculateRangeSeriesEdge(new RectF(financialSegment.centerLow
                        + bounds.left, info.mYPosition, financialSegment.centerHigh
                        + bounds.left, info.mYPosition));
            } else {
                calculateRangeSeriesEdge(new RectF(financialSegment.centerPointX
                        + bounds.left, financialSegment.highPointY + bounds.top,
                        financialSegment.centerPointX + bounds.left,
                        financialSegment.lowPointY + bounds.top));
            }
        } else {
            if (info.mSeries.isActualTransposed()) {
                calculateRangeSeriesEdge(new RectF(financialSegment.centerLow
                        + bounds.left, info.mYPosition, financialSegment.centerHigh
                        + bounds.left, info.mYPosition));
            } else {
                calculateRangeSeriesEdge(new RectF(financialSegment.centerPointX
                        + bounds.left, financialSegment.highPointY + bounds.top,
                        financialSegment.centerPointX + bounds.left,
                        financialSegment.closePointY + bounds.top));
            }
        }
        return info.mLabelRect;
    }

    private RectF edgeDetectionForRangeSeries(TooltipInfo info) {
        RectF bounds = sfChart.getSeriesBounds();
        mActualPosition = ChartElementPosition.Top;
        TooltipView tooltip = (TooltipView) mTooltipView;
        Size labelSize = measureLabel(tooltip.getLabel());
        if (info.mSeries.isActualTransposed()) {
            // Transposed range columns put the label to the right of the anchor, vertically
            // centered on it.
            mActualPosition = ChartElementPosition.Right;
            if (tooltip != null && tooltip.getLabel().equals("")) {
                measureView(info);
            } else {
                info.mLabelRect.set(
                        info.mXPosition + mPointerLength,
                        info.mYPosition - labelSize.mHeight / 2,
                        info.mXPosition + labelSize.mWidth + mPointerLength,
                        info.mYPosition + labelSize.mHeight / 2);
            }
        } else {
            if (tooltip != null && tooltip.getLabel().equals("")) {
                measureView(info);
            } else {
                info.mLabelRect.set(
                        info.mXPosition - labelSize.mWidth / 2,
                        info.mYPosition - labelSize.mHeight - mPointerLength,
                        info.mXPosition + labelSize.mWidth / 2,
                        info.mYPosition - mPointerLength);
            }
        }
        // The column segment's edges, shifted by the bounds, give the reference rectangle.
        ColumnSegment columnSegment = (ColumnSegment) info.mSeries
                .getChartSegments().get(mTooltipInfo.mDataPointIndex);
        calculateRangeSeriesEdge(new RectF(columnSegment.mLeft + bounds.left,
                columnSegment.mTop + bounds.top, columnSegment.mRight + bounds.left,
                columnSegment.mBottom + bounds.top));
        return mTooltipInfo.mLabelRect;
    }

    private void calculateRangeSeriesEdge(RectF segmentRect) {
        RectF bounds = sfChart.getSeriesBounds();
        // Hi-lo-open-close series keep 10 pixels, not density-scaled, between the segment and the
        // label.
        float hiLoSegmentPadding = 0;
        if (mTooltipInfo.mSeries instanceof HiLoOpenCloseSeries) {
            hiLoSegmentPadding = 10;
        }
        // For transposed series, overflow on the right, left or top moves the label centered below
        // the segment, and overflow at the bottom, checked last, moves it above; each check sees
        // the rectangle left by the previous one.
        if (mTooltipInfo.mSeries.isActualTransposed()) {
            if (mTooltipInfo.mLabelRect.right > bounds.right) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(
                        segmentRect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.bottom + mPointerLength,
                        segmentRect.centerX()
                                + mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.bottom + mPointerLength
                                + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.left < bounds.left) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(
                        segmentRect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.bottom + mPointerLength,
                        segmentRect.centerX()
                                + mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.bottom + mPointerLength
                                + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.top < bounds.top) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(
                        segmentRect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.bottom + mPointerLength,
                        segmentRect.centerX()
                                + mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.bottom + mPointerLength
                                + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.bottom > bounds.bottom) {
                mActualPosition = ChartElementPosition.Top;
                mTooltipInfo.mLabelRect.set(
                        segmentRect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.top - mPointerLength
                                - mTooltipInfo.mLabelRect.height(),
                        segmentRect.centerX()
                                + mTooltipInfo.mLabelRect.width() / 2,
                        segmentRect.top - mPointerLength);
            }
        } else {
            // For upright series, vertical overflow sends the label to the right of the whole
            // plot, and the horizontal checks then pull it back in.
            if (mTooltipInfo.mLabelRect.top < bounds.top) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(
                        bounds.right + mPointerLength + hiLoSegmentPadding,
                        bounds.top,
                        bounds.right + mTooltipInfo.mLabelRect.width()
                                + mPointerLength + hiLoSegmentPadding,
                        bounds.top + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.bottom > bounds.bottom) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(
                        bounds.right + mPointerLength + hiLoSegmentPadding,
                        bounds.bottom,
                        bounds.right + mTooltipInfo.mLabelRect.width()
                                + mPointerLength + hiLoSegmentPadding,
                        bounds.bottom + mTooltipInfo.mLabelRect.height());
            }
            // Trace: with an 80 by 30 label, bounds x 0 to 300, pointer 16 and no padding, a top
            // overflow first puts the label at 316 to 396, and this check moves it to 204 to 284.
            if (mTooltipInfo.mLabelRect.right > bounds.right) {
                mTooltipInfo.mLabelRect.set(
                        bounds.right - mTooltipInfo.mLabelRect.width() - mPointerLength,
                        mTooltipInfo.mLabelRect.top, bounds.right - mPointerLength,
                        mTooltipInfo.mLabelRect.bottom);
            }
            if (mTooltipInfo.mLabelRect.left < bounds.left) {
                mTooltipInfo.mLabelRect.set(
                        bounds.left + mPointerLength,
                        mTooltipInfo.mLabelRect.top, bounds.left + mTooltipInfo.mLabelRect.width() + mPointerLength,
                        mTooltipInfo.mLabelRect.bottom);
            }
        }
        // When the segment lies in or overlaps the bounds, the label is re-anchored beside the
        // segment on the current side; transposed series handle only Top and Bottom here, and
        // upright ones only Right and Left.
        if (bounds.contains(segmentRect) || bounds.intersect(segmentRect)) {
            if (mTooltipInfo.mSeries.isActualTransposed()) {
                if (mActualPosition == ChartElementPosition.Top) {
                    mTooltipInfo.mLabelRect.set(
                            segmentRect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                            segmentRect.top - mPointerLength
                                    - mTooltipInfo.mLabelRect.height(),
                            segmentRect.centerX()
                                    + mTooltipInfo.mLabelRect.width() / 2,
                            segmentRect.top - mPointerLength);
                } else if (mActualPosition == ChartElementPosition.Bottom) {
                    mTooltipInfo.mLabelRect.set(
                            segmentRect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                            segmentRect.bottom + mPointerLength,
                            segmentRect.centerX()
                                    + mTooltipInfo.mLabelRect.width() / 2,
                            segmentRect.bottom + mPointerLength
                                    + mTooltipInfo.mLabelRect.height());
                }
            } else {
                if (mActualPosition == ChartElementPosition.Right) {
                    mTooltipInfo.mLabelRect.set(
                            segmentRect.right + mPointerLength + hiLoSegmentPadding,
                            mTooltipInfo.mLabelRect.top,
                            segmentRect.right + mPointerLength + mTooltipInfo.mLabelRect.width() + hiLoSegmentPadding,
                            mTooltipInfo.mLabelRect.bottom);
                } else if (mActualPosition == ChartElementPosition.Left) {
                    mTooltipInfo.mLabelRect.set(
                            segmentRect.left - mPointerLength - mTooltipInfo.mLabelRect.width() - hiLoSegmentPadding,
                            mTooltipInfo.mLabelRect.top,
                            segmentRect.left - mPointerLength - hiLoSegmentPadding,
                            mTooltipInfo.mLabelRect.bottom);
                }
            }
        }
        // A final pass for upright series clamps the label vertically into the bounds, then swaps
        // it to the opposite side of the segment on horizontal overflow.
        if (!mTooltipInfo.mSeries.isActualTransposed()) {
            if (mTooltipInfo.mLabelRect.top < bounds.top) {
                mTooltipInfo.mLabelRect.set(
                        mTooltipInfo.mLabelRect.left,
                        bounds.top,
                        mTooltipInfo.mLabelRect.right,
                        bounds.top + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.bottom > bounds.bottom) {
                mTooltipInfo.mLabelRect.set(
                        mTooltipInfo.mLabelRect.left,
                        bounds.bottom - mTooltipInfo.mLabelRect.height(),
                        mTooltipInfo.mLabelRect.right,
                        bounds.bottom);
            }
            if (mTooltipInfo.mLabelRect.right > bounds.right) {
                mActualPosition = ChartElementPosition.Left;
                mTooltipInfo.mLabelRect.set(
                        segmentRect.left - mTooltipInfo.mLabelRect.width() - mPointerLength - hiLoSegmentPadding,
                        mTooltipInfo.mLabelRect.top,
                        segmentRect.left - mPointerLength - hiLoSegmentPadding,
                        mTooltipInfo.mLabelRect.bottom);
            }
            if (mTooltipInfo.mLabelRect.left < bounds.left) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(
                        segmentRect.right + mPointerLength + hiLoSegmentPadding,
                        mTooltipInfo.mLabelRect.top,
                        segmentRect.right + mTooltipInfo.mLabelRect.width() + mPointerLength + hiLoSegmentPadding,
                        mTooltipInfo.mLabelRect.bottom);
            }
        }
        // For the side positions, the pointer goes to the segment edge plus the padding, with y at
        // the segment top plus twice the padding; a hi-lo segment with top 120 gives y 140. Top
        // and Bottom keep the existing anchor.
        if (mActualPosition == ChartElementPosition.Right) {
            mTooltipInfo.mXPosition = segmentRect.right + hiLoSegmentPadding;
            mTooltipInfo.mYPosition = segmentRect.top + 2 * hiLoSegmentPadding;
        } else if (mActualPosition == ChartElementPosition.Left) {
            mTooltipInfo.mXPosition = segmentRect.left - hiLoSegmentPadding;
            mTooltipInfo.mYPosition = segmentRect.top + 2 * hiLoSegmentPadding;
        }
    }

    private void animationStart(View view) {
        // An animation still attached to the view prevents a second start; the None type plays
        // nothing.
        if (view.getAnimation() == null) {
            if (getAnimationType() == TooltipAnimation.Fade)
                view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(),
                        R.anim.fadein));
            else if (getAnimationType() == TooltipAnimation.Pop)
                view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(),
                        R.anim.scale_in));
        }
    }

    private void animationEnd(final View view) {
        // Plays the exit animation that matches the entry one.
        if (getAnimationType() == TooltipAnimation.Fade) {
            view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(),
                    R.anim.fadeout));
        } else if (getAnimationType() == TooltipAnimation.Pop) {
            view.startAnimation(AnimationUtils.loadAnimation(sfChart.getContext(),
                    R.anim.scale_out));
        }
        // The cleanup runs after the animation's duration and acts on whatever mTooltipView holds
        // at that moment, which need not be the view that was animated.
        if (view.getAnimation() != null) {
            mAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sfChart.mRootLayout.removeView(mTooltipView);
                    if (mTooltipView instanceof TooltipView)
                        sfChart.raiseOnTooltipDismissListener((TooltipView) mTooltipView);
                    mTooltipView = null;
                    mTooltipInfo = null;
                    mUpdateTooltipPosition = false;
                    mIsTooltipActivated = false;
                }
            }, view.getAnimation().getDuration());
        }
    }

    /**
     * Gets the View for the tooltip.
     *
     * @param tooltip The view of the tooltip.
     * @return Returns the view of the tooltip.
     */
    protected View getView(TooltipView tooltip) {
        // The default hook returns the given TooltipView; an override that returns another kind of
        // view skips onTooltipGenerated and the dismiss listener.
        return tooltip;
    }
}
