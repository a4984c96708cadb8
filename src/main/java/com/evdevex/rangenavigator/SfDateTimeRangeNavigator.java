/*
 * A date-range selector view. It inflates a layout holding a content area, two rows of scale
 * labels, a grid-line layer and a thumb layer, and links those renderers to each other and to
 * itself, so they share its dates, styles and clip rectangle. Property setters store a value and
 * call scheduleUpdate, which requests layout once until onMeasure clears the flag. onMeasure fills
 * in default dates, puts them in order, clamps the view range and computes the content clip
 * rectangle before the thumb renderer sets up its slider. Touch handling drags the thumbs or the
 * whole selection in pixel positions held by the thumb renderer, snaps the selection to a label
 * interval on a tap, and posts a delayed callback that reports the view range.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.DateTimeAxis;
import com.evdevex.charts.NumericalAxis;
import com.evdevex.charts.R;
import com.evdevex.charts.SfChart;
import com.evdevex.rangenavigator.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.ScalePosition;
import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

public class SfDateTimeRangeNavigator extends FrameLayout {

    private OnRangeChangedListener mOnRangeChangedListener;
    private OnMajorScaleLabelsCreateListener mOnMajorScaleLabelsCreateListener;
    private OnMinorScaleLabelsCreateListener mOnMinorScaleLabelsCreateListener;

    /**
     * Pixel tolerance with several uses: the window within which a release counts as a tap, the
     * gap below which thumb capture swaps sides, and the tooltip's offset from the thumb and the
     * size of its pointer.
     */
    static final float TOUCH_DELTA = 10;
    View rangeNavigatorRootView;
    private View mRangeNavigatorContent;
    RelativeLayout rootLayout;
    LabelsRenderer majorScaleLabelsRenderer;
    LabelsRenderer minorScaleLabelsRenderer;
    private GridLinesRenderer mGridLinesRenderer;
    private ThumbRenderer mThumbRenderer;
    /**
     * Area between the label rows, computed in measure(); it bounds the vertical thumb lines and
     * the touch region where a press captures the whole range.
     */
    RectF mContentClipRect;
    Paint mOverlayPaint;
    Date mMinimum;
    Date mMaximum;
    Date mViewRangeStart;
    Date mViewRangeEnd;
    EnumSet<DateTimeIntervalType> mIntervals;
    SimpleDateFormat mToolTipFormat;
    /**
     * Shared by every instance and overwritten by each init(); it stays -1 until the first
     * navigator is built, and it scales the 3.5 corner radius of thumbs and tooltips to pixels.
     */
    static float DENSITY = -1f;
    FrameLayout contentLayout;
    /**
     * Touch positions are kept in content coordinates: x has the root and layout left paddings
     * removed, and y is the raw event y.
     */
    private float mPrevX;
    private float mPositionX;
    private float mPositionY;
    private float mDeltaX;
    private float mDownXPosition;
    private float mDownYPosition;
    /**
     * True from scheduleUpdate until the end of onMeasure, so several setter calls before the next
     * measure request layout only once.
     */
    private boolean mIsScheduled;
    boolean mIsDeferredUpdateEnabled = true;
    /**
     * Thumb hit rectangles supplied through setLeftThumbBounds and setRightThumbBounds;
     * onTouchEvent reads both on every event, so they must be set before the first touch.
     */
    private RectF leftRect, rightRect;
    /**
     * Bounds of the most recent left tooltip; the right tooltip reads it to move below the left
     * one when they overlap.
     */
    private RectF mLeftToolTip;
    /**
     * After the ACTION_DOWN hit test at most one of these three flags is set; they are all cleared
     * on ACTION_UP.
     */
    boolean mIsLeftThumbCaptured = false;
    boolean mIsRightThumbCaptured = false;
    boolean mIsRangeCaptured = false;
    float mLeftThumbWidth;
    float mRightThumbWidth;
    ScaleStyle mMajorScaleStyle;
    ScaleStyle mMinorScaleStyle;
    ThumbStyle mLeftThumbStyle;
    ThumbStyle mRightThumbStyle;
    TooltipStyle mLeftTooltipStyle;
    TooltipStyle mRightTooltipStyle;

    boolean mEnableTooltip = true;
    TooltipDisplayMode mTooltipDisplayMode = TooltipDisplayMode.ON_DEMAND;

    /**
     * Created on the thread that builds the view; the deferred range callback is posted to it.
     */
    Handler handler = new Handler();
    /**
     * Delay in seconds; it is multiplied by 1000 and cast to int when posted, so 0.5 becomes 500
     * ms. An infinite value stops any posting.
     */
    private double mDeferredUpdateDelay = 0.5;

    public SfDateTimeRangeNavigator(Context context)
    {
        super(context);
        init();
    }

    public SfDateTimeRangeNavigator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SfDateTimeRangeNavigator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public Date getMinimum()
    {
        return mMinimum;
    }

    /**
     * The value is not checked here; onMeasure swaps minimum and maximum if they are out of order.
     */
    public void setMinimum(Date date)
    {
        mMinimum = date;
        scheduleUpdate();
    }

    public Date getMaximum()
    {
        return mMaximum;
    }

    public void setMaximum(Date date)
    {
        mMaximum = date;
        scheduleUpdate();
    }
    
    public Date getViewRangeStart()
    {
        return mViewRangeStart;
    }

    /**
     * measure() clamps the start to the minimum, and onMeasure swaps it with the end if it is
     * later.
     */
    public void setViewRangeStart(Date date)
    {
        mViewRangeStart = date;
        scheduleUpdate();
    }

    public Date getViewRangeEnd()
    {
        return mViewRangeEnd;
    }

    public void setViewRangeEnd(Date date)
    {
        mViewRangeEnd = date;
        scheduleUpdate();
    }
    
    public EnumSet<DateTimeIntervalType> getIntervals()
    {
        return mIntervals;
    }

    /**
     * Only the size of this set is read in this class: a tap snaps to the minor grid lines inside
     * the content area only when it holds more than one type.
     */
    public void setIntervals(EnumSet<DateTimeIntervalType> intervals)
    {
        mIntervals = intervals;
        scheduleUpdate();
    }

    /**
     * Sets a OnRangeChangedListener to receive the event when the [ViewRangeStart] and [ViewRangeEnd]
     * values alter.
     *
     * @param listener the OnRangeChangedListener implementation
     */
    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mOnRangeChangedListener = listener;
    }

    /**
     * Sets a OnMajorScaleLabelsCreateListener to be invoked while labels are generated in major scale.
     *
     * @param listener the OnMajorScaleLabelsCreateListener implementation
     */
    public void setOnMajorScaleLabelsCreateListener(OnMajorScaleLabelsCreateListener listener) {
        mOnMajorScaleLabelsCreateListener = listener;
    }

    /**
     * Sets a OnMinorScaleLabelsCreateListener to be invoked while labels are generated in minor scale.
     *
     * @param listener the OnMinorScaleLabelsCreateListener implementation
     */
    public void setOnMinorScaleLabelsCreateListener(OnMinorScaleLabelsCreateListener listener) {
        mOnMinorScaleLabelsCreateListener = listener;
    }
    
    /**
     * Lazily creates a default content view on the first call, installs it through setContent, and
     * returns the same view on later calls.
     */
    public View getContent()
    {
        View view = mRangeNavigatorContent;

        if (view == null)
        {
            /* Defaults */

            SfChart chart = new SfChart(getContext());
            view = chart;

            // Double-brace initialisation: an anonymous axis subclass whose instance initialiser
            // hides the axis and turns off its major grid lines right after construction.
            chart.setPrimaryAxis(new DateTimeAxis() {{
            	setVisibility(com.evdevex.charts.enums.Visibility.Gone);
            	setShowMajorGridLines(false);
            }});

            chart.setSecondaryAxis(new NumericalAxis() {{
            	setVisibility(com.evdevex.charts.enums.Visibility.Gone);
            	setShowMajorGridLines(false);
            }});

            setContent(view);
        }
        
        return view;
    }
    

    /**
     * Replaces the content shown in contentLayout, removing the previous content view first. The
     * same view passed again is removed and then added back.
     */
    public void setContent(View view)
    {
    	int count = this.getChildCount();
    	boolean contains = false;
    	
    	// This loop looks at the navigator's own direct children, not at contentLayout's; a view
    	// found among them is not added to contentLayout.
    	for (int i = 0; i < count; i++) 
    	{
			if(this.getChildAt(i).equals(view))
			{
				contains = true;
			}
		}
    	
        if (view instanceof SfChart)
        {
            // A chart gets zero padding, so its plot fills the content area.
            view.setPadding(0, 0, 0, 0);
        }
        
        if (mRangeNavigatorContent != null)
        {
        	contentLayout.removeView(mRangeNavigatorContent);
        }

        if (!contains)
        {
        	contentLayout.addView(view);
        }
        
        mRangeNavigatorContent = view;
    }
    
    public int getOverlayColor()
    {
        return mOverlayPaint.getColor();
    }

    /**
     * The paint is shared, so the new colour applies the next time anything draws with it.
     */
    public void setOverlayColor(int value)
    {
        mOverlayPaint.setColor(value);
        scheduleUpdate();
    }
    
    public boolean getTooltipEnabled()
    {
        return mEnableTooltip;
    }

    public void setTooltipEnabled(boolean enable)
    {
    	mEnableTooltip = enable;
        scheduleUpdate();
    }
    
    public double getDeferredUpdateDelay()
    {
        return mDeferredUpdateDelay;
    }

    public void setDeferredUpdateDelay(double value)
    {
        mDeferredUpdateDelay = value;
        scheduleUpdate();
    }

    public TooltipDisplayMode getTooltipDisplayMode()
    {
        return mTooltipDisplayMode;
    }

    public void setTooltipDisplayMode(TooltipDisplayMode value)
    {
        mTooltipDisplayMode = value;
        scheduleUpdate();
    }
    
    public String getTooltipFormat()
    {
        return mToolTipFormat.toPattern();
    }

    /**
     * applyPattern throws IllegalArgumentException for a pattern that SimpleDateFormat cannot
     * parse; the default set in init() is yyyy/MM/dd.
     */
    public void setTooltipFormat(String value)
    {
        mToolTipFormat.applyPattern(value);
        scheduleUpdate();
    }
    
    public boolean isDeferredUpdateEnabled()
    {
        return mIsDeferredUpdateEnabled;
    }

    /**
     * Unlike the other setters this does not schedule a layout; it only decides whether
     * ACTION_MOVE posts the deferred range callback.
     */
    public void setDeferredUpdateEnabled(boolean isDeferredUpdateEnabled)
    {
        mIsDeferredUpdateEnabled = isDeferredUpdateEnabled;
    }
    
    /**
     * Each style getter returns the live object linked to the renderers in init(), so changes made
     * through it reach those renderers.
     */
    public ScaleStyle getMajorScaleStyle()
    {
    	return mMajorScaleStyle;
    }
    
    public ScaleStyle getMinorScaleStyle()
    {
    	return mMinorScaleStyle;
    }
    
    public ThumbStyle getLeftThumbStyle()
    {
    	return mLeftThumbStyle;
    }
    
    public ThumbStyle getRightThumbStyle()
    {
    	return mRightThumbStyle;
    }
    
    public TooltipStyle getLeftTooltipStyle()
    {
    	return mLeftTooltipStyle;
    }
    
    public TooltipStyle getRightTooltipStyle()
    {
    	return mRightTooltipStyle;
    }

    /**
     * Order matters here: density is read first, the layout is inflated, and the renderers are
     * looked up and cross-linked before any layout pass, because measure() and the renderers use
     * these references.
     */
    private void init()
    {
    	DENSITY = getContext().getResources().getDisplayMetrics().density;
    	
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
        		Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns the root it was given, so
        // rangeNavigatorRootView is this navigator and the layout's views become its children.
        rangeNavigatorRootView = inflater.inflate(R.layout.range_navigator_layout, this, true);
        rootLayout = (RelativeLayout)rangeNavigatorRootView.findViewById(R.id.rootLayout);
        
		((ViewGroup) rangeNavigatorRootView).setClipToPadding(false);
		((ViewGroup) rangeNavigatorRootView).setClipChildren(false);

        contentLayout = (FrameLayout) rangeNavigatorRootView.findViewById(R.id.content);
        majorScaleLabelsRenderer = (LabelsRenderer)rangeNavigatorRootView.findViewById(R.id.top_labels);
        // The flag passed to loadLayout tells the major renderer (true) from the minor one
        // (false).
        majorScaleLabelsRenderer.loadLayout(true);
        // bringToFront moves a view to the end of its parent's child order, so among siblings the
        // view brought forward later draws on top; the thumb layer is brought forward last.
        majorScaleLabelsRenderer.bringToFront();
        minorScaleLabelsRenderer = (LabelsRenderer)rangeNavigatorRootView.findViewById(R.id.bottom_labels);
        minorScaleLabelsRenderer.loadLayout(false);
        minorScaleLabelsRenderer.bringToFront();
        mOverlayPaint = new Paint();
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mOverlayPaint.setAntiAlias(true);
        mOverlayPaint.setColor(0xa0f9f9fb);
        // Uses the default locale; setTooltipFormat changes only the pattern.
        mToolTipFormat = new SimpleDateFormat("yyyy/MM/dd");
        mGridLinesRenderer = (GridLinesRenderer)rangeNavigatorRootView.findViewById(R.id.gridLinesLayout);
        mGridLinesRenderer.bringToFront();
        mThumbRenderer = (ThumbRenderer)rangeNavigatorRootView.findViewById(R.id.thumbLayout);
        mThumbRenderer.bringToFront();

        // Every renderer gets a back reference to this navigator and to the other renderers it
        // works with; styles hold the renderers they restyle.
        majorScaleLabelsRenderer.mDateTimeRangeNavigator = this;
        minorScaleLabelsRenderer.mDateTimeRangeNavigator = this;
        mThumbRenderer.mDateTimeRangeNavigator = this;
        mGridLinesRenderer.mDateTimeRangeNavigator = this;
        mGridLinesRenderer.mMajorScaleLabelsRenderer = majorScaleLabelsRenderer;
        mGridLinesRenderer.mMinorScaleLabelsRenderer = minorScaleLabelsRenderer;
        mThumbRenderer.mGridLinesRenderer = mGridLinesRenderer;
        majorScaleLabelsRenderer.mGridLinesRenderer = mGridLinesRenderer;
        minorScaleLabelsRenderer.mGridLinesRenderer = mGridLinesRenderer;
        mThumbRenderer.mMajorLabelsRenderer = majorScaleLabelsRenderer;
        mThumbRenderer.mMinorLabelsRenderer = minorScaleLabelsRenderer;
        majorScaleLabelsRenderer.mThumbRenderer = mThumbRenderer;
        minorScaleLabelsRenderer.mThumbRenderer = mThumbRenderer;
                        
        mMajorScaleStyle = new ScaleStyle();
        mMajorScaleStyle.mDateTimeRangeNavigator = this;
        mMajorScaleStyle.mMajorScaleLabelsRenderer = majorScaleLabelsRenderer;
        mMajorScaleStyle.mGridLinesRenderer = mGridLinesRenderer;
        
        mMinorScaleStyle = new ScaleStyle();
        mMinorScaleStyle.mDateTimeRangeNavigator = this;
        mMinorScaleStyle.mMinorScaleLabelsRenderer = minorScaleLabelsRenderer;
        mMinorScaleStyle.mGridLinesRenderer = mGridLinesRenderer;
        
        mLeftThumbStyle = new ThumbStyle();
        mLeftThumbStyle.mDateTimeRangeNavigator = this;
        mLeftThumbStyle.mThumbRenderer = mThumbRenderer;
        
        mRightThumbStyle = new ThumbStyle();
        mRightThumbStyle.mDateTimeRangeNavigator = this;
        mRightThumbStyle.mThumbRenderer = mThumbRenderer;
        
        mLeftTooltipStyle = new TooltipStyle();
        mLeftTooltipStyle.mThumbRenderer = mThumbRenderer;
        
        mRightTooltipStyle = new TooltipStyle();
        mRightTooltipStyle.mThumbRenderer = mThumbRenderer;
        
        // By default every interval type is enabled.
        mIntervals = EnumSet.allOf(DateTimeIntervalType.class);
    }

    /**
     * Only the first call after a measure requests layout; onMeasure resets the flag once it has
     * run.
     */
    void scheduleUpdate()
    {
        if (!mIsScheduled)
        {
            mIsScheduled = true;
            refreshLayout();
        }
    }

    /**
     * Requests a new layout of the navigator and its renderers
     */
    void refreshLayout()
    {
        majorScaleLabelsRenderer.requestLayout();
        minorScaleLabelsRenderer.requestLayout();
        requestLayout();
        mGridLinesRenderer.requestLayout();
        mThumbRenderer.requestLayout();
    }

    /**
     * Requires mMinimum and mMaximum to be non-null, which onMeasure ensures before calling it. A
     * null view-range end point is replaced by the matching limit, and a view range that extends
     * past the limits is cut back to them.
     */
    private void measure()
    {
        if (mViewRangeStart == null ||  mViewRangeStart.getTime() < mMinimum.getTime())
        {
            mViewRangeStart = mMinimum;
        }

        if (mViewRangeEnd == null || mViewRangeEnd.getTime() > mMaximum.getTime())
        {
            mViewRangeEnd = mMaximum;
        }

        // Label heights and the available size come from the label renderers, so the children must
        // have been measured before this runs.
        float topLabelHeight = majorScaleLabelsRenderer.maximumLabelHeight;
        float bottomLabelHeight = minorScaleLabelsRenderer.maximumLabelHeight;
        float screenWidth = (float) minorScaleLabelsRenderer.mAvailableWidth;
        float screenHeight = (float) minorScaleLabelsRenderer.mAvailableHeight;

        // INSIDE means the labels lie over the content, so the clip rectangle keeps that edge;
        // OUTSIDE reserves the label height. With height 200, top labels 20 and bottom labels 18,
        // both OUTSIDE gives a clip from 20 to 182.
        if (mMajorScaleStyle.getPosition() == ScalePosition.INSIDE && mMinorScaleStyle.getPosition() == ScalePosition.INSIDE)
        {
            // In RelativeLayout a rule value of 0 unsets the rule, so the content is no longer
            // placed below or above the label rows and extends under them.
            mContentClipRect = new RectF(0, 0, screenWidth, screenHeight);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
        }
        else if (mMajorScaleStyle.getPosition() == ScalePosition.OUTSIDE && mMinorScaleStyle.getPosition() == ScalePosition.OUTSIDE)
        {
            mContentClipRect = new RectF(0, topLabelHeight, screenWidth, screenHeight - bottomLabelHeight);
        }
        else if (mMajorScaleStyle.getPosition() == ScalePosition.INSIDE && mMinorScaleStyle.getPosition() == ScalePosition.OUTSIDE)
        {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            mContentClipRect = new RectF(0, 0, screenWidth, screenHeight - bottomLabelHeight);
        }
        else if (mMajorScaleStyle.getPosition() == ScalePosition.OUTSIDE && mMinorScaleStyle.getPosition() == ScalePosition.INSIDE)
        {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
            mContentClipRect = new RectF(0, topLabelHeight, screenWidth, screenHeight);
        }

        // Runs after the view range is clamped and the clip rectangle is set.
        mThumbRenderer.initializeSlider();
    }
    
    /**
     * Each call validates the dates, measures the children twice around measure(), and ends the
     * pending update.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	int top = rangeNavigatorRootView.getPaddingTop();
    	int bottom =  rangeNavigatorRootView.getPaddingBottom();
    	// The root layout is padded by half of each thumb's width, so a thumb centred at 0 or at
    	// the full width still fits; a 30 px left thumb gives 15 px of left padding.
    	int left = (int)mLeftThumbStyle.mWidth/2;
    	int right = (int)mRightThumbStyle.mWidth/2;
    	
        rootLayout.setPadding(left, top, right, bottom);
            	
        if (mMinimum == null || mMaximum == null)
        {
            /* Use defaults */

            Calendar calendar = Calendar.getInstance();
            
            if (mMaximum == null)
            {
                mMaximum = calendar.getTime();
            }

            if (mMinimum == null)
            {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                mMinimum = calendar.getTime();
            }
        }

        // Minimum and maximum are swapped if they are out of order, so later code can assume
        // minimum <= maximum.
        if (mMinimum.getTime() > mMaximum.getTime())
        {
            Date minimum = mMaximum;
            mMaximum = mMinimum;
            mMinimum = minimum;
        }
        
        // The view range is swapped only when both ends are set; a null end is filled from the
        // limits in measure().
        if (mViewRangeStart != null && mViewRangeEnd != null)
        {
        	if (mViewRangeStart.getTime() > mViewRangeEnd.getTime())
        	{
        		Date start = mViewRangeEnd;
        		mViewRangeEnd = mViewRangeStart;
        		mViewRangeStart = start;
        	}
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measure();
        // measure() may change the content's layout rules; the children are measured again with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // In ALWAYS mode tooltips are enabled on each measure; other modes leave canDrawTooltip as
        // it is.
        if (mTooltipDisplayMode == TooltipDisplayMode.ALWAYS)
        {
        	mThumbRenderer.canDrawTooltip = true;
        }
        
        mIsScheduled = false;
    }
    
    /**
     * Each raise method does nothing when its listener is null.
     */
    void raiseOnMajorScaleLabelsCreateListener(ArrayList<RangeNavigatorLabel> labels) {
        if(mOnMajorScaleLabelsCreateListener != null)
            mOnMajorScaleLabelsCreateListener.onMajorScaleLabelsGenerated(labels);
     }

    void raiseOnMinorScaleLabelsCreateListener(ArrayList<RangeNavigatorLabel> labels) {
    	 if(mOnMinorScaleLabelsCreateListener != null)
    		 mOnMinorScaleLabelsCreateListener.onMinorScaleLabelsGenerated(labels);
    }

    void raiseOnRangeChangedListener(Date start, Date end) {
        if(mOnRangeChangedListener != null)
            mOnRangeChangedListener.onRangeChanged(start, end);
    }

    /**
     * Maps a time in epoch milliseconds to its fraction of the minimum-to-maximum span: with a
     * minimum of 0, a maximum of 86,400,000 and a value of 21,600,000 the result is 0.25. If
     * minimum equals maximum the denominator is zero and the double division gives NaN or
     * infinity.
     */
    private double valueToCoefficient(double value)
    {
        return (value - mMinimum.getTime()) / (mMaximum.getTime() - mMinimum.getTime());
    }

    /**
     * Turns a time into a pixel x by scaling its fraction by the available width; 0.25 across 800
     * px gives 200.
     */
    double valueToPoint(double value)
    {
        return valueToCoefficient(value) * minorScaleLabelsRenderer.mAvailableWidth;
    }
    
    /**
     * The final argument selects the side: 0 places the tooltip as the left one and records its
     * bounds, 1 as the right one.
     */
    protected void drawLeftTooltip(Canvas canvas, String text, float x, float y)
    {
        drawToolTip(canvas, text, mLeftTooltipStyle, x, y, 0);
    }

    protected void drawRightTooltip(Canvas canvas, String text, float x, float y)
    {
        drawToolTip(canvas, text, mRightTooltipStyle, x, y, 1);
    }
    
    /**
     * Builds a single path from the rounded rectangle and a triangular pointer from (startX,
     * startY) to the tip (x, y) to (endX, endY). The stroke is drawn first, and the fill is drawn
     * over it.
     */
    private void drawTooltipBackground(Canvas canvas, RectF rect, Paint backgroundPaint, float x, float y, float startX, float startY, float endX, float endY, Paint strokePaint, Path.Direction direction)
    {
        Path path = new Path();
        path.reset();
        path.addRoundRect(rect, (3.5f * DENSITY), (3.5f * DENSITY), direction);
        path.moveTo(startX, startY);
        path.lineTo(x, y);
        path.lineTo(endX, endY);
        path.lineTo(startX, startY);
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, backgroundPaint);
    }

    /**
     * The tooltip size is the text bounds plus the margins. It is placed beside the anchor x,
     * offset by TOUCH_DELTA, on whichever side has room. The right tooltip depends on
     * mLeftToolTip, so a left tooltip must be drawn first.
     */
    private void drawToolTip(Canvas canvas, String text, TooltipStyle tooltipStyle, float x, float y, int firstOrSecond)
    {
    	float marginLeft = tooltipStyle.getMarginLeft();
    	float marginTop = tooltipStyle.getMarginTop();
    	float marginRight = tooltipStyle.getMarginRight();
    	float marginBottom = tooltipStyle.getMarginBottom();
    	
    	Rect labelBounds = new Rect();
        tooltipStyle.getLabelTextPaint().getTextBounds(text, 0, text.length(), labelBounds);
        int labelWidth = labelBounds.width();
    	int labelHeight = labelBounds.height();
    	int direction;
    	float xPosition;
    	if(firstOrSecond == 0) {
    		// The left tooltip goes to the left of x when it fits. With x=100, label width 60 and
    		// margins 5 and 5: 100 > 80, so xPosition = 100-60-10-10 = 20, and the pointer sits on
    		// the right.
    		if (x > labelWidth + marginLeft + marginRight + TOUCH_DELTA) {
    			xPosition = x - labelWidth - (marginLeft + marginRight) - TOUCH_DELTA;
    			direction = 0;
    		} else {
    			xPosition = x + TOUCH_DELTA;
    			direction = 1;
    		}
    	} else {
    		// The right tooltip goes to the right of x unless its far edge would pass the
    		// available width, in which case it flips to the left.
    		double rightLimit = minorScaleLabelsRenderer.mAvailableWidth - labelWidth - (marginLeft + marginRight) - TOUCH_DELTA;
    		if (x > rightLimit) {
	            xPosition = x - labelWidth - (marginLeft + marginRight) - TOUCH_DELTA;
    			direction = 0;
    		} else {
    			xPosition = x + TOUCH_DELTA;
    			direction = 1;
    		}
	        if ((mLeftToolTip.right >= xPosition) && (mLeftToolTip.bottom > y) && (mLeftToolTip.top < (y+labelHeight+marginLeft+marginRight)))
	        {
                // An overlapping right tooltip moves 5 px below the left one.
                y = mLeftToolTip.bottom + 5;
	        }
    	}
        
        RectF rect = new RectF(xPosition, y, xPosition + labelWidth + marginLeft + marginRight, y + labelHeight + marginTop + marginBottom);
        
        if(firstOrSecond == 0) {
        	mLeftToolTip = rect;
        }
        
        // Direction 0 means the box lies left of the anchor, so the pointer starts at the box's
        // top-right corner; otherwise it starts at the top-left corner.
        if(direction == 0) {
        	drawTooltipBackground(canvas, rect, tooltipStyle.getLabelBackgroundPaint(), x, y, (rect.right - TOUCH_DELTA), rect.top, rect.right, (rect.top + TOUCH_DELTA), tooltipStyle.getLabelStrokePaint(), Path.Direction.CW);
        } else {
        	drawTooltipBackground(canvas, rect, tooltipStyle.getLabelBackgroundPaint(), x, y, ((rect.left + TOUCH_DELTA)), rect.top, rect.left, (rect.top + TOUCH_DELTA), tooltipStyle.getLabelStrokePaint(), Path.Direction.CCW);
        }
        
        // The text is drawn on a baseline at the box bottom minus the bottom margin, inset by the
        // left margin.
        canvas.drawText(text, rect.left + marginLeft, rect.bottom - marginBottom , tooltipStyle.getLabelTextPaint());
    }

    /**
     * Draws the left thumb from the thumb renderer's current rectangle and stroke path, using the
     * left thumb style.
     */
    protected void drawLeftThumb(Canvas canvas, float currentValue, float start, float balanceValue, float thumbHeight) 
    {
        drawSlider(canvas, mThumbRenderer.mLeftThumb, mThumbRenderer.mLeftThumbStrokePath, mLeftThumbStyle);
    }

    protected void drawRightThumb(Canvas canvas, float currentValue, float start, float balanceValue, float thumbHeight) 
    {
        drawSlider(canvas, mThumbRenderer.mRightThumb, mThumbRenderer.mRightThumbStrokePath, mRightThumbStyle);
    }

    protected void setLeftThumbBounds(RectF rect) 
    {
        leftRect = rect;
    }

    protected void setRightThumbBounds(RectF rect) 
    {
        rightRect = rect;
    }

    /**
     * Draws a vertical line through the thumb centre spanning the clip rectangle, then the rounded
     * body, then an outline only when the stroke width is positive.
     */
    private void drawSlider(Canvas canvas, RectF rect, Path path, ThumbStyle thumbStyle)
    {
    	path.reset();
        path.moveTo(rect.centerX(), mContentClipRect.top);
        path.lineTo(rect.centerX(), mContentClipRect.bottom);
        
        canvas.drawPath(path, thumbStyle.getLinePaint());
        
        canvas.drawRoundRect(rect, (3.5f * DENSITY), (3.5f * DENSITY),  thumbStyle.getBackgroundPaint());
        
        if (thumbStyle.getStrokePaint().getStrokeWidth() > 0)
            canvas.drawRoundRect(rect, (3.5f * DENSITY), (3.5f * DENSITY),  thumbStyle.getStrokePaint());
        // The grip lines sit halfway between each edge and the centre and span from 20% to 80% of
        // the height; a rectangle from 0 to 20 gives lines at x=5 and x=15.
        float leftLineX = (rect.left + rect.centerX()) * 0.5f;
        float topY = rect.top + rect.height() * 0.2f;
        float rightLineX = (rect.right + rect.centerX()) * 0.5f;
        float bottomY = rect.bottom - rect.height() * 0.2f;

        canvas.drawLine(leftLineX, topY, leftLineX, bottomY, thumbStyle.getStrokePaint());
        canvas.drawLine(rightLineX, topY, rightLineX, bottomY, thumbStyle.getStrokePaint());
    }

    /**
     * Returning true sends every touch to this view's onTouchEvent, so child views never receive
     * touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return true;
    }
    
     @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        // The int cast drops the fraction before the paddings are subtracted.
        mPositionX = (int)event.getX() - rootLayout.getPaddingLeft() - rangeNavigatorRootView.getPaddingLeft();
        mPositionY = (int)event.getY() ;
        switch (event.getAction())
        {
          case MotionEvent.ACTION_DOWN:
            mDownXPosition = mPositionX;
            mDownYPosition = mPositionY;
            mIsLeftThumbCaptured = false;
            mIsRightThumbCaptured = false;
            mIsRangeCaptured = false;
            mPrevX = mPositionX;
            mDeltaX = 0;
            // Hit testing goes in order: left thumb, right thumb, then the span between the thumb
            // centres within the clip's height, which captures the whole range.
            if (leftRect.contains(mPositionX, mPositionY))
            {
                mIsLeftThumbCaptured = true;
            }
            else if (rightRect.contains(mPositionX, mPositionY))
            {
                mIsRightThumbCaptured = true;
            }
            else if ((mPositionX > mThumbRenderer.mLeftThumb.centerX()) && 
            		(mPositionX < mThumbRenderer.mRightThumb.centerX()) && 
						(mPositionY > mContentClipRect.top) && (mPositionY < mContentClipRect.bottom))
            {
                mIsRangeCaptured = true;
            }
            break;
          case MotionEvent.ACTION_MOVE:
          	// The delta is measured since the previous event, not since the press, so moves add up
          	// step by step.
          	mDeltaX = mPositionX - mPrevX;
          	mPrevX = mPositionX;
            if (mOnRangeChangedListener != null && mIsDeferredUpdateEnabled)
            {
                if (mDeferredUpdateDelay != Double.POSITIVE_INFINITY && mDeferredUpdateDelay != Double.NEGATIVE_INFINITY)
                {
                    // A pending callback is removed before a new one is posted, so the listener
                    // fires only after movement has paused for the whole delay.
                    handler.removeCallbacks(updateRangeNavigator);
                    handler.postDelayed(updateRangeNavigator, (int)(mDeferredUpdateDelay * 1000));
                }
            }
            break;
          case MotionEvent.ACTION_UP:
            ArrayList<RangeNavigatorLabel> topListCollection = majorScaleLabelsRenderer.labelsLayout.getLabels();
            ArrayList<RangeNavigatorLabel> bottomListCollection = minorScaleLabelsRenderer.labelsLayout.getLabels();
            // A release within TOUCH_DELTA of the press on both axes is a tap. A tap below the
            // clip bottom, or inside the content when minor grid lines are shown and more than one
            // interval is enabled, snaps to the minor labels; any other tap snaps to the major
            // labels.
            if (mPositionX <= mDownXPosition + TOUCH_DELTA && mPositionX >= mDownXPosition - TOUCH_DELTA && event.getY() <= mDownYPosition + TOUCH_DELTA && event.getY() >= mDownYPosition - TOUCH_DELTA
            		&& ((event.getY() > mContentClipRect.top && mMinorScaleStyle.getShowGridLines() && mIntervals.size() > 1) 
            				|| event.getY() > mContentClipRect.bottom))
           	{
                if (!mIsLeftThumbCaptured && !mIsRightThumbCaptured)
                {
	                // With no break, the last grid line left of the tap wins, assuming the labels
	                // are in increasing order. With lines at 0, 100 and 200, a width of 300 and a
	                // tap at 150, the selection becomes 100 to 200; a tap past the last line
	                // extends to the full width.
	                for (int i = 0; i < bottomListCollection.size(); i++)
	                {
	                	if(mPositionX > bottomListCollection.get(i).getGridLinePosition())
	                	{
		                    mThumbRenderer.mLeftThumbPosition = bottomListCollection.get(i).getGridLinePosition();
		                    if (i == bottomListCollection.size() - 1)
		                    {
		                        mThumbRenderer.mRightThumbPosition = minorScaleLabelsRenderer.mAvailableWidth;
		                    }
		                    else
		                    {
		                        mThumbRenderer.mRightThumbPosition = bottomListCollection.get(i+1).getGridLinePosition();
		                    }
	                	}
                	}
                	mThumbRenderer.invalidate();
                }
          	}
            else if (mPositionX <= mDownXPosition + TOUCH_DELTA && mPositionX >= mDownXPosition - TOUCH_DELTA && event.getY( )<= mDownYPosition + TOUCH_DELTA && event.getY( ) >= mDownYPosition - TOUCH_DELTA)
            {
	            if (!mIsLeftThumbCaptured && !mIsRightThumbCaptured)
                {
	                for (int i = 0; i < topListCollection.size(); i++)
	                {
	                	if(mPositionX > topListCollection.get(i).getGridLinePosition())
	                	{
		                    mThumbRenderer.mLeftThumbPosition = topListCollection.get(i).getGridLinePosition();
		                    if (i == topListCollection.size() - 1)
		                    {
		                        mThumbRenderer.mRightThumbPosition = minorScaleLabelsRenderer.mAvailableWidth;
		                    }
		                    else
		                    {
		                        mThumbRenderer.mRightThumbPosition = topListCollection.get(i+1).getGridLinePosition();
		                    }
	                	}
                	}
                }
            }   
            mIsLeftThumbCaptured = false;
            mIsRightThumbCaptured = false;
            mIsRangeCaptured = false;
            
            mThumbRenderer.invalidate();
            break;
        }
        
        // When the thumbs are within TOUCH_DELTA of each other, the capture switches to the other
        // thumb so they can be pulled apart. Note that this check also runs when nothing is
        // captured and sets the left thumb as captured; not on release, which has ended the capture.
        if (event.getAction() != MotionEvent.ACTION_UP && ((leftRect.centerX() + TOUCH_DELTA) >= rightRect.centerX() || (rightRect.centerX() - TOUCH_DELTA) <= leftRect.centerX()))
        {
            if (mIsLeftThumbCaptured)
            {
            	mIsRightThumbCaptured = true;
            	mIsLeftThumbCaptured = false;
            }
            else
            {
            	mIsLeftThumbCaptured = true;
            	mIsRightThumbCaptured = false;
            }
        }

        if(mIsLeftThumbCaptured)
        {
	        // The left thumb moves only while its new centre stays at or above 0 and left of the
	        // right centre; otherwise it holds its place for this event.
	        if (mThumbRenderer.mLeftThumb.centerX() + mDeltaX >= 0 && mThumbRenderer.mLeftThumb.centerX() + mDeltaX < mThumbRenderer.mRightThumb.centerX())
	        {
	            mThumbRenderer.mLeftThumbPosition = mThumbRenderer.mLeftThumb.centerX() + mDeltaX;
	        }
        	
        	mThumbRenderer.invalidate();
       	}
    	
    	if(mIsRightThumbCaptured)
   		{
	    	// The right thumb moves only while its new centre stays within the available width and
	    	// right of the left centre.
	    	if (mThumbRenderer.mRightThumb.centerX() + mDeltaX <= minorScaleLabelsRenderer.mAvailableWidth && mThumbRenderer.mLeftThumb.centerX() < mThumbRenderer.mRightThumb.centerX() + mDeltaX)
	        {
	            mThumbRenderer.mRightThumbPosition = mThumbRenderer.mRightThumb.centerX() + mDeltaX;
	        }
	    	
        	mThumbRenderer.invalidate();
    	}
    	
      	if(mIsRangeCaptured)
      	{
	      	// Both thumbs shift by the same delta, so the selection width is kept; if either end
	      	// would leave the bounds, neither moves for this event.
	      	if (mThumbRenderer.mLeftThumb.centerX() + mDeltaX >= 0 && mThumbRenderer.mRightThumb.centerX() + mDeltaX <= minorScaleLabelsRenderer.mAvailableWidth)
	      	{
	    		mThumbRenderer.mLeftThumbPosition = mThumbRenderer.mLeftThumb.centerX() + mDeltaX;
	    		mThumbRenderer.mRightThumbPosition = mThumbRenderer.mRightThumb.centerX() + mDeltaX;
	      	}
	      	
        	mThumbRenderer.invalidate();
      	}
      	
        // The cast binds to the position only, then half the thumb width is subtracted to centre
        // the rectangle: position 100.7 with width 20 gives a left edge of 90.
        mThumbRenderer.mLeftThumb.offsetTo((int)mThumbRenderer.mLeftThumbPosition - mLeftThumbStyle.mWidth/2.0f, mThumbRenderer.mLeftThumb.top);
        mThumbRenderer.mRightThumb.offsetTo((int)mThumbRenderer.mRightThumbPosition - mRightThumbStyle.mWidth/2.0f, mThumbRenderer.mRightThumb.top);

        // Both label rows are redrawn on every touch event, whatever was captured.
        majorScaleLabelsRenderer.invalidate();
        minorScaleLabelsRenderer.invalidate();
        
        if(mIsLeftThumbCaptured || mIsRightThumbCaptured || mIsRangeCaptured) {
        	// Asks ancestors not to intercept while a drag is active, so a scrolling parent does
        	// not take over the gesture.
        	requestDisallowInterceptTouchEvent(true);
        }
        
        return true;
    }
     
     /**
      * Reports the current view-range fields to the listener when the deferred delay ends; it runs
      * on the handler's thread.
      */
     Runnable updateRangeNavigator = new Runnable()
     {
         @Override
         public void run()
         {
             raiseOnRangeChangedListener(mViewRangeStart, mViewRangeEnd);
         }
     };

	/**
	 * Called when the [ViewRangeStart] and [ViewRangeEnd] values get modified.
	 */
	public interface OnRangeChangedListener {
		/**
		 * Called when the [ViewRangeStart] and [ViewRangeEnd] values get modified.
		 * 
		 * @param start Date value of start values of range
		 * @param end Date value of end values of range
		 */
		public void onRangeChanged(Date start, Date end);
	}

	/**
	 * Called when major scale label is about to draw in label layout.
	 */
	public interface OnMajorScaleLabelsCreateListener {
		/**
		 * Called when major scale labels are generated
		 * @param labelList List of major scale labels generated for range navigator.
		 */
		public void onMajorScaleLabelsGenerated(
				ArrayList<RangeNavigatorLabel> labelList);
	}

	/**
	 * Called when minor scale label is about to draw in label layout.
	 */
	public interface OnMinorScaleLabelsCreateListener {
		/**
		 * Called when minor scale labels are generated
		 * @param labelList List of minor scale labels generated for range navigator.
		 */
		public void onMinorScaleLabelsGenerated(
				ArrayList<RangeNavigatorLabel> labelList);
	}
}
