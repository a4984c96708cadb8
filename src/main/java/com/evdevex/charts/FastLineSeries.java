package com.evdevex.charts;

/**
 * Represents the fast line series, which draws all its data points as one line segment and skips
 * points that would land too close to the previous drawn point. It suits large data sets.
 */
public class FastLineSeries extends LineSeries {

    /**
     * A point closer than this many pixels to the last drawn point, on both axes, is skipped.
     */
    double toleranceCoefficient = 1;

    /**
     * Makes the single segment that holds every data point.
     */
    @Override
    protected void createSegments() {
        // With no data there is no segment at all, not an empty one.
        if (mDataCount == 0) {
            return;
        }
        // The cast holds because createSegment below returns a FastLineSegment; an override that
        // returns another type would fail here.
        FastLineSegment segment = (FastLineSegment) createSegment();
        segment.mSeries = this;
        // The segment takes all the x and y values, so there is one segment whatever the point
        // count.
        segment.setData(getXValues(), getYValues());
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new FastLineSegment();
    }
}
