package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeIntervalType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *
 * Defines the graphical element "strip line" to visually flag a portion of the
 * chart plot.
 *
 */

public class DateTimeStripLine extends ChartStripLine
{
	/* Stores the Start time of this strip line. */
	Date mStart;

	/* Stores the end time for StripLine repeat every cycle. */
	Date mRepeatUntil;
	
	/* Stores the width type such as year, month, day etc. */
	DateTimeIntervalType mWidthType = DateTimeIntervalType.Auto;
	
	/* Stores the repeat every type such as year, month, day etc. */
	DateTimeIntervalType mRepeatEveryType = DateTimeIntervalType.Auto;
	
    /**
     * @return  Start date of a strip line.
     */
	public Date getStart() 
	{
	    return mStart;
	}

    /**
     * @return  End date of a strip line repeat cycle.
     */
	public Date getRepeatUntil() 
	{
	    return mRepeatUntil;
	}
	
	
    /**
     * @return  Repeat every type of DateTime strip line
     */
	public DateTimeIntervalType getRepeatEveryType() 
	{
	    return mRepeatEveryType;
	}
	
    /**
     * @return  Width type of DateTime strip line
     */
	public DateTimeIntervalType getWidthType() 
	{
	    return mWidthType;
	}

    /**
     * 
     * @param value Set start date on a strip line.
     */
	public void setStart(Date value) 
	{
	    if (mStart == value)
	    {
	        return;
	    }
	    
	    mStart = value;
		// A null start date throws here, because its time is read straight away.
		mActualStart = mStart.getTime();

	    if (mAxis != null)
	    {
			invalidate();
	    }
	}

    /**
     * 
     * @param value Set end date of a strip line repeat cycle.
     */
	public void setRepeatUntil(Date value) 
	{
	    if (mRepeatUntil == value)
	    {
	        return;
	    }
	    
	    mRepeatUntil = value;
		// A null repeat-until date throws here for the same reason.
		mActualRepeatUntil = mRepeatUntil.getTime();

	    if (mAxis != null)
	    {
			invalidate();
	    }
	}
	
    /**
     * 
     * @param value Repeat every type of DateTime strip line
     */
	public void setRepeatEveryType(DateTimeIntervalType value) 
	{
	    if (mRepeatEveryType == value)
	    {
	        return;
	    }
	    
	    mRepeatEveryType = value;

	    if (mAxis != null)
	    {
			invalidate();
	    }
	}
	
    /**
     * 
     * @param value Width type of DateTime strip line
     */
	public void setWidthType(DateTimeIntervalType value) 
	{
	    if (mWidthType == value)
	    {
	        return;
	    }
	    
	    mWidthType = value;

	    if (mAxis != null)
	    {
			invalidate();
	    }
	}
	
	double getWidth(double start)
	{		
		DateTimeIntervalType type = mWidthType;
		if(type == DateTimeIntervalType.Auto)
		{
			((DateTimeAxis)mAxis).calculateDateTimeIntervalType(this.mAxis.mActualRange, mAxis.mAvailableSize);
			type = ((DateTimeAxis)mAxis).mDateTimeIntervalType;			
		}
		
	    Calendar calendar = new GregorianCalendar();
	    // The result is an absolute end time, not a length. For example, a start of 31 Jan with a
	    // 1-month width gives the end of February, because Calendar clamps the day.
	    calendar.setTimeInMillis((long)start);
		
		switch(type)
		{
			case Years:
				// The width is cut to a whole number, so 1.5 counts as one unit.
				calendar.add(Calendar.YEAR,(int)this.mWidth);
				return calendar.getTimeInMillis();
			case Months:
				calendar.add(Calendar.MONTH,(int)this.mWidth);
				return calendar.getTimeInMillis();
			case Days:
				calendar.add(Calendar.DATE,(int)this.mWidth);
				return calendar.getTimeInMillis();
			case Hours:
				calendar.add(Calendar.HOUR,(int)this.mWidth);
				return calendar.getTimeInMillis();
			case Minutes:
				calendar.add(Calendar.MINUTE,(int)this.mWidth);
				return calendar.getTimeInMillis();
			case Seconds:
				calendar.add(Calendar.SECOND,(int)this.mWidth);
				return calendar.getTimeInMillis();																					
			case Milliseconds:
				calendar.add(Calendar.MILLISECOND,(int)this.mWidth);
				return calendar.getTimeInMillis();
		}
		
		// An interval type not listed here returns 0, which is the epoch, not a zero-length width.
		return 0;
	}
	
	double getPeriodStrip()
	{		
		DateTimeIntervalType type = this.mRepeatEveryType;
		
		if(type == DateTimeIntervalType.Auto)
		{
			((DateTimeAxis)mAxis).calculateDateTimeIntervalType(this.mAxis.mActualRange, mAxis.mAvailableSize);
			type = ((DateTimeAxis)mAxis).mDateTimeIntervalType;
		}
		
	    Calendar calendar = new GregorianCalendar();
	    // The repeat period is measured from the strip start, so month and year periods follow the
	    // calendar: 1 month from 1 Feb is 28 or 29 days.
	    calendar.setTimeInMillis((long)this.mActualStart);
				
		switch (type)
		{
			case Years:
				calendar.add(Calendar.YEAR, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
			case Months:
				calendar.add(Calendar.MONTH, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
			case Days:
				calendar.add(Calendar.DATE, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
			case Hours:
				calendar.add(Calendar.HOUR, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
			case Minutes:
				calendar.add(Calendar.MINUTE, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
			case Seconds:
				calendar.add(Calendar.SECOND, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
			case Milliseconds:
				calendar.add(Calendar.MILLISECOND, (int)this.mRepeatEvery);
				return calendar.getTimeInMillis() - this.mActualStart;
		}
		
		// A type not handled above gives a period of 0.
		return 0;
	}
	
	@Override
    double getActualPeriodStrip()
	{		
		return getPeriodStrip();
	}
	
	@Override
	double getActualWidth(double start)
	{
		return getWidth(start);
	}
}
