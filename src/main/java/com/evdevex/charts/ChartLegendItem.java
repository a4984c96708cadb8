package com.evdevex.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.charts.enums.ChartLegendIcon;

/**
 * One entry of the legend: an icon in the colour of its series (or data point) and its label.
 */
class ChartLegendItem extends LinearLayout {

    ChartSeries mSeries;
    /**
     * Index of the data point for accumulation series, which show one item per point; -1 for an
     * item that stands for the whole series.
     */
    int mIndex;
    /**
     * A circle in the series colour; gone when the series legend icon is None.
     */
    View legendIcon;
    TextView mLabelView;

    ChartLegendItem(Context context, ChartSeries series, int index) {
        super(context);
        mSeries = series;
        mIndex = index;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 4 dp of padding, truncated to whole pixels. At a density of 1.5 this is 6 px.
        int padding = (int) (4 * SfChart.DENSITY);
        setPadding(padding, padding, padding, padding);

        legendIcon = new View(context);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        legendIcon.setBackground(icon);
        int iconSize = (int) (10 * SfChart.DENSITY);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = padding;
        addView(legendIcon, iconParams);
        // The icon stays a child but is GONE, so it takes no room and the label moves to the
        // start.
        if (series.mLegendIcon == ChartLegendIcon.None)
            legendIcon.setVisibility(View.GONE);

        mLabelView = new TextView(context);
        mLabelView.setTextSize(12);
        mLabelView.setTextColor(Color.BLACK);
        addView(mLabelView);

        updateColor();
        updateLabel();
    }

    /**
     * Takes the colour of the series, or of the data point for accumulation series (the
     * selection colour while the point is selected). A hidden series shows a faded item.
     */
    void updateColor() {
        int color;
        // The selection colour is used only for a per-point item that is selected, with selection
        // enabled. Integer.MAX_VALUE is treated as no selection colour set.
        if (mIndex >= 0 && mIndex == mSeries.getSelectedDataPointIndex() && mSeries.mDataPointSelectionEnabled
                && mSeries.mSelectedDataPointColor != Integer.MAX_VALUE) {
            color = mSeries.getSelectedDataPointColor();
        } else {
            // A whole-series item (-1) is clamped to index 0.
            color = mSeries.getSeriesColor(Math.max(mIndex, 0));
        }
        ((GradientDrawable) legendIcon.getBackground()).setColor(color);
        // Any visibility other than Visible, not only Gone, fades the item to half alpha.
        setAlpha(mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible ? 1f : 0.5f);
    }

    /**
     * Shows the series label, or the x value of the data point for accumulation series.
     */
    void updateLabel() {
        mLabelView.setText(mIndex < 0 ? mSeries.getLabel() : String.valueOf(mSeries.getActualXValue(mIndex)));
    }
}
