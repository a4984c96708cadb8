package com.evdevex.charts;

/**
 * Represents the spline series, which joins the data points with a smooth curve: a natural cubic
 * spline drawn as one cubic Bezier segment between each pair of neighbouring points.
 */
public class SplineSeries extends LineSeries {

    /**
     * Returns the second derivatives of the natural cubic spline through the first
     * series.mDataCount points (the arrays may be longer). The spline is solved separately for
     * each run of points between NaN y values, with zero second derivatives at both ends of a
     * run; a NaN point gets 0.
     */
    static double[] getNaturalSpline(XyDataSeries series, double[] x, double[] y) {
        int count = series.mDataCount;
        // New arrays hold zeros, so run ends and NaN points keep a second derivative of 0.
        double[] y2 = new double[count];
        double[] u = new double[count];
        int start = 0;
        while (start < count) {
            if (Double.isNaN(y[start])) {
                start++;
                continue;
            }
            int end = start;
            while (end + 1 < count && !Double.isNaN(y[end + 1])) {
                end++;
            }
            // Tridiagonal decomposition of the run start..end, then back substitution.
            for (int i = start + 1; i < end; i++) {
                // x values in a run must be distinct; equal neighbours divide by zero. For x 0, 1,
                // 3, sig is 1/3.
                double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
                double p = sig * y2[i - 1] + 2.0;
                // y2[start] and u[start] are never written, so they stay 0, which is the natural
                // end condition.
                y2[i] = (sig - 1.0) / p;
                u[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
                u[i] = (6.0 * u[i] / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
            }
            // y2[end] stays 0, the natural condition at the other end.
            for (int k = end - 1; k > start; k--) {
                y2[k] = y2[k] * y2[k + 1] + u[k];
            }
            start = end + 1;
        }
        return y2;
    }

    /**
     * Makes one spline segment for each pair of neighbouring points, with the Bezier control
     * points taken from the spline's second derivatives.
     */
    @Override
    protected void createSegments() {
        double[] x = getXValues();
        double[] y = getYValues();
        // Fewer than two points give no segments.
        if (mDataCount < 2) {
            return;
        }
        double[] y2 = getNaturalSpline(this, x, y);
        for (int i = 0; i < mDataCount - 1; i++) {
            double h = x[i + 1] - x[i];
            // For h = 3, difference is 3.
            double difference = h * h / 3.0;
            SplineSegment segment = (SplineSegment) createSegment();
            segment.mSeries = this;
            // Control points sit at a third and two thirds of the x gap (x 0 and 3 give 1 and 2).
            // With all second derivatives at 0 the curve is a straight line.
            segment.setData(x[i], y[i],
                    (2.0 * x[i] + x[i + 1]) / 3.0, (2.0 * y[i] + y[i + 1] - (y2[i] + 0.5 * y2[i + 1]) * difference) / 3.0,
                    (x[i] + 2.0 * x[i + 1]) / 3.0, (y[i] + 2.0 * y[i + 1] - (0.5 * y2[i] + y2[i + 1]) * difference) / 3.0,
                    x[i + 1], y[i + 1]);
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new SplineSegment();
    }
}
