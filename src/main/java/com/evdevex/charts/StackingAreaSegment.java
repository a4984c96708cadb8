/*
 * Fills the band between two stacked outlines for one run of valid points. setData stores the x
 * values with the top and bottom stack values and merges their ranges into the owning series' axis
 * ranges. onLayout traces the band into fillPath and adds a stroke only along the top edge.
 * Segments marked isEmpty or owned by a series with one point get no geometry.
 */
package com.evdevex.charts;

import java.util.ArrayList;

/**
 * Segment that fills the area between the stacked top values and the bottom values.
 */
public class StackingAreaSegment extends AreaSegment {

    /**
     * Keeps Stacked values
     */
    private ArrayList<Double> topValues;

    /**
     * Parallel to xValues and topValues: index i of each list describes the same data point.
     */
    private ArrayList<Double> bottomValues;

    /**
     * Gets top value collection.
     * @return top value
     */
    public ArrayList<Double> getTopValues() {
        return topValues;
    }

    /**
     * Gets bottom value collection.
     * @return bottom value
     */
    public ArrayList<Double> getBottomValues() {
        return bottomValues;
    }

    /**
     * Sets top & bottom values to get the path data at flat area series.
     * @param xValues Passes the XCollection.
     * @param stackTopCollection Passes the topValues.
     * @param stackBottomCollection Passes the bottomValues.
     */
    public void setData(ArrayList<Double> xValues, ArrayList<Double> stackTopCollection, ArrayList<Double> stackBottomCollection) {
        this.xValues = xValues;
        this.topValues = stackTopCollection;
        this.bottomValues = stackBottomCollection;
        // Min starts at Double.MAX_VALUE and max at Double.MIN_VALUE so the loop's first value
        // replaces them.
        dataCount = xValues.size();
        double xAxisMin = Double.MAX_VALUE;
        double xAxisMax = Double.MIN_VALUE;
        double yAxisMin = Double.MAX_VALUE;
        double yAxisMax = Double.MIN_VALUE;
        // For an indexed series the x range is fixed to 0 to mDataCount - 1 of the whole series,
        // not this segment; only y is scanned.
        if (series.isIndexed()) {
            xAxisMin = 0;
            xAxisMax = series.mDataCount -1;
            for (int i = 0; i < dataCount; i++) {
                double topValue = stackTopCollection.get(i);
                double bottomValue = stackBottomCollection.get(i);

                if (topValue > yAxisMax) {
                    yAxisMax = topValue;
                }
                if (topValue < yAxisMin) {
                    yAxisMin = topValue;
                }

                if (bottomValue > yAxisMax) {
                    yAxisMax = bottomValue;
                }
                if (bottomValue < yAxisMin) {
                    yAxisMin = bottomValue;
                }
            }

        } else {
            for (int i = 0; i < dataCount; i++) {
                double xValue = xValues.get(i);
                double topValue = stackTopCollection.get(i);
                double bottomValue = stackBottomCollection.get(i);

                if (xValue > xAxisMax) {
                    xAxisMax = xValue;
                }
                if (xValue < xAxisMin) {
                    xAxisMin = xValue;
                }

                if (topValue > yAxisMax) {
                    yAxisMax = topValue;
                }
                if (topValue < yAxisMin) {
                    yAxisMin = topValue;
                }

                if (bottomValue > yAxisMax) {
                    yAxisMax = bottomValue;
                }
                if (bottomValue < yAxisMin) {
                    yAxisMin = bottomValue;
                }
            }
        }
        // Merging with the series' current range lets several segments together widen one shared
        // range.
        series.xAxisMin = Math.min(xAxisMin, series.xAxisMin);
        series.xAxisMax = Math.max(xAxisMax, series.xAxisMax);
        series.yAxisMin = Math.min(yAxisMin, series.yAxisMin);
        series.yAxisMax = Math.max(yAxisMax, series.yAxisMax);
    }

    /**
     * @exclude
     * Overriding the interior points to draw the stacked area series.
     */
    @Override
    void generateInteriorPoints() {
        // Walks the bottom edge from left to right, then the top edge from right to left, giving a
        // closed outline. With three points the order is bottom 0, 1, 2, then top 2, 1, 0.
        fillPath.reset();
        fillPath.moveTo(series.transformToVisibleX(xValues.get(0), bottomValues.get(0)), series.transformToVisibleY(xValues.get(0), bottomValues.get(0)));
        for (int i = 1; i < (dataCount); i++) {
            fillPath.lineTo(series.transformToVisibleX(xValues.get(i), bottomValues.get(i)),
                    series.transformToVisibleY(xValues.get(i), bottomValues.get(i)));
        }
        for (int j = (dataCount - 1); j >= 0; j--) {
            fillPath.lineTo(series.transformToVisibleX(xValues.get(j), topValues.get(j)),
                    series.transformToVisibleY(xValues.get(j), topValues.get(j)));
        }
    }

    @Override
    public void onLayout() {
        // Needs at least two points in the series; a single point has no width to fill.
        if (series.mDataCount > 1 && !isEmpty) {
            generateInteriorPoints();
            // The stroke is drawn only when it has both a width and a non-zero colour, and only
            // along the top values.
            if (mStrokeWidth > 0 && mStrokeColor != 0) {
                generateStrokePoints(xValues, topValues);
            }
        }
    }

    /**
     * @exclude
     */
    @Override
    protected int hitTest(float x, float y) {
        // Always reports no hit; tooltips for this series go through the series' getTooltipIndex
        // instead.
        return -1;
    }
}
