package com.evdevex.rangenavigator;

import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * Holds the three paints used to draw a range thumb, plus its size. Setters change shared Paint
 * objects in place, so the renderer sees new values on its next draw without any copying.
 */
public class ThumbStyle {
	private Paint mLinePaint;
	private Paint mStrokePaint;
	private Paint mBackgroundPaint;
	
	ThumbRenderer mThumbRenderer;
	SfDateTimeRangeNavigator mDateTimeRangeNavigator;
	
	/**
	 * Width and height are stored in pixels. The constructor multiplies these dp defaults by
	 * DENSITY, so a density of 2 gives 32 by 66.
	 */
	float mWidth = 16f;
    float mHeight = 33f;
    
    /**
     * The package-private constructor leaves mThumbRenderer and mDateTimeRangeNavigator unset.
     * Both must be assigned before any public setter runs, or onThumbValueChanged dereferences
     * null.
     */
    ThumbStyle() {
    	mWidth = mWidth * SfDateTimeRangeNavigator.DENSITY;
    	mHeight = mHeight * SfDateTimeRangeNavigator.DENSITY;
    	mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(0xFF007AFF);
		
		mStrokePaint = new Paint();
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setColor(0xFF007AFF);
		// The stroke width scales with density like the size does. At density 3 it is 2.1 px.
		mStrokePaint.setStrokeWidth(SfDateTimeRangeNavigator.DENSITY * 0.7f);
		
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setAntiAlias(true);
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		mBackgroundPaint.setColor(0xFFFFFFFF);
    }

	/**
     * Gets the stroke color of the range thumb.
     * @return The stroke color of the range thumb.
     */
    public int getStrokeColor() {
        return mStrokePaint.getColor();
    }

    /**
     * Sets the stroke color of the range thumb.
     * @param strokeColor The stroke color of the range thumb.
     */
    public void setStrokeColor(int strokeColor) {
        mStrokePaint.setColor(strokeColor);
        onThumbValueChanged(false);
    }

    /**
     * Gets the stroke thickness of the range thumb.
     * @return The stroke thickness of the range thumb.
     */
    public float getStrokeWidth() {
        return mStrokePaint.getStrokeWidth();
    }

    /**
     * Sets the stroke thickness of the range thumb.
     * @param strokeWidth The stroke thickness of the range thumb.
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokePaint.setStrokeWidth(strokeWidth);
        onThumbValueChanged(false);
    }

    /**
     * Gets the background color of the range thumb.
     * @return The background color of the range thumb.
     */
    public int getBackgroundColor() {
        return mBackgroundPaint.getColor();
    }

    /**
     * Sets the background color of the range thumb.
     * @param backgroundColor The background color of the range thumb.
     */
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundPaint.setColor(backgroundColor);
        onThumbValueChanged(false);
    }

	/**
     * Gets the width of the thumb. By default, it is 16 * Density.
     * @return The width of the thumb.
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * Sets the width of the thumb. By default, it is 16 * Density.
     * @param thumbWidth The width of the thumb.
     */
    public void setWidth(float thumbWidth) {
    	// The value is taken as pixels as given and is not scaled by DENSITY, unlike the default.
    	mWidth = thumbWidth;
    	onThumbValueChanged(true);
    }

    /**
     * Gets the height of the thumb. By default, it is 33 * Density.
     * @return The height of the thumb.
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * Sets the height of the thumb. By default, it is 33 * Density.
     * @param height The height of the thumb.
     */
    public void setHeight(float height) {
    	mHeight = height;
    	onThumbValueChanged(true);
    }

    /**
     * Gets the color of the range thumb line.
     * @return The color of the range thumb line.
     */
    public int getLineColor() {
        return mLinePaint.getColor();
    }

    /**
     * Sets the color of the range thumb line.
     * @param lineColor The color of the range thumb line.
     */
    public void setLineColor(int lineColor) {
        mLinePaint.setColor(lineColor);
        onThumbValueChanged(false);
    }

    /**
     * Gets the line thickness of the range thumb.
     * @return The line thickness of the range thumb.
     */
    public float getLineWidth() {
        return mLinePaint.getStrokeWidth();
    }

    /**
     * Sets the line thickness of the range thumb.
     * @param lineWidth The line thickness of the range thumb.
     */
    public void setLineWidth(float lineWidth) {
        mLinePaint.setStrokeWidth(lineWidth);
        onThumbValueChanged(false);
    }

    /**
     * Gets the path effect used for line painting of thumb.
     * @return The PathEffect which defines the drawing style.
     */
    public PathEffect getLinePathEffect() {
        return mLinePaint.getPathEffect();
    }

    /**
     * Set path effect for line painting of thumb.
     * @param pathEffect The PathEffect(DashPathEffect) which define the drawing style.
     */
    public void setLinePathEffect(PathEffect pathEffect) {
    	mLinePaint.setPathEffect(pathEffect);
    	onThumbValueChanged(false);
    }
	
	/**
	 * Returns the live Paint, not a copy. Edits made through it bypass onThumbValueChanged and
	 * cause no redraw.
	 */
	Paint getLinePaint() {
		return mLinePaint;
	}

	Paint getStrokePaint() {
		return mStrokePaint;
	}

	Paint getBackgroundPaint() {
		return mBackgroundPaint;
	}
	
	/**
	 * A size change needs the whole navigator laid out again, so it goes through scheduleUpdate.
	 * Color, width and effect changes only need the thumb repainted.
	 */
	private void onThumbValueChanged(boolean isSizeChange) {
        if (isSizeChange) {
        	mDateTimeRangeNavigator.scheduleUpdate();
        } else {
        	mThumbRenderer.invalidate();
        }
     }
}
