package com.evdevex.rangenavigator;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Style for the tooltip label drawn beside a thumb. Every setter returns early when the value is
 * unchanged, so repeated equal sets do not redraw.
 */
public class TooltipStyle {
	private float mLabelMarginLeft;
    private float mLabelMarginTop;
    private float mLabelMarginBottom;
    private float mLabelMarginRight;

    private Paint mLabelBackgroundPaint;
    private Paint mLabelStrokePaint;
    private Paint mLabelTextPaint;
    
    /**
     * Must be assigned before any setter changes a value, because onTooltipValueChanged calls
     * invalidate on it.
     */
    ThumbRenderer mThumbRenderer;
    
    public TooltipStyle() {
    	mLabelMarginLeft = 3.5f;
    	mLabelMarginTop = 6.5f;
    	mLabelMarginBottom = 6.5f;
    	mLabelMarginRight = 3.5f;
    	
    	mLabelTextPaint = new Paint();
    	mLabelTextPaint.setStyle(Paint.Style.FILL);
    	mLabelTextPaint.setAntiAlias(true);
    	mLabelTextPaint.setColor(0xFFFFFFFF);
    	mLabelTextPaint.setTextSize(SfDateTimeRangeNavigator.DENSITY * 9);
    	
    	mLabelBackgroundPaint = new Paint();
    	mLabelBackgroundPaint.setStyle(Paint.Style.FILL);
    	mLabelBackgroundPaint.setAntiAlias(true);
    	mLabelBackgroundPaint.setColor(0xFF007AFF);
    	
    	mLabelStrokePaint = new Paint();
    	mLabelStrokePaint.setStyle(Paint.Style.STROKE);
    	mLabelStrokePaint.setAntiAlias(true);
    	// Fully transparent, so no border shows until a stroke color with alpha is set.
    	mLabelStrokePaint.setColor(0x00000000);
    	
    	// Margins are set in dp above and converted to pixels here. At density 2, top and bottom
    	// become 13 and left and right 7.
    	mLabelMarginTop = mLabelMarginTop * SfDateTimeRangeNavigator.DENSITY;
    	mLabelMarginBottom = mLabelMarginBottom * SfDateTimeRangeNavigator.DENSITY;
    	mLabelMarginRight = mLabelMarginRight * SfDateTimeRangeNavigator.DENSITY;
    	mLabelMarginLeft = mLabelMarginLeft * SfDateTimeRangeNavigator.DENSITY;
    }
        /// <summary>
    /// Gets the typeface of tooltip text.
    /// </summary>
    public Typeface getTypeface() {
    	return mLabelTextPaint.getTypeface();
    }

    /// <summary>
    /// Sets the typeface of tooltip text.
    /// </summary>
    public void setTypeface(Typeface typeface) {
    	// This is a reference comparison. An equal but distinct Typeface instance still triggers a
    	// redraw.
    	if (mLabelTextPaint.getTypeface() == typeface)
    		return;    	
        mLabelTextPaint.setTypeface(typeface);
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the margin of text from tooltip left position.
    /// </summary>
    public float getMarginLeft() {
    	return mLabelMarginLeft;
    }

    /// <summary>
    /// Sets the margin of text from tooltip left position.
    /// </summary>
    public void setMarginLeft(float marginLeft) {
    	// Exact float equality: a value that differs only by rounding still counts as a change.
    	if (mLabelMarginLeft == marginLeft)
    		return;
        mLabelMarginLeft = marginLeft;
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the margin of text from tooltip top position.
    /// </summary>
    public float getMarginTop() {
    	return mLabelMarginTop;
    }

    /// <summary>
    /// Sets the margin of text from tooltip top position.
    /// </summary>
    public void setMarginTop(float marginTop) {
    	if (mLabelMarginTop == marginTop)
    		return;
        mLabelMarginTop = marginTop;
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the margin of text from tooltip bottom position.
    /// </summary>
    public float getMarginBottom() {
    	return mLabelMarginBottom;
    }

    /// <summary>
    /// Sets the margin of text from tooltip bottom position.
    /// </summary>
    public void setMarginBottom(float marginBottom) {
    	if (mLabelMarginBottom == marginBottom)
    		return;
        mLabelMarginBottom = marginBottom;
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the margin of text from tooltip right position.
    /// </summary>
    public float getMarginRight() {
    	return mLabelMarginRight;
    }

    /// <summary>
    /// Sets the margin of text from tooltip right position.
    /// </summary>
    public void setMarginRight(float marginRight) {
    	if (mLabelMarginRight == marginRight)
    		return;
        mLabelMarginRight = marginRight;
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the text size of the tooltip.
    /// </summary>
    public float getTextSize() {
    	return mLabelTextPaint.getTextSize();
    }

    /// <summary>
    /// Sets the text size of the tooltip.
    /// </summary>
    public void setTextSize(float textSize) {
    	if (mLabelTextPaint.getTextSize() == textSize)
    		return;
        mLabelTextPaint.setTextSize(textSize);
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the text color of the label.
    /// </summary>
    public int getTextColor() {
    	return mLabelTextPaint.getColor();
    }

    /// <summary>
    /// Sets the text color of the label.
    /// </summary>
    public void setTextColor(int textColor) {
    	if (mLabelTextPaint.getColor() == textColor)
    		return;
        mLabelTextPaint.setColor(textColor);
        onTooltipValueChanged();
    }

    /// <summary>
    /// Gets the background color of labels.
    /// </summary>
    public int getBackgroundColor() {
    	return mLabelBackgroundPaint.getColor();
    }

    /// <summary>
    /// Sets the background color of labels.
    /// </summary>
    public void setBackgroundColor(int backgroundColor) {
    	if (mLabelBackgroundPaint.getColor() == backgroundColor)
    		return;
        mLabelBackgroundPaint.setColor(backgroundColor);
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the stroke color of the label.
    /// </summary>
    public int getStrokeColor() {
    	return mLabelStrokePaint.getColor();
    }

    /// <summary>
    /// Sets the stroke color of the label.
    /// </summary>
    public void setStrokeColor(int strokeColor) {
    	if (mLabelStrokePaint.getColor() == strokeColor)
    		return;
        mLabelStrokePaint.setColor(strokeColor);
        onTooltipValueChanged();
    }
    
    /// <summary>
    /// Gets the stroke width of the label.
    /// </summary>
    public float getStrokeWidth() {
    	return mLabelStrokePaint.getStrokeWidth();
    }

    /// <summary>
    /// Sets the stroke width of the labels.
    /// </summary>
    public void setStrokeWidth(float strokeWidth) {
    	if (mLabelStrokePaint.getStrokeWidth() == strokeWidth)
    		return;
        mLabelStrokePaint.setStrokeWidth(strokeWidth);
        onTooltipValueChanged();
    }

    /**
     * Returns the live Paint. Changing it directly skips the redraw that the setters perform.
     */
    Paint getLabelTextPaint() {
		return mLabelTextPaint;
	}

	Paint getLabelBackgroundPaint() {
		return mLabelBackgroundPaint;
	}

	Paint getLabelStrokePaint() {
		return mLabelStrokePaint;
	}

	/**
	 * No tooltip property changes layout, so a repaint of the thumb renderer is enough.
	 */
	private void onTooltipValueChanged() {
        mThumbRenderer.invalidate();
    }
}
