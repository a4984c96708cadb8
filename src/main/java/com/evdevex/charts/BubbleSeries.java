package com.evdevex.charts;

/**
 * Shows each data point as a bubble at (x, y) whose radius follows the point's size: the smallest
 * size gets the minimum radius and the largest the maximum radius.
 */
public class BubbleSeries extends XyDataSeries {

    /**
     * Radii in density-independent units; createSegments multiplies them by SfChart.DENSITY.
     */
    private float mMinimumRadius = 10;
    private float mMaximumRadius = 30;

    public BubbleSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Sets the colour of the bubble outlines.
     */
    public void setStrokeColor(int value) {
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    /**
     * Returns the colour of the bubble outlines.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Returns the radius, in dp, of the bubble with the smallest size.
     */
    public float getMinimumRadius() {
        return mMinimumRadius;
    }

    /**
     * Sets the radius, in dp, of the bubble with the smallest size.
     */
    public void setMinimumRadius(float value) {
        if (mMinimumRadius == value) {
            return;
        }
        mMinimumRadius = value;
        // Radii are fixed when segments are built, so a change marks them for rebuilding before
        // the area updates.
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Returns the radius, in dp, of the bubble with the largest size.
     */
    public float getMaximumRadius() {
        return mMaximumRadius;
    }

    /**
     * Sets the radius, in dp, of the bubble with the largest size.
     */
    public void setMaximumRadius(float value) {
        if (mMaximumRadius == value) {
            return;
        }
        mMaximumRadius = value;
        mSegmentsCreated = false;
        updateArea();
    }

    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        double[] sizeValues = mChartDataManager.sizeValues;

        // Sizes count by absolute value, and NaN sizes are left out of the minimum and maximum.
        double minSize = Double.MAX_VALUE;
        double maxSize = -Double.MAX_VALUE;
        for (int i = 0; i < mDataCount; i++) {
            double size = Math.abs(sizeValues[i]);
            if (!Double.isNaN(size)) {
                minSize = Math.min(minSize, size);
                maxSize = Math.max(maxSize, size);
            }
        }

        // Radii are spread linearly between the minimum and the maximum; when every size is the
        // same, every bubble gets the maximum radius.
        float minRadius = mMinimumRadius * SfChart.DENSITY;
        float maxRadius = mMaximumRadius * SfChart.DENSITY;
        // When no size is a number the delta is negative, so every bubble again gets the maximum
        // radius.
        double sizeDelta = maxSize - minSize;
        for (int i = 0; i < mDataCount; i++) {
            double size = Math.abs(sizeValues[i]);
            // With radii of 10 and 30 dp, sizes from 2 to 6 and density 2, size 4 gets 20 + (2 /
            // 4) * 40 = 40 px. When sizes differ, a NaN size gives a NaN radius, and that bubble
            // is neither drawn nor hit.
            float radius = sizeDelta > 0
                    ? (float) (minRadius + (size - minSize) / sizeDelta * (maxRadius - minRadius))
                    : maxRadius;
            BubbleSegment segment = (BubbleSegment) createSegment();
            segment.mSeries = this;
            // mSeries is set first because setData widens this series' ranges.
            segment.setData(xValues[i], yValues[i], radius);
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new BubbleSegment();
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String text, float x, float y, float width, float height, double yValue, float labelPadding) {
        // Auto places the label in the middle of the bubble.
        setDataMarkerLabel(index, label, text, x, y);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String text, float x, float y, float width, float height, double yValue, float labelPadding) {
        setDataMarkerLabel(index, label, text, x, y);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String text, float x, float y, float width, float height, double yValue, float labelPadding) {
        // Outer places the label just above the bubble.
        float radius = ((BubbleSegment) mChartSegments.get(index)).getRadius();
        // The centre is raised by the radius, half the label height and the padding, so the
        // label's bottom edge sits the padding above the bubble.
        setDataMarkerLabel(index, label, text, x, y - radius - height / 2 - labelPadding);
    }
}
