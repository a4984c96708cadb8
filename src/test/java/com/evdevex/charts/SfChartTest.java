/*
 * Tests the chart view by building charts as a caller would, drawing them to bitmaps and checking
 * pixel colours. Each test builds a chart, adds series through add or by hand, and renders it with
 * ChartTesting's draw. It then maps data values to pixels with at, so the checks follow the
 * chart's own layout and not fixed coordinates. Most checks probe one point inside a shape and one
 * just outside it, so a wrong width, offset or height fails. Tests that edit an
 * ObservableArrayList or a setter and then draw again also check that the change reaches the next
 * frame.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chart view and the basic Cartesian series, used and drawn as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SfChartTest {

    /**
     * Saturated primaries, far from each other and from black and white, so the colour matches of
     * near and about cannot confuse two series.
     */
    private static final int RED = Color.rgb(220, 0, 0);
    private static final int BLUE = Color.rgb(0, 0, 220);
    private static final int GREEN = Color.rgb(0, 200, 0);

    /**
     * Sets the data and colour, then appends the series to the chart's collection. It returns the
     * same object with its own type, so callers can go on to set column, line or scatter
     * properties without a cast.
     */
    private static <T extends ChartSeries> T add(SfChart chart, T series, int color, List<ChartDataPoint> data) {
        series.setDataSource(data);
        series.setColor(color);
        chart.getSeries().add(series);
        return series;
    }

    /** A chart whose axes show x in 0..xMax and y in 0..yMax, whatever the data. */
    private static SfChart fixed(double xMax, double yMax) {
        // Pinning both ranges keeps positions independent of the data. For example, fixed(4, 40)
        // with points at x 1..3 leaves a margin on both sides, so a marker or ellipse drawn around
        // a point stays inside the plot.
        NumericalAxis x = new NumericalAxis();
        x.setMinimum(0);
        x.setMaximum(xMax);
        NumericalAxis y = new NumericalAxis();
        y.setMinimum(0);
        y.setMaximum(yMax);
        SfChart chart = new SfChart(activity());
        chart.setPrimaryAxis(x);
        chart.setSecondaryAxis(y);
        return chart;
    }

    /**
     * Shorthand that passes a PointF's coordinates with the same last argument of 2 that other
     * calls in this file use. The square-corner check passes 0 instead, to probe one pixel
     * exactly.
     */
    private static boolean near(Bitmap bitmap, PointF p, int color) {
        return ChartTesting.near(bitmap, p.x, p.y, color, 2);
    }

    /** Whether a pixel within 2 px of (x, y) is about the colour, as anti-aliased edges and text are. */
    private static boolean about(Bitmap bitmap, float x, float y, int color) {
        // Scans a 5 by 5 window around the rounded point and matches when every channel differs by
        // less than 70. For example, an anti-aliased pixel (200, 30, 30) matches RED (220, 0, 0),
        // but white fails on green by 255. Bitmap.getPixel throws for coordinates outside the
        // bitmap, so probes must stay at least 2 px inside it.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++) {
                int pixel = bitmap.getPixel(Math.round(x) + dx, Math.round(y) + dy);
                if (Math.abs(Color.red(pixel) - Color.red(color)) < 70 && Math.abs(Color.green(pixel) - Color.green(color)) < 70
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 70)
                    return true;
            }
        return false;
    }

    /** Draws the chart as it stands, without laying it out or running posted work. */
    private static Bitmap snapshot(SfChart chart) {
        // Uses the shared WIDTH and HEIGHT and a white ground, so undrawn areas match none of the
        // series colours. The animation test calls this inside an update listener to capture a
        // frame mid-run.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        chart.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the labels in the series' own order, after any change made by a label-created
     * listener.
     */
    private static List<String> labels(ChartSeries series) {
        List<String> texts = new ArrayList<>();
        for (DataMarkerLabel label : series.dataMarkerLabels)
            texts.add(label.getLabel());
        return texts;
    }

    @Test
    public void titleTakesItsHeightAbovePlotArea() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new LineSeries(), RED, points(0, 0, 10, 10));
        // Draws once without a title to record where value 10 lands, the baseline that the title
        // must push down.
        Bitmap plain = draw(chart, "j1-plain");
        float top = at(chart, 0, 10).y;

        chart.getTitle().setText("Monthly sales");
        Bitmap titled = draw(chart, "j1-title");

        assertTrue(chart.getTitle().getHeight() > 10);
        // The plot must move down by exactly the title's height, within a pixel, so the whole band
        // goes above the plot and not into it.
        assertEquals(top + chart.getTitle().getHeight(), at(chart, 0, 10).y, 1);
        assertTrue(near(titled, at(chart, 10, 10), RED));
        // The margin of 20 pixels keeps axis text and anti-aliasing noise from passing for title
        // text.
        assertTrue(count(titled, Color.BLACK) > count(plain, Color.BLACK) + 20);   // the black title text

        // Clearing to an empty string must restore the original position, so an empty title may
        // not keep its band.
        chart.getTitle().setText("");
        draw(chart, "j1-title-cleared");
        assertEquals("a cleared title leaves no band", top, at(chart, 0, 10).y, 1);
    }

    @Test
    public void lineSeriesDrawsThroughItsPointsOnCategoryAndNumericalAxes() {
        SfChart category = chart(new CategoryAxis());
        LineSeries line = add(category, new LineSeries(), RED, points("Jan", 10, "Feb", 30, "Mar", 20));
        // A 5 px stroke is thick enough to hit at the probed points yet leaves the off-line probe
        // clear.
        line.setStrokeWidth(5);
        Bitmap b = draw(category, "j2-line-category");
        assertTrue(near(b, at(category, 0, 10), RED));
        assertTrue(near(b, at(category, 1, 30), RED));
        assertTrue(near(b, at(category, 2, 20), RED));
        // Halfway from Jan (10) to Feb (30) the straight segment passes (10 + 30) / 2 = 20; at 28,
        // eight units off the line, there must be nothing red.
        assertTrue(near(b, at(category, 0.5, 20), RED));
        assertFalse(near(b, at(category, 0.5, 28), RED));

        SfChart numerical = chart(new NumericalAxis());
        LineSeries dashed = add(numerical, new LineSeries(), BLUE, points(0, 0, 4, 40));
        dashed.setPathEffect(new DashPathEffect(new float[]{12, 12}, 0));
        b = draw(numerical, "j2-line-numerical-dashed");
        // Samples 39 points on the segment from (0, 0) to (4, 40), where x = i / 10 lies exactly
        // on the line at y = i. With 12 on and 12 off, about half should be drawn. The bounds 10
        // to 35 reject both a solid line (near 39) and a missing one, without depending on the
        // dash phase.
        int drawn = 0;
        for (int i = 1; i < 40; i++)
            if (about(b, at(numerical, i / 10.0, i).x, at(numerical, i / 10.0, i).y, BLUE)) drawn++;
        assertTrue("dashed, drawn at " + drawn + " of 39", drawn > 10 && drawn < 35);
    }

    @Test
    public void columnsAndBarsShareCategorySlotsByWidthAndSpacing() {
        SfChart chart = chart(new CategoryAxis());
        ColumnSeries red = add(chart, new ColumnSeries(), RED, points("a", 10, "b", 20));
        ColumnSeries blue = add(chart, new ColumnSeries(), BLUE, points("a", 20, "b", 10));
        red.setWidth(0.6);
        blue.setWidth(0.6);
        red.setSpacing(0.2);
        blue.setStrokeColor(Color.BLACK);
        blue.setStrokeWidth(4);
        Bitmap b = draw(chart, "j3-columns");
        // Slot -0.3..0.3: red takes -0.3..0, less its spacing (-0.25..-0.05); blue takes 0..0.3.
        assertTrue(near(b, at(chart, -0.15, 9), RED));
        assertFalse(near(b, at(chart, -0.15, 11), RED));
        // -0.28 falls in red's left spacing gap (-0.3 to -0.25) and -0.02 in its right gap (-0.05
        // to 0), so spacing must take paint away from both sides.
        assertFalse(near(b, at(chart, -0.28, 5), RED));
        assertFalse(near(b, at(chart, -0.02, 5), RED));
        assertTrue(near(b, at(chart, 0.15, 18), BLUE));
        // Blue's right edge at x 0.3, probed at value 10 (half its height of 20); 2 px inside lies
        // within its 4 px black stroke.
        PointF edge = at(chart, 0.3, 10);
        assertTrue(about(b, edge.x - 2, edge.y, Color.BLACK));   // blue's outline
        // 0.85 is category b (at 1) minus 0.15, the middle of red's half, where red's value 20
        // reaches above 19.
        assertTrue(near(b, at(chart, 0.85, 19), RED));

        SfChart bars = chart(new CategoryAxis());
        add(bars, new BarSeries(), RED, points("a", 10, "b", 20));
        add(bars, new BarSeries(), BLUE, points("a", 20, "b", 10));
        b = draw(bars, "j3-bars");
        // Each at call here takes axis and value pairs. Because bars run across, the value on y
        // sets the horizontal pixel and the category on x the vertical one.
        ChartAxis x = bars.getPrimaryAxis(), y = bars.getSecondaryAxis();
        // Bars lie along the value axis, which runs across; the first series sits lower in its slot.
        assertTrue(near(b, at(bars, y, 9, x, -0.2), RED));
        assertFalse(near(b, at(bars, y, 11, x, -0.2), RED));
        assertTrue(near(b, at(bars, y, 19, x, 0.2), BLUE));
        // 0.8 lies in category b's lower half, which belongs to red with value 20.
        assertTrue(near(b, at(bars, y, 19, x, 0.8), RED));
    }

    @Test
    public void scatterDrawsAnOutlinedEllipseOfItsSizeAtEachPoint() {
        SfChart chart = fixed(4, 40);
        ScatterSeries scatter = add(chart, new ScatterSeries(), RED, points(1, 10, 2, 30, 3, 20));
        // Full opacity makes the fill match RED exactly, not a tint over white.
        scatter.setAlpha(1);
        scatter.setScatterWidth(24);
        scatter.setScatterHeight(12);
        scatter.setStrokeColor(Color.BLACK);
        Bitmap b = draw(chart, "j4-scatter");
        // The sizes 24 and 12 are full widths in dp, so the half-extents in pixels are 12 and 6
        // times DENSITY.
        float w = 12 * SfChart.DENSITY, h = 6 * SfChart.DENSITY;
        for (int i = 1; i <= 3; i++) {
            // Index 0 is padding so that i picks the y value of point i, for example i = 2 gives
            // 30.
            PointF p = at(chart, i, new int[]{0, 10, 30, 20}[i]);
            assertTrue(near(b, p, RED));
            assertTrue(about(b, p.x + w, p.y, Color.BLACK));
            assertTrue(about(b, p.x, p.y - h, Color.BLACK));
            // Six pixels inside the right edge must not be black, so only the outline is black and
            // the inside is filled red.
            assertFalse(near(b, new PointF(p.x + w - 6, p.y), Color.BLACK));
            // Four pixels beyond the top of the ellipse must be neither outline nor fill, which
            // pins the vertical radius.
            assertFalse(about(b, p.x, p.y - h - 4, Color.BLACK));
            assertFalse(about(b, p.x, p.y - h - 4, RED));
        }
    }

    @Test
    public void financialSeriesDrawBullAndBearPointsInTheirColours() {
        ObservableArrayList<ChartDataPoint> prices = new ObservableArrayList<>();
        // Close 25 above open 10 makes this point a bull, drawn in the bull colour; Tue closes
        // below its open and is a bear.
        prices.add(new ChartDataPoint("Mon", 10, 30, 5, 25));  // open, high, low, close: rising
        prices.add(new ChartDataPoint("Tue", 25, 28, 12, 15)); // falling

        SfChart hilo = chart(new CategoryAxis());
        HiLoOpenCloseSeries ticks = new HiLoOpenCloseSeries();
        ticks.setDataSource(prices);
        hilo.getSeries().add(ticks);
        // Colours are set after the series joins the chart; the draw below shows that they still
        // apply.
        ticks.setBullFillColor(RED);
        ticks.setBearFillColor(BLUE);
        Bitmap b = draw(hilo, "j7-hilo");
        assertTrue(near(b, at(hilo, 0, 28), RED));      // the high-low line
        // 28 and 7 both lie inside Mon's range from 5 to 30, so the vertical line must cover them.
        assertTrue(near(b, at(hilo, 0, 7), RED));
        assertTrue(near(b, at(hilo, -0.2, 10), RED));   // open to the left
        assertTrue(near(b, at(hilo, 0.2, 25), RED));    // close to the right
        // The tick at the right is the close at 25; at 10 on the right nothing may be drawn,
        // because the open tick sits only on the left.
        assertFalse(near(b, at(hilo, 0.2, 10), RED));
        assertTrue(near(b, at(hilo, 1, 27), BLUE));
        assertTrue(near(b, at(hilo, 1.2, 15), BLUE));
        // 29.5 is above Tue's high of 28, so the line must stop at the high.
        assertFalse(near(b, at(hilo, 1, 29.5), BLUE));

        SfChart candles = chart(new CategoryAxis());
        CandleSeries candle = new CandleSeries();
        candle.setDataSource(prices);
        candles.getSeries().add(candle);
        candle.setBullFillColor(RED);
        candle.setBearFillColor(BLUE);
        candle.setWidth(0.5);
        candle.setSolidCandlesEnabled(true);
        b = draw(candles, "j7-candle-solid");
        // A width of 0.5 makes the body span -0.25 to 0.25. 0.15 is inside it and 0.35 is outside,
        // and 17 lies between the open of 10 and the close of 25.
        assertTrue(near(b, at(candles, 0.15, 17), RED));
        assertFalse(near(b, at(candles, 0.35, 17), RED));
        assertTrue(near(b, at(candles, 0, 28), RED));   // wick above the body
        // Tue's body runs from its close of 15 to its open of 25, so 20 is inside it.
        assertTrue(near(b, at(candles, 1.15, 20), BLUE));

        candle.setSolidCandlesEnabled(false);
        candle.setStrokeColor(Color.BLACK);
        b = draw(candles, "j7-candle-hollow");
        assertFalse(near(b, at(candles, 0.1, 17), RED));   // a rising body is hollow
        // The right edge of Mon's body; 1 px inside it must be the black stroke.
        PointF edge = at(candles, 0.25, 17);
        assertTrue(about(b, edge.x - 1, edge.y, Color.BLACK));
        assertTrue(near(b, at(candles, 1.1, 20), BLUE));   // a falling one is filled
    }

    @Test
    public void dataMarkersAndLabelsDrawAtEachPoint() {
        SfChart chart = fixed(4, 40);
        LineSeries line = add(chart, new LineSeries(), RED, points(1, 10, 2, 30, 3, 20));
        ChartDataMarker marker = line.getDataMarker();
        marker.setShowMarker(true);
        marker.setMarkerType(DataMarkerType.Square);
        marker.setMarkerColor(GREEN);
        marker.setMarkerWidth(12);
        marker.setMarkerHeight(12);
        marker.setShowLabel(true);
        marker.getLabelStyle().setTextSize(14);
        marker.getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Center);
        marker.getConnectorLineStyle().setConnectorHeight(30);
        marker.getConnectorLineStyle().setStrokeWidth(3);
        // The listener records each label's default text, the y value, before renaming it P plus
        // its index. The two asserts then show that the listener runs once per point, in order,
        // and that its edit is kept.
        final List<String> created = new ArrayList<>();
        line.setOnDataMarkerLabelCreatedListener(new ChartSeries.OnDataMarkerLabelCreatedListener() {
            @Override
            public void onLabelCreated(DataMarkerLabel label) {
                created.add(label.getLabel());
                label.setLabel("P" + label.getIndex());
            }
        });
        Bitmap b = draw(chart, "j12-markers");

        assertEquals(Arrays.asList("10", "30", "20"), created);
        assertEquals(Arrays.asList("P0", "P1", "P2"), labels(line));
        // The 12 by 12 dp marker gives a half side of 6 dp in pixels.
        float half = 6 * SfChart.DENSITY;
        for (int i = 1; i <= 3; i++) {
            PointF p = at(chart, i, new int[]{0, 10, 30, 20}[i]);
            assertTrue(near(b, p, GREEN));
            // One pixel in from the top-left corner, with no tolerance: a square covers it, but a
            // circle of the same size would leave it white.
            assertTrue(ChartTesting.near(b, p.x - half + 1, p.y - half + 1, GREEN, 0));   // a square
            // A connector rises 30 px to the label, whose box takes the series colour.
            assertTrue(about(b, p.x, p.y - 15, RED));
            assertTrue(near(b, new PointF(p.x, p.y - 30), RED));
            // At 60 px, twice the connector height, nothing red may remain, so the label sits at
            // the connector's end and not beyond.
            assertFalse(about(b, p.x, p.y - 60, RED));
        }
    }

    @Test
    public void chartAndCustomPalettesColourSeriesInTheirOrder() {
        SfChart chart = chart(new CategoryAxis());
        // These three columns get no colour of their own, so each takes the palette colour at its
        // position.
        for (int i = 0; i < 3; i++) {
            ColumnSeries s = new ColumnSeries();
            s.setDataSource(points("a", 10, "b", 10));
            chart.getSeries().add(s);
        }
        Bitmap b = draw(chart, "j22-metro");
        // With three series the slot is split in three; -0.27, 0 and 0.27 are the middles of the
        // first, second and third columns in category a.
        assertTrue(near(b, at(chart, -0.27, 5), 0xFFFEBE17));
        assertTrue(near(b, at(chart, 0, 5), 0xFF4F4838));
        assertTrue(near(b, at(chart, 0.27, 5), 0xFFC15146));

        chart.getColorModel().setColorPalette(ChartColorPalette.Custom);
        chart.getColorModel().setCustomColors(new ArrayList<>(Arrays.asList(RED, BLUE)));
        // An explicit colour on a series overrides its palette entry, so the middle series shows
        // GREEN, not BLUE.
        chart.getSeries().get(1).setColor(GREEN);
        b = draw(chart, "j22-custom");
        assertTrue(near(b, at(chart, 0.73, 5), RED));
        assertTrue(near(b, at(chart, 1, 5), GREEN));
        // The third series takes index 2 of a two-colour palette, which wraps to index 0, RED.
        assertTrue(near(b, at(chart, 1.27, 5), RED));  // the custom colours repeat
    }

    @Test
    public void seriesAlphaBlendsALineWithWhatLiesBelow() {
        SfChart chart = fixed(10, 10);
        LineSeries line = add(chart, new LineSeries(), RED, points(0, 5, 10, 5));
        // A stroke of 8 px fully covers the centre pixel, so its colour comes from the blend alone
        // and not from anti-aliasing.
        line.setStrokeWidth(8);
        line.setAlpha(0.5f);
        Bitmap b = draw(chart, "j22-line-alpha");
        PointF p = at(chart, 5, 5);
        int pixel = b.getPixel(Math.round(p.x), Math.round(p.y));
        // Red at alpha 0.5 over white leaves about 255 × 0.5 = 127.5 in the green channel; the
        // tolerance of 10 absorbs rounding.
        assertEquals("half red over white", 127, Color.green(pixel), 10);
    }

    @Test
    public void animateGrowsColumnsFromNothingToTheirValues() {
        SfChart chart = chart(new CategoryAxis());
        ColumnSeries column = add(chart, new ColumnSeries(), RED, points("a", 10, "b", 20));
        column.setAnimationEnabled(true);
        column.setAnimationDuration(1.5);
        // The first draw, with animation enabled, must still end with full-height columns.
        Bitmap b = draw(chart, "j23-end-of-first-run");
        assertTrue(near(b, at(chart, 0, 9), RED));

        column.animate();
        // animate() restarts from 0, and the duration, given in seconds, reaches the ValueAnimator
        // as 1500 ms.
        assertEquals(0, column.getAnimator().getAnimationValue(), 0);
        assertEquals(1500, column.getAnimator().mAnimator.getDuration());
        // Straight after the restart, column b (20 high) must show nothing even 2 units above the
        // base.
        assertFalse(near(snapshot(chart), at(chart, 1, 2), RED));
        final List<Float> values = new ArrayList<>();
        final Bitmap[] middle = new Bitmap[1];
        final float[] middleValue = new float[1];
        column.getAnimator().mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = column.getAnimator().getAnimationValue();
                values.add(value);
                // Keeps only the first frame at or past halfway, with its exact value, so the
                // expected height can be computed from it.
                if (middle[0] == null && value >= 0.5f) {
                    middle[0] = snapshot(chart);
                    middleValue[0] = value;
                }
            }
        });
        // Runs the main looper until idle, which plays the animation to its end and fires the
        // listener for each frame.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 1; i < values.size(); i++)
            assertTrue(values.get(i) >= values.get(i - 1));
        assertEquals(1, values.get(values.size() - 1), 0);
        // Column b's top should be at 20 × value. For example, at 0.52 it is 10.4, so 1.5 below
        // must be red and 1.5 above must not.
        double top = 20 * middleValue[0];
        assertTrue(near(middle[0], at(chart, 1, top - 1.5), RED));
        assertFalse(near(middle[0], at(chart, 1, top + 1.5), RED));
        b = draw(chart, "j23-end");
        assertTrue(near(b, at(chart, 1, 19), RED));
    }

    @Test
    public void editsOfTheObservableDataSourceChangeWhatIsDrawn() {
        SfChart chart = fixed(6, 40);
        ObservableArrayList<ChartDataPoint> data = points(1, 10, 2, 20, 3, 15);
        add(chart, new LineSeries(), RED, data);
        // Midway from (2, 20) to (3, 15) the line passes 17.5.
        assertTrue(near(draw(chart, "j24-0"), at(chart, 2.5, 17.5), RED));

        data.add(new ChartDataPoint(4, 35));
        assertTrue(near(draw(chart, "j24-add"), at(chart, 3.5, 25), RED));
        ChartDataPoint first = new ChartDataPoint(0, 0);
        // After this insert the list is (0,0), (1,10), (2,20), (3,15), (4,35), so index 2 below is
        // the point at x 2.
        data.add(0, first);
        assertTrue(near(draw(chart, "j24-add-at"), at(chart, 0.5, 5), RED));
        data.set(2, new ChartDataPoint(2, 40));
        Bitmap b = draw(chart, "j24-set");
        // The edited point at (2, 40) puts 1.5 at (10 + 40) / 2 = 25, and the old midpoint of 15
        // must be gone.
        assertTrue(near(b, at(chart, 1.5, 25), RED));
        assertFalse(near(b, at(chart, 1.5, 15), RED));
        data.remove(data.size() - 1);
        b = draw(chart, "j24-remove-index");
        assertFalse(near(b, at(chart, 3.5, 25), RED));
        // With (4, 35) removed, the segment from (3, 15) disappears, while the one from (2, 40) to
        // (3, 15) passes 27.5 at 2.5.
        assertTrue(near(b, at(chart, 2.5, 27.5), RED));
        // This removes by object, not by index, so the chart must drop the exact point inserted
        // earlier.
        data.remove(first);
        b = draw(chart, "j24-remove-object");
        assertFalse(near(b, at(chart, 0.5, 5), RED));
        assertTrue(near(b, at(chart, 1.5, 25), RED));
        data.clear();
        assertEquals(0, count(draw(chart, "j24-clear"), RED));
        // After clear, new points must be drawn again, which shows that the series still listens
        // to this list.
        data.add(new ChartDataPoint(5, 5));
        data.add(new ChartDataPoint(6, 15));
        assertTrue(near(draw(chart, "j24-after-clear"), at(chart, 5.5, 10), RED));
    }

    @Test
    public void autoScrollingDeltaShowsOnlyTheNewestPoints() {
        SfChart chart = chart(new NumericalAxis());
        // With a delta of 3 and x running 0 to 5, the visible range is the newest 3 units, 2 to 5.
        chart.getPrimaryAxis().setAutoScrollingDelta(3);
        ObservableArrayList<ChartDataPoint> data = points(0, 5, 1, 6, 2, 7, 3, 8, 4, 9, 5, 10);
        add(chart, new LineSeries(), RED, data);
        draw(chart, "j24-scroll-0");
        assertEquals(2, chart.getPrimaryAxis().getVisibleRange().getStart(), 1e-3);
        assertEquals(5, chart.getPrimaryAxis().getVisibleRange().getEnd(), 1e-3);

        // A new point at x 6 slides the window to 3..6 instead of widening it.
        data.add(new ChartDataPoint(6, 11));
        Bitmap b = draw(chart, "j24-scroll-1");
        assertEquals(3, chart.getPrimaryAxis().getVisibleRange().getStart(), 1e-3);
        assertEquals(6, chart.getPrimaryAxis().getVisibleRange().getEnd(), 1e-3);
        RectF plot = chart.getSeriesBounds();
        // getSeriesBounds excludes the left padding, so it is subtracted from the pixel x before
        // comparing with the plot's right edge, where the newest point must sit.
        assertEquals(plot.right, at(chart, 6, 11).x - chart.getPaddingLeft(), 1);
        assertTrue(near(b, at(chart, 5.5, 10.5), RED));
    }

    @Test
    public void seriesCanBeHiddenTransposedAndGivenTheirOwnAxes() {
        SfChart chart = chart(new CategoryAxis());
        ColumnSeries red = add(chart, new ColumnSeries(), RED, points("a", 10, "b", 20));
        ColumnSeries blue = add(chart, new ColumnSeries(), BLUE, points("a", 20, "b", 10));
        draw(chart, "j25-0");
        red.setVisibility(Visibility.Gone);
        Bitmap b = draw(chart, "j25-gone");
        assertEquals(0, count(b, RED));
        // With red gone, blue alone fills the 0.6-wide slot, so -0.3, red's former side, is blue.
        assertTrue(near(b, at(chart, -0.3, 19), BLUE));   // blue takes the whole slot

        red.setVisibility(Visibility.Visible);
        red.setTransposed(true);
        blue.setTransposed(true);
        b = draw(chart, "j25-transposed");
        ChartAxis x = chart.getPrimaryAxis(), y = chart.getSecondaryAxis();
        assertTrue(near(b, at(chart, y, 9, x, -0.2), RED));
        assertTrue(near(b, at(chart, y, 19, x, 0.2), BLUE));
        assertFalse(near(b, at(chart, y, 11, x, -0.2), RED));

        red.setTransposed(false);
        blue.setTransposed(false);
        NumericalAxis own = new NumericalAxis();
        own.setOpposedPosition(true);
        blue.setYAxis(own);
        // Values of 200 and 100 would overflow red's axis, so blue's column only fits if it is
        // scaled on its own opposed axis.
        blue.setDataSource(points("a", 200, "b", 100));
        b = draw(chart, "j25-own-axis");
        assertTrue(near(b, at(chart, x, 0.2, own, 190), BLUE));
        assertTrue(near(b, at(chart, x, -0.2, y, 9), RED));
        assertFalse(near(b, at(chart, x, -0.2, y, 11), RED));

        // On an x axis of its own, a column no longer shares its slot.
        CategoryAxis ownX = new CategoryAxis();
        ownX.setOpposedPosition(true);
        blue.setXAxis(ownX);
        b = draw(chart, "j25-own-x-axis");
        // Blue is measured on its own x and y axes, at category b (100 high) near its left.
        assertTrue(near(b, at(chart, ownX, 0.7, own, 90), BLUE));
        // Red now fills category b from 0.7 to 1.3, the whole slot, since blue no longer shares
        // it.
        assertTrue(near(b, at(chart, x, 0.7, y, 19), RED));
        assertTrue(near(b, at(chart, x, 1.3, y, 19), RED));

        // Keeps a segment from before the reload so the test can show that the reload builds new
        // segments, not reused ones.
        ChartSegment before = red.getChartSegments().get(0);
        chart.reloadChart();
        chart.redrawChart();
        b = draw(chart, "j25-reloaded");
        assertNotSame(before, red.getChartSegments().get(0));
        assertTrue(near(b, at(chart, x, 1, y, 19), RED));
    }

    @Test
    public void sideBySidePlacementSplitsTheSlotAndOverlapsWhenOff() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new ColumnSeries(), RED, points("a", 10, "b", 20));
        add(chart, new ColumnSeries(), BLUE, points("a", 20, "b", 10));
        Bitmap b = draw(chart, "sbs-on");
        // By default, the two series split each slot, red on the left and blue on the right.
        assertTrue(near(b, at(chart, -0.2, 9), RED));
        assertTrue(near(b, at(chart, 0.2, 9), BLUE));
        assertFalse(near(b, at(chart, -0.2, 9), BLUE));

        chart.setSideBySideSeriesPlacement(false);
        b = draw(chart, "sbs-off");
        // Both take the whole slot; the later series is drawn over the earlier one.
        assertTrue(near(b, at(chart, -0.3, 9), BLUE));
        assertTrue(near(b, at(chart, 0.3, 9), BLUE));
        assertTrue(near(b, at(chart, 0.7, 15), RED));
        assertTrue(near(b, at(chart, 1.3, 15), RED));
        assertTrue(near(b, at(chart, 1.3, 9), BLUE));
    }

    @Test
    public void percentageLabelsFollowEditsOfTheData() {
        SfChart chart = chart(new CategoryAxis());
        ObservableArrayList<ChartDataPoint> data = points("a", 10, "b", 30, "c", 20);
        ColumnSeries column = add(chart, new ColumnSeries(), BLUE, data);
        column.getDataMarker().setShowLabel(true);
        column.getDataMarker().setLabelContent(LabelContent.Percentage);
        column.setDataMarkerPosition(DataMarkerPosition.Center);
        Bitmap b = draw(chart, "labels-percent");
        // Values 10, 30 and 20 total 60, giving 16.67, 50 and 33.33 %. Shares are rounded to two
        // places and shown without trailing zeros.
        assertEquals(Arrays.asList("16.67%", "50%", "33.33%"), labels(column));
        for (int i = 0; i < 3; i++) {
            PointF middle = at(chart, i, new int[]{10, 30, 20}[i] / 2.0);
            assertTrue(about(b, middle.x, middle.y - 13, Color.WHITE));   // text just above the middle
        }

        data.set(1, new ChartDataPoint("b", 10));
        draw(chart, "labels-percent-set");
        // With b set to 10 the total is 40, so 10, 10 and 20 become 25, 25 and 50 %.
        assertEquals(Arrays.asList("25%", "25%", "50%"), labels(column));
        data.remove(2);
        draw(chart, "labels-percent-remove");
        // With index 2 removed, the two 10s are half each.
        assertEquals(Arrays.asList("50%", "50%"), labels(column));
        data.clear();
        data.add(new ChartDataPoint("x", 5));
        draw(chart, "labels-percent-clear");
        assertEquals(Arrays.asList("100%"), labels(column));

        ObservableArrayList<ChartDataPoint> prices = new ObservableArrayList<>();
        prices.add(new ChartDataPoint("Mon", 10, 30, 5, 25));
        prices.add(new ChartDataPoint("Tue", 20, 10, 5, 15));
        SfChart financial = chart(new CategoryAxis());
        HiLoOpenCloseSeries ticks = add(financial, new HiLoOpenCloseSeries(), BLUE, prices);
        ticks.getDataMarker().setShowLabel(true);
        ticks.getDataMarker().setLabelContent(LabelContent.Percentage);
        draw(financial, "labels-percent-financial");
        // High, low, open and close of each point, each as a share of its own total.
        assertEquals(Arrays.asList("75%", "50%", "33.33%", "62.5%", "25%", "50%", "66.67%", "37.5%"), labels(ticks));
        prices.set(1, new ChartDataPoint("Tue", 20, 30, 15, 15));
        draw(financial, "labels-percent-financial-set");
        // Tue now has high 30 and low 15, so highs total 60 (50, 50) and lows 20 (25, 75), while
        // opens and closes keep their shares.
        assertEquals(Arrays.asList("50%", "25%", "33.33%", "62.5%", "50%", "75%", "66.67%", "37.5%"), labels(ticks));
    }

    @Test
    public void replacingASeriesInTheCollectionSwapsWhatIsDrawn() {
        SfChart chart = chart(new CategoryAxis());
        ColumnSeries hidden = add(chart, new ColumnSeries(), RED, points("a", 10, "b", 20));
        hidden.setVisibility(Visibility.Gone);
        add(chart, new ColumnSeries(), BLUE, points("a", 20, "b", 10));
        draw(chart, "replace-0");

        ColumnSeries green = new ColumnSeries();
        green.setDataSource(points("a", 5, "b", 5));
        green.setColor(GREEN);
        // Replacing by index must remove blue's drawing and add green's. Red stays gone, so green
        // alone takes the slot.
        chart.getSeries().set(1, green);
        Bitmap b = draw(chart, "replace-1");
        assertEquals(0, count(b, BLUE));
        assertEquals(0, count(b, RED));
        assertTrue(near(b, at(chart, 0, 4), GREEN));
    }

    @Test
    public void percentageLabelsFollowAddAllAndEditsOfBubbleRangeAndFinancialData() {
        SfChart chart = chart(new CategoryAxis());
        ObservableArrayList<ChartDataPoint> data = points("a", 10, "b", 30);
        ColumnSeries column = add(chart, new ColumnSeries(), BLUE, data);
        column.getDataMarker().setShowLabel(true);
        column.getDataMarker().setLabelContent(LabelContent.Percentage);
        draw(chart, "labels-percent-addall-before");
        // addAll must recompute every share: 10 + 30 + 40 + 20 = 100, so each value is its own
        // percent.
        data.addAll(points("c", 40, "d", 20));
        draw(chart, "labels-percent-addall");
        assertEquals(Arrays.asList("10%", "30%", "40%", "20%"), labels(column));

        ObservableArrayList<ChartDataPoint> bubbles = new ObservableArrayList<>();
        // The third argument is a bubble size; the shares below use only the y values 10 and 30,
        // giving 25 and 75 %.
        bubbles.add(new ChartDataPoint("a", 10, 1));
        bubbles.add(new ChartDataPoint("b", 30, 2));
        SfChart bubbleChart = chart(new CategoryAxis());
        BubbleSeries bubble = add(bubbleChart, new BubbleSeries(), BLUE, bubbles);
        bubble.getDataMarker().setShowLabel(true);
        bubble.getDataMarker().setLabelContent(LabelContent.Percentage);
        draw(bubbleChart, "labels-percent-bubble");
        assertEquals(Arrays.asList("25%", "75%"), labels(bubble));
        bubbles.set(1, new ChartDataPoint("b", 10, 2));
        draw(bubbleChart, "labels-percent-bubble-set");
        assertEquals(Arrays.asList("50%", "50%"), labels(bubble));

        ObservableArrayList<ChartDataPoint> ranges = new ObservableArrayList<>();
        ranges.add(range("a", 30, 15));
        ranges.add(range("b", 10, 5));
        SfChart rangeChart = chart(new CategoryAxis());
        RangeColumnSeries rangeColumn = add(rangeChart, new RangeColumnSeries(), BLUE, ranges);
        rangeColumn.getDataMarker().setShowLabel(true);
        rangeColumn.getDataMarker().setLabelContent(LabelContent.Percentage);
        draw(rangeChart, "labels-percent-range");
        // High and low of each point, each as a share of its own total.
        assertEquals(Arrays.asList("75%", "75%", "25%", "25%"), labels(rangeColumn));
        ranges.set(1, range("b", 30, 15));
        draw(rangeChart, "labels-percent-range-set");
        assertEquals(Arrays.asList("50%", "50%", "50%", "50%"), labels(rangeColumn));
        ranges.clear();
        ranges.add(range("x", 8, 4));
        draw(rangeChart, "labels-percent-range-clear");
        // A single point holds the whole of each total, so both its high and its low are 100 %.
        assertEquals(Arrays.asList("100%", "100%"), labels(rangeColumn));

        ObservableArrayList<ChartDataPoint> prices = new ObservableArrayList<>();
        prices.add(new ChartDataPoint("Tue", 20, 10, 5, 15));
        SfChart financial = chart(new CategoryAxis());
        HiLoOpenCloseSeries ticks = add(financial, new HiLoOpenCloseSeries(), BLUE, prices);
        ticks.getDataMarker().setShowLabel(true);
        ticks.getDataMarker().setLabelContent(LabelContent.Percentage);
        draw(financial, "labels-percent-financial-before-insert");
        // Inserting Mon before Tue must give the same labels as building the list in that order.
        prices.add(0, new ChartDataPoint("Mon", 10, 30, 5, 25));
        draw(financial, "labels-percent-financial-insert");
        assertEquals(Arrays.asList("75%", "50%", "33.33%", "62.5%", "25%", "50%", "66.67%", "37.5%"), labels(ticks));
    }

    /**
     * Builds a point with only an x value, then sets its high and low for range series.
     */
    private static ChartDataPoint range(String x, double high, double low) {
        ChartDataPoint point = new ChartDataPoint(x);
        point.setHigh(high);
        point.setLow(low);
        return point;
    }

    @Test
    public void selectionColourSetBeforeTheSeriesIsLaidOutColoursTheSelectedPoint() {
        SfChart chart = chart(new CategoryAxis());
        ColumnSeries column = new ColumnSeries();
        column.setDataSource(points("a", 10, "b", 20));
        column.setColor(BLUE);
        column.setDataPointSelectionEnabled(true);
        // Selection and its index are set before the series joins the chart, and the colour just
        // after, all before the first layout.
        column.setSelectedDataPointIndex(1);
        chart.getSeries().add(column);
        column.setSelectedDataPointColor(RED);
        Bitmap b = draw(chart, "selection-colour-before-layout");
        assertTrue(near(b, at(chart, 1, 15), RED));
        assertTrue(near(b, at(chart, 0, 5), BLUE));

        // A point selected on a chart that is not laid out yet is drawn selected once it is.
        SfChart second = chart(new CategoryAxis());
        ColumnSeries other = add(second, new ColumnSeries(), BLUE, points("a", 10, "b", 20));
        other.setDataPointSelectionEnabled(true);
        other.setSelectedDataPointColor(RED);
        // The order here is the reverse: the colour is set before the index on a series already in
        // the chart, still before the first draw.
        other.setSelectedDataPointIndex(1);
        b = draw(second, "selection-before-layout");
        assertTrue(near(b, at(second, 1, 15), RED));
    }
}
