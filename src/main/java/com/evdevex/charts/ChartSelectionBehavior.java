/*
 * Turns taps on a chart into data-point selection and raises changing and changed events around
 * it. A touch counts as a tap when it ends near where it began. The tap then goes to the visible
 * series from last to first, and the first selection-enabled series with a point under it handles
 * it. The chart's listener sees the changing event first, then onSelectionChanging applies the
 * selection unless the event was cancelled, and the changed event follows. Each series keeps a
 * current and a previous selected index, and selecting the previous point again clears the
 * selection.
 */
package com.evdevex.charts;

public class ChartSelectionBehavior extends ChartBehavior {

    boolean isDefaultBehavior;
    /**
     * Touch-down position, compared on touch-up to tell a tap from a drag.
     */
    float previousX;
    float previousY;

    /**
     * When selection is disabled, or the segments are not built yet, only the index is recorded,
     * so the next enabled selection sees it as the previous one.
     */
    void updateSelection(ChartSeries chartSeries, int selectedIndex) {
        // The changed event is raised here without a changing event, so it cannot be cancelled.
        if (chartSeries.mDataPointSelectionEnabled && !chartSeries.getChartSegments().isEmpty()) {
            updateSegmentSelection(chartSeries, selectedIndex);
            raiseSelectionChangedListener(chartSeries, (chartSeries.getChartSegments().get(chartSeries.getSegmentIndex(selectedIndex))));
        } else {
            chartSeries.mPreviousSelectedDataPointIndex = selectedIndex;
        }
    }

    int selectedDataPointIndex = -1;


    @Override
    protected void onTouchDown(float x, float y) {
        super.onTouchDown(x, y);
        previousX = x;
        previousY = y;
    }

    @Override
    protected void onTouchMove(float x, float y) {
        if (!sfChart.isZoomPanEnabled) {
            sfChart.handled = false;
        }
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // The tap tolerance scales with density: at DENSITY 2, a release within 70 px horizontally
        // and 100 px vertically still selects.
        if (Math.abs(x - previousX) <= (35 * SfChart.DENSITY) && Math.abs(y - previousY) <= (50 * SfChart.DENSITY)) {
            onPointerClicked(x, y);
        }
    }

    void onPointerClicked(float x, float y) {
        int index = sfChart.mVisibleSeries.size() - 1;
        // A miss on an enabled series moves on to the next lower index, so a point on a later
        // series wins over an earlier one.
        while (index >= 0) {
            ChartSeries chartSeries = sfChart.mVisibleSeries.get(index);
            if (chartSeries.mDataPointSelectionEnabled) {
                selectedDataPointIndex = chartSeries.getDataPointIndex(x, y);
                if (selectedDataPointIndex < 0) {
                    index--;
                    continue;
                }
                if (raiseSelectionChangingListener(chartSeries, chartSeries.mSelectedSegment)) {
                    // The selection has already been applied inside the changing call, so
                    // mSelectedSegment is read here after the update.
                    raiseSelectionChangedListener(chartSeries, chartSeries.mSelectedSegment);
                }
                break;
            }
            index--;
        }
    }

    void updateSegmentSelection(ChartSeries chartSeries, int selectedIndex) {
        // Matching the previous index toggles the point off: tapping 5 after 5 clears both
        // indices, and the changed event then reports a null series.
        if (selectedIndex == chartSeries.mPreviousSelectedDataPointIndex) {
            chartSeries.mSelectedDataPointIndex = -1;
            selectedDataPointIndex = -1;
            resetColor(chartSeries, selectedIndex);
            if (chartSeries instanceof AccumulationSeries)
                sfChart.updateLegendColor(chartSeries);
            chartSeries.updateSeries();
            return;
        }
        // Example: with previous 2, a tap on 5 restores segment 2 and selects 5.
        if (chartSeries.mPreviousSelectedDataPointIndex != -1) {
            resetColor(chartSeries, chartSeries.mPreviousSelectedDataPointIndex);
        }
        if (chartSeries.mSelectedDataPointIndex != selectedIndex) {
            if (chartSeries.mSelectedDataPointIndex != -1) {
                resetColor(chartSeries, chartSeries.mSelectedDataPointIndex);
            }
            chartSeries.mSelectedDataPointIndex = selectedIndex;
        }
        selectedDataPointIndex = selectedIndex;
        if (chartSeries.isIndividualSegment())
            updateSegmentColor(chartSeries, selectedIndex);
        if (chartSeries instanceof AccumulationSeries)
            sfChart.updateLegendColor(chartSeries);
        chartSeries.updateSeries();
    }

