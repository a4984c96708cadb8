package com.evdevex.charts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Builds, lays out and draws views for the chart and range navigator tests, as a host would.
 */
public final class ChartTesting {

    /**
     * This is the default size used by draw() and by pixel checks against at().
     */
    public static final int WIDTH = 400;
    public static final int HEIGHT = 300;

    private ChartTesting() {
    }

    /**
     * A created Activity gives views a real Context under Robolectric.
     */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    /** A chart with a category (or the given) x axis and a numerical y axis. */
    public static SfChart chart(ChartAxis xAxis) {
        SfChart chart = new SfChart(activity());
        chart.setPrimaryAxis(xAxis);
        // The y axis is always a NumericalAxis, which the tests rely on when they cast
        // getSecondaryAxis().
        chart.setSecondaryAxis(new NumericalAxis());
        return chart;
    }

    /** Points from x, y pairs. */
    public static ObservableArrayList<ChartDataPoint> points(Object... xy) {
        ObservableArrayList<ChartDataPoint> points = new ObservableArrayList<>();
        // The values come in x, y pairs, so an odd length throws. Each x must be Comparable and
        // each y a Number.
        for (int i = 0; i < xy.length; i += 2)
            points.add(new ChartDataPoint((Comparable) xy[i], ((Number) xy[i + 1]).doubleValue()));
        return points;
    }

    /** Measures and lays the view out at WIDTH x HEIGHT, runs what it posted, then lays it out again. */
    public static void layout(View view, int width, int height) {
        for (int i = 0; i < 2; i++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            // This runs posted work due within the next 5 s on the paused main looper, so the
            // second pass sees its effects.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }

    /** Lays the view out and draws it on white; with -Dpngs=DIR the picture is also written there. */
    public static Bitmap draw(View view, String name) {
        return draw(view, name, WIDTH, HEIGHT);
    }

    public static Bitmap draw(View view, String name, int width, int height) {
        layout(view, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is white so exact colour checks never match it.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        String folder = System.getProperty("pngs");
        if (folder != null) {
            // mkdirs answers false when the folder exists; any real failure surfaces when the
            // stream opens.
            new File(folder).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // The IOException is rethrown unchecked so the test fails rather than passing
                // silently.
                throw new RuntimeException(e);
            }
        }
        return bitmap;
    }

    /** Where the chart draws (x, y) on its primary and secondary axes, in the view's pixels. */
    public static PointF at(SfChart chart, double x, double y) {
        return at(chart, chart.getPrimaryAxis(), x, chart.getSecondaryAxis(), y);
    }

    public static PointF at(SfChart chart, ChartAxis xAxis, double x, ChartAxis yAxis, double y) {
        // SfChart.valueToPoint answers in the chart's content, inside its padding.
        return new PointF(chart.getPaddingLeft() + chart.valueToPoint(xAxis, x),
                chart.getPaddingTop() + chart.valueToPoint(yAxis, y));
    }

    /** How many pixels have the colour, ignoring alpha. */
    public static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if ((bitmap.getPixel(x, y) & 0xffffff) == (color & 0xffffff)) n++;
        return n;
    }

    /** Whether a pixel of the colour (ignoring alpha) lies within radius of (x, y). */
    public static boolean near(Bitmap bitmap, float x, float y, int color, int radius) {
        // This searches a square of (2 * radius + 1)² pixels, skipping any that fall off the
        // bitmap.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++) {
                int px = Math.round(x) + dx, py = Math.round(y) + dy;
                if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight()
                        && (bitmap.getPixel(px, py) & 0xffffff) == (color & 0xffffff))
                    return true;
            }
        return false;
    }
}
