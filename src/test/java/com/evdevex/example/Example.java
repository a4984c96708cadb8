/*
 * Builds an activity that stacks three controls vertically: a chart with a column series and a
 * line series, a date-time range navigator over a month of daily values, and a busy indicator. The
 * test creates the activity but never shows it. It then measures, lays out and draws each control
 * into a bitmap of the size the layout gave it, and writes each bitmap as a PNG. The three
 * controls are kept in fields so the test can reach them once onCreate has run.
 */
package com.evdevex.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evdevex.charts.CategoryAxis;
import com.evdevex.charts.ChartDataPoint;
import com.evdevex.charts.ColumnSeries;
import com.evdevex.charts.LineSeries;
import com.evdevex.charts.NumericalAxis;
import com.evdevex.charts.SfChart;
import com.evdevex.rangenavigator.SfDateTimeRangeNavigator;
import com.evdevex.sfbusyindicator.SfBusyIndicator;
import com.evdevex.sfbusyindicator.enums.AnimationTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The example: an Activity that shows the library's controls, run under Robolectric, which writes
 * a PNG of each control to target/example/. Run it with
 * mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    /**
     * Shared by the layout parameters in onCreate and by write, so each bitmap matches the size
     * its view was given in the layout.
     */
    static final int WIDTH = 600;
    static final int HEIGHT = 400;

    /**
     * Public and static so the framework can create it by reflection, without an enclosing Example
     * instance.
     */
    public static class ExampleActivity extends Activity {

        /**
         * Fields rather than locals so run can draw each control after create() returns.
         */
        SfChart chart;
        SfDateTimeRangeNavigator rangeNavigator;
        SfBusyIndicator busyIndicator;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            chart = new SfChart(this);
            chart.getTitle().setText("Sales and target");
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            // Parallel arrays read with one index, so they must keep the same length; for example
            // "Mar" pairs sales 34 with target 32.
            String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun"};
            double[] sales = {35, 28, 34, 32, 40, 32};
            double[] target = {30, 30, 32, 34, 36, 38};
            ArrayList<ChartDataPoint> salesData = new ArrayList<>();
            ArrayList<ChartDataPoint> targetData = new ArrayList<>();
            // Both series get the same category for each i, so the columns and the line share the
            // x positions.
            for (int i = 0; i < months.length; i++) {
                salesData.add(new ChartDataPoint(months[i], sales[i]));
                targetData.add(new ChartDataPoint(months[i], target[i]));
            }
            ColumnSeries column = new ColumnSeries();
            column.setDataSource(salesData);
            chart.getSeries().add(column);
            LineSeries line = new LineSeries();
            line.setDataSource(targetData);
            chart.getSeries().add(line);
            // Fixed pixel sizes; write must measure with these same sizes.
            layout.addView(chart, new LinearLayout.LayoutParams(WIDTH, HEIGHT));

            rangeNavigator = new SfDateTimeRangeNavigator(this);
            Calendar calendar = Calendar.getInstance();
            calendar.set(2026, Calendar.MARCH, 1, 0, 0, 0);
            rangeNavigator.setMinimum(calendar.getTime());
            ArrayList<ChartDataPoint> daily = new ArrayList<>();
            // The calendar moves forward one day after each point is added, so the view range runs
            // from the tenth point to the twenty-first. When the loop ends the calendar stands one
            // day past the last point, and that becomes the maximum.
            for (int day = 0; day < 31; day++) {
                // Values swing between 30 and 70 around 50; day 0 gives exactly 50.
                daily.add(new ChartDataPoint(calendar.getTime(), 50 + 20 * Math.sin(day / 3.0)));
                if (day == 9) rangeNavigator.setViewRangeStart(calendar.getTime());
                if (day == 20) rangeNavigator.setViewRangeEnd(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            rangeNavigator.setMaximum(calendar.getTime());
            LineSeries dailySeries = new LineSeries();
            dailySeries.setDataSource(daily);
            ((SfChart) rangeNavigator.getContent()).getSeries().add(dailySeries);
            layout.addView(rangeNavigator, new LinearLayout.LayoutParams(WIDTH, HEIGHT / 2));

            busyIndicator = new SfBusyIndicator(this);
            busyIndicator.setAnimationType(AnimationTypes.Globe);
            busyIndicator.setTextColor(Color.rgb(0, 120, 215));
            busyIndicator.setViewBoxWidth(120);
            busyIndicator.setViewBoxHeight(120);
            busyIndicator.setTitle("Loading...");
            layout.addView(busyIndicator, new LinearLayout.LayoutParams(WIDTH, HEIGHT));

            setContentView(layout);
        }
    }

    @Test
    public void run() throws IOException {
        // Created only: the example lays the views out and draws them itself, without a window.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).create().get();
        // A relative path resolves against the working directory. mkdirs returns false when the
        // folder already exists, and that result is ignored.
        File folder = new File("target/example");
        folder.mkdirs();
        // The height passed here must match that view's layout parameters: half of HEIGHT for the
        // navigator.
        write(activity.chart, new File(folder, "chart.png"), HEIGHT);
        write(activity.rangeNavigator, new File(folder, "range_navigator.png"), HEIGHT / 2);
        write(activity.busyIndicator, new File(folder, "busy_indicator.png"), HEIGHT);
    }

    /**
     * Lays the view out twice, as a window would, and draws it. The looper is not run: the busy
     * indicator's animations restart themselves as they end, so each picture is a first frame.
     */
    private static void write(View view, File file, int height) throws IOException {
        for (int i = 0; i < 2; i++) {
            // EXACTLY specs force the view to the given size whatever it would ask for.
            view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, WIDTH, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white before the view
        // draws over it.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
