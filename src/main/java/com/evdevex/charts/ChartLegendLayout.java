package com.evdevex.charts;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;

import java.util.ArrayList;

/**
 * The legend view, a child of the chart's root layout: the legend title above a row (docked top
 * or bottom) or a column (docked left, right or floating) of legend items. ChartRootLayout takes
 * the thickness of an outside, docked legend off the plot area.
 */
class ChartLegendLayout extends LinearLayout {

    ChartLegend legend;
    ArrayList<ChartLegendItem> legendItems = new ArrayList<>();
    LegendPosition legendPosition = LegendPosition.Outside;
    ChartDock legendLayoutGravity;
    LinearLayout mItemsLayout;

    ChartLegendLayout(Context context, ChartLegend legend) {
        super(context);
        this.legend = legend;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The title is always the first child. Items go into mItemsLayout, so their child indexes
        // match positions in legendItems.
        addView(legend.titleView);
        mItemsLayout = new LinearLayout(context);
        addView(mItemsLayout);
        setLegendLayoutGravity(ChartDock.Top);
    }

    ChartDock getLegendLayoutGravity() {
        return legendLayoutGravity;
    }

    /**
     * Aligns the legend to the given side of the root layout and lays the items in a row for
     * top and bottom, in a column otherwise. A floating legend sits at the top-left corner.
     */
    void setLegendLayoutGravity(ChartDock value) {
        legendLayoutGravity = value;
        mItemsLayout.setOrientation(value == ChartDock.Top || value == ChartDock.Bottom ? HORIZONTAL : VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        switch (value) {
            case Left:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case Right:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case Top:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case Bottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            // Floating, or any other value, gets no rules, so RelativeLayout puts it at the
            // top-left corner.
            default:
                break;
        }
        // New params replace the old ones, so rules from the previous dock side do not carry over.
        setLayoutParams(params);
        // ChartRootLayout shifts docked legends; a floating one starts unshifted.
        setTranslationX(0);
        setTranslationY(0);
    }

    void addLegendItem(int position, ChartLegendItem item) {
        // legendItems and mItemsLayout must stay in the same order. The position must lie in
        // 0..size, or both adds fail.
        legendItems.add(position, item);
        mItemsLayout.addView(item, position);
    }

    void removeLegendItem(ChartLegendItem item) {
        legendItems.remove(item);
        mItemsLayout.removeView(item);
    }

    void clear() {
        legendItems.clear();
        mItemsLayout.removeAllViews();
    }

    void updateLegendIconColor(ChartLegendItem item) {
        item.updateColor();
    }

    void updateLegendLabel(ChartSeries series) {
        for (ChartLegendItem item : legendItems) {
            if (item.mSeries == series)
                item.updateLabel();
        }
    }

    /**
     * ChartRootLayout measures the legend with its own specs, so an exact size is taken as the
     * room available and the legend wraps its content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec becomes AT_MOST with the same size. Example: an exact 300 px width lets
        // a legend 120 px wide measure as 120.
        super.onMeasure(toAtMost(widthMeasureSpec), toAtMost(heightMeasureSpec));
    }

    private static int toAtMost(int measureSpec) {
        // AT_MOST and UNSPECIFIED specs pass through unchanged.
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.AT_MOST) : measureSpec;
    }
}
