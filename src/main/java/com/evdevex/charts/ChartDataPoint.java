package com.evdevex.charts;

/**
 * A data point of a series: an x value (a String, a Number or a Date), a y value, and the size,
 * high, low, open, close and volume values that bubble, range and financial series read.
 */
public class ChartDataPoint {

    /**
     * Any Comparable is accepted; nothing limits it to a String, Number or Date.
     */
    private Comparable mX;

    private Number mHigh;

    private Number mLow;

    private Number mOpen;

    private Number mClose;

    private Number mSize;

    private Number mVolume;

    /**
     * The y value; null when the point has none, as a range or financial point.
     */
    public Double yValue;

    /**
     * The point's position in its list, set when it is removed from an ObservableArrayList.
     */
    public int index;

    /**
     * Only x is set; every other value stays null until set.
     */
    public ChartDataPoint(Comparable x) {
        mX = x;
    }

    public ChartDataPoint(Comparable x, double y) {
        mX = x;
        yValue = y;
    }

    /**
     * A bubble series' point, whose size gives the bubble's radius.
     */
    public ChartDataPoint(Comparable x, double y, double size) {
        // Also sets yValue, unlike the financial constructors.
        this(x, y);
        mSize = size;
    }

    /**
     * A financial series' point.
     */
    public ChartDataPoint(Comparable x, double open, double high, double low, double close) {
        // A financial point leaves yValue, size and volume null.
        mX = x;
        mOpen = open;
        mHigh = high;
        mLow = low;
        mClose = close;
    }

    /**
     * A financial point with the volume that the accumulation distribution indicator reads.
     */
    public ChartDataPoint(Comparable x, double open, double high, double low, double close, double volume) {
        this(x, open, high, low, close);
        mVolume = volume;
    }

    public Comparable getX() {
        return mX;
    }

    public void setX(Comparable x) {
        mX = x;
    }

    /**
     * Null for a point built without a y value.
     */
    public Number getY() {
        return yValue;
    }

    /**
     * The setters take primitives, so a value set through them is never null.
     */
    public void setY(double y) {
        yValue = y;
    }

    public Number getHigh() {
        return mHigh;
    }

    public void setHigh(double high) {
        mHigh = high;
    }

    public Number getLow() {
        return mLow;
    }

    public void setLow(double low) {
        mLow = low;
    }

    public Number getOpen() {
        return mOpen;
    }

    public void setOpen(double open) {
        mOpen = open;
    }

    public Number getClose() {
        return mClose;
    }

    public void setClose(double close) {
        mClose = close;
    }

    public Number getSize() {
        return mSize;
    }

    public void setSize(double size) {
        mSize = size;
    }

    public Number getVolume() {
        return mVolume;
    }

    public void setVolume(double volume) {
        mVolume = volume;
    }
}