    void resetColor(ChartSeries chartSeries, int selectedIndex) {
        // Indices past the segment count are ignored.
        if (chartSeries.isIndividualSegment()) {
            if (chartSeries.getChartSegments().size() > selectedIndex) {
                ChartSegment segment = chartSeries.getChartSegments().get(selectedIndex);
                segment.isSelected = false;
                segment.setColor(chartSeries.getSeriesColor(selectedIndex));
                // Open-high-low-close segments that are not candles also get their stroke color
                // restored.
                if (segment instanceof HiLoOpenCloseSegment && !(segment instanceof CandleSegment))
                    segment.setStrokeColor(chartSeries.getSeriesColor(selectedIndex));
            }
        }
    }

    boolean raiseSelectionChangingListener(ChartSeries chartSeries, ChartSegment segment) {
        ChartSelectionChangingEvent selectionChangingEvent = new ChartSelectionChangingEvent();
        selectionChangingEvent.setSelectedDataPointIndex(selectedDataPointIndex);
        selectionChangingEvent.setPreviousSelectedIndex(chartSeries.mPreviousSelectedDataPointIndex);
        selectionChangingEvent.setSelectedSeries(chartSeries);
        selectionChangingEvent.setSelectedSegment(segment);
        // The chart listener runs before onSelectionChanging, so it can cancel the event and stop
        // the update; a cancel makes this return false.
        sfChart.raiseOnSelectionChangingListener(selectionChangingEvent);
        onSelectionChanging(selectionChangingEvent);
        return !selectionChangingEvent.isCancel();
    }

    protected void onSelectionChanging(ChartSelectionChangingEvent event) {
        // A subclass that overrides this without calling super takes over applying the selection.
        if (!event.isCancel())
            updateSegmentSelection(event.getSelectedSeries(), selectedDataPointIndex);
    }

    void raiseSelectionChangedListener(ChartSeries chartSeries, ChartSegment segment) {
        ChartSelectionEvent selectionEvent = new ChartSelectionEvent();
        selectionEvent.setSelectedDataPointIndex(selectedDataPointIndex);
        selectionEvent.setPreviousSelectedIndex(chartSeries.mPreviousSelectedDataPointIndex);
        if (selectedDataPointIndex != -1)
            selectionEvent.setSelectedSeries(chartSeries);
        else
            selectionEvent.setSelectedSeries(null);
        selectionEvent.setSelectedSegment(segment);
        sfChart.raiseOnSelectionChangedListener(selectionEvent);
        onSelectionChanged(selectionEvent);
        // This copy runs after the listeners, so the event carries the prior index; it is also
        // what turns the next tap on the same point into a deselect.
        chartSeries.mPreviousSelectedDataPointIndex = chartSeries.mSelectedDataPointIndex;
    }

    protected void onSelectionChanged(ChartSelectionEvent event) {
    }

    void updateSegmentColor(ChartSeries chartSeries, int selectedIndex) {
        // When the selection color equals Integer.MAX_VALUE, the segment is neither marked
        // selected nor recolored.
        if (chartSeries.mSelectedDataPointColor != Integer.MAX_VALUE) {
            chartSeries.getChartSegments().get(selectedIndex).isSelected = true;
            chartSeries.getChartSegments().get(selectedIndex).setColor(chartSeries.getSelectedDataPointColor());
            if (chartSeries instanceof HiLoOpenCloseSeries)
                chartSeries.getChartSegments().get(selectedIndex).setStrokeColor(chartSeries.getSelectedDataPointColor());
        }
    }
}
