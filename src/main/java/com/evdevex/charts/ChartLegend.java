package com.evdevex.charts;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * The legend of a chart, got from SfChart.getLegend(). It lists one item per series (one per data
 * point for accumulation series such as pie and funnel) in series order, with the series colour
 * and label. It is hidden until its visibility is set to Visible.
 */
public class ChartLegend {

    SfChart area;
    ChartLegendLayout legendLayout;
    Visibility mVisibility = Visibility.Gone;
    /**
     * The legend title, shown above the items while it has text.
     */
    TextView titleView;

    public ChartLegend(Context context) {
        titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        legendLayout = new ChartLegendLayout(context, this);
        legendLayout.setVisibility(View.GONE);
    }

    /**
     * Gets whether the legend is shown.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Shows the legend with an item for every series whose visibility on the legend is Visible,
     * or hides it.
     */
    public void setVisibility(Visibility value) {
        if (mVisibility == value)
            return;
        mVisibility = value;
        // Items are dropped on every change and rebuilt from the series list when shown, so hiding
        // the legend leaves no stale items.
        clear();
        if (value == Visibility.Visible) {
            // Added before the behaviour layer, so trackball and tooltips stay on top.
            if (legendLayout.getParent() == null)
                area.mRootLayout.addView(legendLayout, area.mRootLayout.indexOfChild(area.mBehaviorRenderer));
            // Items are added in series order, so each one lands after the items of earlier
            // series.
            for (int i = 0; i < area.mSeries.size(); i++) {
                area.addLegend(i, area.mSeries.get(i));
            }
            legendLayout.setVisibility(View.VISIBLE);
        } else {
            legendLayout.setVisibility(View.GONE);
        }
        // The plot area is laid out again, because an outside legend takes room from it.
        area.scheduleUpdateArea();
    }

    /**
     * Gets whether the legend is placed outside the plot area (taking room from it) or inside.
     */
    public LegendPosition getLegendPosition() {
        return legendLayout.legendPosition;
    }

    /**
     * Sets whether the legend is placed outside the plot area (taking room from it) or over it.
     */
    public void setLegendPosition(LegendPosition value) {
        if (legendLayout.legendPosition == value)
            return;
        legendLayout.legendPosition = value;
        area.scheduleUpdateArea();
    }

    /**
     * Gets the side of the chart the legend is docked to.
     */
    public ChartDock getDockPosition() {
        return legendLayout.legendLayoutGravity;
    }

    /**
     * Sets the side of the chart the legend is docked to; Floating places it at the top-left
     * corner without taking room from the plot area.
     */
    public void setDockPosition(ChartDock value) {
        if (legendLayout.legendLayoutGravity == value)
            return;
        legendLayout.setLegendLayoutGravity(value);
        area.scheduleUpdateArea();
    }

    /**
     * Gets the legend title.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * Sets the legend title; an empty title is not shown.
     */
    public void setTitle(String value) {
        titleView.setText(value);
        // A null or empty title hides the view, so it takes no room above the items.
        titleView.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds the items of a series after the items of the series that come before it in the
     * chart's series list (index is the series' position in that list).
     */
    void addLegendItem(int index, ChartSeries series) {
        ArrayList<ChartLegendItem> items = legendLayout.legendItems;
        int position = 0;
        // This finds the first item whose series comes at or after index. Example: items of series
        // 0, 0 and 2 with index 1 give position 2.
        while (position < items.size() && area.mSeries.indexOf(items.get(position).mSeries) < index) {
            position++;
        }
        Context context = legendLayout.getContext();
        if (series instanceof AccumulationSeries) {
            for (int i = 0; i < series.mDataCount; i++) {
                // One item per data point is placed consecutively. A series with no data gets no
                // items.
                legendLayout.addLegendItem(position + i, new ChartLegendItem(context, series, i));
            }
        } else {
            legendLayout.addLegendItem(position, new ChartLegendItem(context, series, -1));
        }
    }

    void removeLegendItem(ChartSeries series) {
        // The loop runs over a copy, because removeLegendItem removes from legendItems while it is
        // being iterated.
        for (ChartLegendItem item : new ArrayList<>(legendLayout.legendItems)) {
            if (item.mSeries == series)
                legendLayout.removeLegendItem(item);
        }
    }

    /**
     * Rebuilds the items of a series, so they show its current label, colour, visibility and,
     * for accumulation series, data points.
     */
    void updateLegendItem(ChartSeries series) {
        removeLegendItem(series);
        addLegendItem(area.mSeries.indexOf(series), series);
    }

    void clear() {
        legendLayout.clear();
    }
}
