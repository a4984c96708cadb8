package com.evdevex.charts;

import com.evdevex.charts.enums.LabelPlacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * Axis that plots the data points by their index, as categories.
 */
public class CategoryAxis extends ChartAxis {

    /**
     * Internal variable to store the LabelPlacement value.
     */
    LabelPlacement mLabelPlacement = LabelPlacement.OnTicks;

    ChartSeries mActualSeries;

    /**
     * Returns label placement of major ticks
     *
     * @return Instance of {@link com.evdevex.charts.enums.LabelPlacement}
     */
    public LabelPlacement getLabelPlacement() {
        return mLabelPlacement;
    }

    /**
     * Sets label placement of major ticks
     *
     * @param value Instance of {@link com.evdevex.charts.enums.LabelPlacement}
     */
    public void setLabelPlacement(LabelPlacement value) {
        if (mLabelPlacement != value) {
            mLabelPlacement = value;
            layoutAxis();
        }
    }

    /**
     * Gets a collection of {@link NumericalStripLine} that is to be rendered in the axis.
     *
     * @return Instance of the Collection {@link ObservableArrayList}
     */
    public ObservableArrayList<NumericalStripLine> getStripLines() {
        return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets a collection of {@link NumericalStripLine} that is to be rendered in the axis.
     *
     * @param stripLines Instance of the Collection {@link ObservableArrayList}
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines) {
        if (stripLines != null) {

            this.mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;

            this.mStripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);

            if (this.mStripLines.size() > 0) {

                this.mStripLines.get(0).invalidate();

            } else {

                layoutAxis();
            }
        } else {
            this.mStripLines = null;
            layoutAxis();
        }
    }

    /**
     * Creates a new instance of CategoryAxis class.
     */
    public CategoryAxis() {
        setStripLines(new ObservableArrayList<NumericalStripLine>());
    }


    /**
     * Calculates the actual interval of the axis.
     *
     * @param yRange Instance of the range of the axis
     * @param length Instance of the size of the axis
     * @return the user interval if it is valid, otherwise a calculated interval of at least 1
     */
    @Override
    protected double calculateActualInterval(DoubleRange yRange, Size length) {
        double actualInterval;

        // A missing or non-positive user interval triggers auto calculation, floored to a whole
        // number of categories and never below 1.
        if (Double.isNaN(mInterval) || mInterval <= 0) {
            actualInterval = yRange.mDelta / getActualDesiredIntervalsCount(length);
            actualInterval = Math.max(1, Math.floor(actualInterval));
        } else {
            actualInterval = mInterval;
        }

        return actualInterval;
    }

    /**
     * Generation of the Category values on the Axis.
     *
     * @hide
     */
    @Override
    protected void generateVisibleLabels() {

        ChartSeries series = mActualSeries;

        if (series == null) {
            return;
        }

        DoubleRange range = mVisibleRange;

        double interval = mVisibleInterval;

        double labelValue;

        // Labels are snapped to multiples of the interval. For example, a start of 2.5 with
        // interval 2 begins at 2.
        double currentLabelValue = range.mStart - (range.mStart % interval);

        int dataCount = series.mDataCount;

        while (currentLabelValue <= range.mEnd) {

            labelValue = currentLabelValue;

            // Labels are only created for indices that hold a data point.
            if (range.inside(labelValue) && labelValue < dataCount && labelValue > -1) {

                int indexInt = (int) Math.round(labelValue);

                Object labelText = getLabelContent(indexInt);
                mVisibleLabels.add(new ChartAxisLabel(indexInt, labelText));

                if (mLabelPlacement != LabelPlacement.BetweenTicks) {

                    tickPositions.add((double) indexInt);
                }
            }

            currentLabelValue = currentLabelValue + mVisibleInterval;
        }

        // With BetweenTicks placement, ticks sit half a step before each category. A final tick is
        // added after the last category to close the last band.
        if (mLabelPlacement == LabelPlacement.BetweenTicks) {
            double i = 0.0;
            double minorTickValue = i;
            currentLabelValue = range.mStart - (range.mStart % interval);
            while (currentLabelValue <= range.mEnd) {
                i = (int) Math.round(currentLabelValue);
                minorTickValue = i - 0.5;
                if (range.inside(minorTickValue) && minorTickValue < dataCount && minorTickValue > -1) {
                    tickPositions.add(minorTickValue);
                }
                currentLabelValue = currentLabelValue + 1.0;
            }
            minorTickValue += 1;

            if (range.inside(minorTickValue) && minorTickValue < dataCount && minorTickValue > -1) {
                tickPositions.add(minorTickValue);
            }
        }
    }

    @Override
    protected Object getLabelContent(double index) {

        double[] xValues = mActualSeries.mChartDataManager.xValues;

        // The x values are read as numbers (date ticks or doubles). When they are missing or the
        // index is out of range, string categories are used instead.
        if (xValues != null && xValues.length > index && index >= 0) {

            String labelFormat;

            switch (mActualSeries.mXAxisValueType) {

                case Date:

                    labelFormat = mLabelStyle.getLabelFormat();

                    if (labelFormat == null) {
                        labelFormat = "dd/MM/yyyy";
                    }

                    SimpleDateFormat format = new SimpleDateFormat(labelFormat);

                    // Date x values are stored as milliseconds since the epoch.
                    long ticks = (long) xValues[(int) index];
                    Date date = new Date(ticks);

                    return format.format(date);

                case Double:
                    return super.getLabelContent(xValues[(int) index]);

                default:
                    break;
            }
        } else {

            ArrayList<String> xStringValues = mActualSeries.mChartDataManager.mXStringValues;

            if (xStringValues != null && xStringValues.size() > index && index >= 0) {

                return xStringValues.get((int) index);
            }
        }

        return null;
    }

    /**
     * Use this method to apply minimum and maximum padding
     *
     * @param visibleRange Instance of {@link DoubleRange}
     * @param delta the padding delta
     * @return the padded range
     */
    @Override
    protected DoubleRange applyRangePadding(DoubleRange visibleRange, double delta) {

        // The series with the most points on this axis supplies the labels. It is refreshed here
        // because padding runs before labels are generated.
        mActualSeries = getActualSeries();

        if (mLabelPlacement == LabelPlacement.BetweenTicks) {
            // BetweenTicks adds half a category of padding on each side, e.g. an end of 4.7
            // becomes [-0.5, 4.5]. The start is always fixed at -0.5.
            visibleRange = new DoubleRange(-0.5, (int) visibleRange.mEnd + 0.5);
        }
        return visibleRange;
    }

    private ChartSeries getActualSeries() {
        ChartSeries series = null;

        int dataCount = 0;

        int dCount;
        for (ChartSeries item : mSfChart.mVisibleSeries) {
            if (item instanceof AxisBase && ((AxisBase) item).getActualXAxis() == this) {
                dCount = item.mDataCount;
                // A strictly greater comparison keeps the earliest series when point counts tie. A
                // null result means no series with data uses this axis.
                if (dCount > dataCount) {
                    dataCount = dCount;
                    series = item;
                }
            }
        }

        return series;
    }
}
