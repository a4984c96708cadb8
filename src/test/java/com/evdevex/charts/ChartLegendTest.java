/*
 * Checks the chart legend through Robolectric with native graphics, so drawn bitmaps hold real
 * pixels. Each test builds a chart, changes the legend or its series, lays out or draws the chart,
 * and then compares legend item labels, icon colours and the plot area bounds. The three static
 * helpers add a line series, read the listed labels in order, and map a child view's centre into
 * chart pixels.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTesting.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.ChartLegendIcon;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The legend: its items, where it is docked and the room it takes from the plot area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLegendTest {

    /**
     * Only the first three y values are used, on categories A, B and C, so fewer than three values
     * throws. The series is added to the chart before it is returned.
     */
    static LineSeries line(SfChart chart, String label, double... y) {
        LineSeries series = new LineSeries();
        series.setDataSource(points("A", y[0], "B", y[1], "C", y[2]));
        series.setLabel(label);
        chart.getSeries().add(series);
        return series;
    }

    /**
     * Labels come back in the order of the legend layout's items, so the assertions also check
     * ordering, not just membership.
     */
    static List<String> labels(SfChart chart) {
        List<String> labels = new ArrayList<>();
        for (ChartLegendItem item : chart.getLegend().legendLayout.legendItems)
            labels.add(item.mLabelView.getText().toString());
        return labels;
    }

    /** The middle of the view in the chart's pixels. */
    static float[] middle(View view, SfChart chart) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Adds each ancestor's offset until the chart is reached, so the view must sit inside the
        // chart. For example, a 20 by 10 view at x 5, inside a layout at x 300, gives x = 10 + 5 +
        // 300 = 315.
        for (View v = view; v != chart; v = (View) v.getParent()) {
            x += v.getX();
            y += v.getY();
        }
        return new float[]{x, y};
    }

    @Test
    public void legendListsTheSeriesAndTakesItsWidthFromThePlotArea() {
        SfChart chart = chart(new CategoryAxis());
        LineSeries first = line(chart, "first", 1, 3, 2);
        first.setColor(Color.RED);
        line(chart, "second", 2, 1, 3);
        layout(chart, WIDTH, HEIGHT);
        // Copied before the legend is shown, so it stays a fixed record of the plot area without a
        // legend.
        RectF without = new RectF(chart.getSeriesBounds());

        chart.getLegend().setVisibility(Visibility.Visible);
        chart.getLegend().setDockPosition(ChartDock.Right);
        Bitmap bitmap = draw(chart, "legend_right");

        assertEquals(List.of("first", "second"), labels(chart));
        ChartLegendItem item = chart.getLegend().legendLayout.legendItems.get(0);
        float[] icon = middle(item.legendIcon, chart);
        assertTrue(near(bitmap, icon[0], icon[1], Color.RED, 1));
        int legendWidth = chart.getLegend().legendLayout.getMeasuredWidth();
        assertTrue(legendWidth > 40);
        // A right-docked legend narrows the plot area by exactly its own measured width, within
        // one pixel.
        assertEquals(without.right - legendWidth, chart.getSeriesBounds().right, 1);
        assertTrue(middle(chart.getLegend().legendLayout, chart)[0] > chart.getSeriesBounds().right);
    }

    @Test
    public void pieLegendListsThePointsAndFollowsTheData() {
        SfChart chart = new SfChart(activity());
        chart.getLegend().setVisibility(Visibility.Visible);
        PieSeries pie = new PieSeries();
        chart.getSeries().add(pie);
        ObservableArrayList<ChartDataPoint> data = points("A", 10, "B", 20);
        pie.setDataSource(data);
        // The point is added after the data source is set, so the legend must follow changes to
        // the list. C is index 2, which is why colour 2 is expected.
        data.add(new ChartDataPoint("C", 30));
        Bitmap bitmap = draw(chart, "legend_pie");

        assertEquals(List.of("A", "B", "C"), labels(chart));
        ChartLegendItem item = chart.getLegend().legendLayout.legendItems.get(2);
        float[] icon = middle(item.legendIcon, chart);
        assertTrue(near(bitmap, icon[0], icon[1], pie.getColorModel().getColor(2), 1));

        // Removing point A must also drop its legend item.
        data.remove(0);
        assertEquals(List.of("B", "C"), labels(chart));
    }

    @Test
    public void seriesDecidesWhetherAndHowItIsListed() {
        SfChart chart = chart(new CategoryAxis());
        LineSeries first = line(chart, "first", 1, 3, 2);
        LineSeries second = line(chart, "second", 2, 1, 3);
        chart.getLegend().setVisibility(Visibility.Visible);

        // A series set to Gone is left out, and setting it back to Visible restores it in its
        // original place.
        first.setVisibilityOnLegend(Visibility.Gone);
        assertEquals(List.of("second"), labels(chart));
        first.setVisibilityOnLegend(Visibility.Visible);
        assertEquals(List.of("first", "second"), labels(chart));

        second.setLabel("renamed");
        second.setLegendIcon(ChartLegendIcon.None);
        // Three settings change at once: the label text, the icon (None hides the icon view), and
        // the series visibility.
        second.setVisibility(Visibility.Gone);
        draw(chart, "legend_series_settings");
        assertEquals(List.of("first", "renamed"), labels(chart));
        ChartLegendItem item = chart.getLegend().legendLayout.legendItems.get(1);
        assertEquals(View.GONE, item.legendIcon.getVisibility());
        // A hidden series stays listed, faded.
        assertEquals(0.5f, item.getAlpha(), 0);
    }

    @Test
    public void onlyAnOutsideDockedLegendTakesRoomFromThePlotArea() {
        SfChart chart = chart(new CategoryAxis());
        chart.getTitle().setText("Title");
        line(chart, "first", 1, 3, 2);
        layout(chart, WIDTH, HEIGHT);
        RectF without = new RectF(chart.getSeriesBounds());
        ChartLegend legend = chart.getLegend();
        View view = legend.legendLayout;

        legend.setVisibility(Visibility.Visible);
        draw(chart, "legend_top_under_title");
        // Docked at the top by default, under the title.
        assertEquals(without.top + view.getHeight(), chart.getSeriesBounds().top, 1);
        // The legend's top sits at the title's height, directly below it.
        assertEquals(chart.getTitle().getHeight(), view.getY(), 1);

        legend.setDockPosition(ChartDock.Bottom);
        layout(chart, WIDTH, HEIGHT);
        assertEquals(without.bottom - view.getHeight(), chart.getSeriesBounds().bottom, 1);
        // The legend's bottom edge ends 20 pixels above the chart's bottom.
        assertEquals(HEIGHT - 20, view.getY() + view.getHeight(), 1);

        legend.setDockPosition(ChartDock.Left);
        legend.setLegendPosition(LegendPosition.Inside);
        draw(chart, "legend_inside_left");
        // A legend docked Inside overlays the plot area and leaves its bounds unchanged.
        assertEquals(without, chart.getSeriesBounds());
        legend.setLegendPosition(LegendPosition.Outside);
        legend.setDockPosition(ChartDock.Floating);
        layout(chart, WIDTH, HEIGHT);
        // A Floating legend also takes no room, even when positioned Outside.
        assertEquals(without, chart.getSeriesBounds());

        legend.setDockPosition(ChartDock.Left);
        legend.setVisibility(Visibility.Gone);
        layout(chart, WIDTH, HEIGHT);
        // A hidden legend gives back its room even when docked Left and Outside.
        assertEquals(without, chart.getSeriesBounds());
    }
}
