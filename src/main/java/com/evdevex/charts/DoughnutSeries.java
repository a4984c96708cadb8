package com.evdevex.charts;

/**
 * A pie series with a hole in the middle; each data point is drawn as a ring segment.
 */
public class DoughnutSeries extends PieSeries {

    /**
     * Radius of the hole as a fraction of the outer radius, from 0 to 1.
     */
    float mDoughnutCoefficient = 0.5f;

    /**
     * Returns the radius of the hole as a fraction of the outer radius.
     */
    public float getDoughnutCoefficient() {
        return mDoughnutCoefficient;
    }

    /**
     * Sets the radius of the hole as a fraction of the outer radius, from 0 to 1.
     */
    public void setDoughnutCoefficient(float value) {
        // Equal value: no new layout.
        if (mDoughnutCoefficient != value) {
            mDoughnutCoefficient = value;
            // The hole size changes the segment geometry, so the series area is updated.
            updateArea();
        }
    }

    @Override
    protected ChartSegment createSegment() {
        // Each data point of this series is drawn as a DoughnutSegment instead of a pie segment.
        return new DoughnutSegment();
    }
}
