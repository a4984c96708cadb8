/*
 * Checks how each cartesian series type draws by rendering real charts with Robolectric's native
 * graphics and testing pixel colours at data positions. Most tests build a chart with
 * ChartTesting.chart, attach series through add, draw to a bitmap and probe it with has,
 * hasTransposed or blue; each probe maps data values to pixels with at, so the assertions follow
 * the axes' ranges. Other tests record the canvas calls, dispatch touch events or collect listener
 * callbacks instead of reading pixels. Series order matters, since stacked series build on the
 * series added before them.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTesting.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evdevex.charts.enums.LabelContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Cartesian series types: spline, fast line, area, spline area, stacking, bubble and range series.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartSeriesTypesTest {

    /**
     * The colours are distinct exact RGB values, because near matches RGB exactly (ignoring
     * alpha). That lets each probe tell the series apart from each other and from the white
     * background.
     */
    private static final int RED = Color.rgb(220, 0, 0), BLUE = Color.rgb(0, 0, 220), GREEN = Color.rgb(0, 160, 0);

    /**
     * Generic in the series type so callers can chain series-specific setters such as
     * setStrokeWidth or setGroupingLabel on the result. The series joins the end of the chart's
     * list, which fixes its place in any stack.
     */
    private static <T extends ChartSeries> T add(SfChart chart, T series, int color, Iterable<ChartDataPoint> data) {
        series.setDataSource(data);
        series.setColor(color);
        chart.getSeries().add(series);
        return series;
    }

    /** Whether the colour is drawn within 2 pixels of where the chart puts (x, y). */
    private static boolean has(Bitmap bitmap, SfChart chart, double x, double y, int color) {
        // The 2 pixel radius absorbs rounding, but a match needs the exact colour, so probes must
        // land where a shape is solid rather than on a blended edge.
        PointF p = at(chart, x, y);
        return near(bitmap, p.x, p.y, color, 2);
    }

    /** The same for a transposed chart, whose x axis runs vertically. */
    private static boolean hasTransposed(Bitmap bitmap, SfChart chart, double x, double y, int color) {
        PointF p = at(chart, x, y);
        // The two coordinates from at are passed to near swapped: the y value's mapping becomes
        // the pixel column and the x value's mapping becomes the row.
        return near(bitmap, p.y, p.x, color, 2);
    }

    /**
     * Reads triples of x, high and low, so the argument count must be a multiple of three. For
     * example, ranges("a", 5, 2) gives one point at "a" spanning 2..5. Numbers go through
     * Number.doubleValue, so int literals work.
     */
    private static ObservableArrayList<ChartDataPoint> ranges(Object... xHighLow) {
        ObservableArrayList<ChartDataPoint> points = new ObservableArrayList<>();
        for (int i = 0; i < xHighLow.length; i += 3) {
            // The x-only constructor is used, and high and low are then set separately.
            ChartDataPoint p = new ChartDataPoint((Comparable) xHighLow[i]);
            p.setHigh(((Number) xHighLow[i + 1]).doubleValue());
            p.setLow(((Number) xHighLow[i + 2]).doubleValue());
            points.add(p);
        }
        return points;
    }

    @Test
    public void splineCurvesThroughItsPointsAsANaturalSpline() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new SplineSeries(), RED, points(0, 0, 1, 1, 2, 0)).setStrokeWidth(3);
        Bitmap b = draw(chart, "spline");
        // The curve must pass through all three data points.
        assertTrue(has(b, chart, 0, 0, RED) && has(b, chart, 1, 1, RED) && has(b, chart, 2, 0, RED));
        // The natural spline through (0,0), (1,1), (2,0) is 1.5x - 0.5x^3 on [0,1]: 0.6875 at 0.5,
        // above the straight chord's 0.5.
        assertTrue(has(b, chart, 0.5, 0.6875, RED) && has(b, chart, 1.5, 0.6875, RED));
        // At x = 0.5 the chord gives 0.5, so no stroke there shows the segment is curved and not
        // straight.
        assertFalse(has(b, chart, 0.5, 0.5, RED));
    }

    @Test
    public void fastLineJoinsItsPoints() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new FastLineSeries(), BLUE, points(0, 1, 1, 5, 2, 3)).setStrokeWidth(3);
        Bitmap b = draw(chart, "fastline");
        // These probes are segment midpoints: (0.5, 3) lies halfway between (0,1) and (1,5), and
        // (1.5, 4) lies halfway between (1,5) and (2,3).
        assertTrue(has(b, chart, 0.5, 3, BLUE) && has(b, chart, 1, 5, BLUE) && has(b, chart, 1.5, 4, BLUE));
        // (1, 3) lies under the peak and on neither segment, so the line has no filled or curved
        // bulge there.
        assertFalse(has(b, chart, 1, 3, BLUE));
    }

    @Test
    public void fastLineSkipsPointsThatWouldNotShowAndBreaksAtNaN() {
        // 2000 points on 400 pixels: neighbours closer than a pixel on both axes are skipped, but a
        // single spike still shows, and NaN values leave a gap.
        ObservableArrayList<ChartDataPoint> data = new ObservableArrayList<>();
        // The ramp rises from 1 toward 1.9995 as 1 + i/2000. Index 1000 is a spike to 5, and
        // indices 1400 to 1599 are NaN.
        for (int i = 0; i < 2000; i++)
            data.add(new ChartDataPoint(i, i == 1000 ? 5 : i >= 1400 && i < 1600 ? Double.NaN : 1 + i / 2000.0));
        SfChart chart = chart(new NumericalAxis());
        add(chart, new FastLineSeries(), BLUE, data).setStrokeWidth(3);
        Bitmap b = draw(chart, "fastline_dense");
        // (1000, 5) is the spike's tip and (1000, 3) is on its vertical stroke. (500, 1.25) and
        // (1300, 1.65) lie on the ramp, since 1 + 500/2000 = 1.25.
        assertTrue(blue(b, chart, 1000, 5) && blue(b, chart, 1000, 3) && blue(b, chart, 500, 1.25) && blue(b, chart, 1300, 1.65));
        // 1.85 at 1700 shows the line resumes after the gap. 1.75 at 1500 is where the ramp would
        // run inside the gap, so it must be empty.
        assertTrue(blue(b, chart, 1700, 1.85) && !blue(b, chart, 1500, 1.75));
    }

    /** Many short anti-aliased lines blend at their joins, so this looks for a mostly blue pixel. */
    private static boolean blue(Bitmap bitmap, SfChart chart, double x, double y) {
        // This scans the same 5 by 5 window as near, but it accepts any strongly blue pixel
        // instead of exactly rgb(0, 0, 220).
        PointF p = at(chart, x, y);
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -2; dy <= 2; dy++) {
                int c = bitmap.getPixel(Math.round(p.x) + dx, Math.round(p.y) + dy);
                if (Color.blue(c) > 180 && Color.red(c) < 100 && Color.green(c) < 100) return true;
            }
        return false;
    }

    @Test
    public void areaFillsDownToTheAxis() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new AreaSeries(), RED, points(1, 2, 2, 6, 3, 4));
        Bitmap b = draw(chart, "area");
        // The y range is 2..6, so the area fills down to 2, where the x axis lies.
        assertTrue(has(b, chart, 2, 3, RED) && has(b, chart, 1.5, 2.2, RED) && has(b, chart, 2.5, 4.5, RED));
        // (2.5, 5.5) lies above the edge from (2,6) to (3,4), which is 5 at x = 2.5. (1.5, 4.5)
        // lies above the edge from (1,2) to (2,6), which is 4 at x = 1.5.
        assertFalse(has(b, chart, 2.5, 5.5, RED) || has(b, chart, 1.5, 4.5, RED));
    }

    @Test
    public void areaFillsNegativeValuesUpToZeroAndBreaksAtNaN() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new AreaSeries(), RED, points(1, 2, 2, -2, 3, Double.NaN, 4, 2, 5, 2));
        Bitmap b = draw(chart, "area_negative_nan");
        // The y range is -2..2. At x = 2 the fill spans -2 up to zero, while the positive
        // stretches fill beneath their values.
        assertTrue(has(b, chart, 2, -1, RED) && has(b, chart, 1, 1, RED) && has(b, chart, 4.5, 1, RED));
        // (2, 1) is above zero where the value is -2, so it stays empty. Both probes at x = 3 fall
        // in the gap left by the NaN point.
        assertFalse(has(b, chart, 2, 1, RED) || has(b, chart, 3, 1, RED) || has(b, chart, 3, -1, RED));
    }

    @Test
    public void splineAreaFillsUnderTheSpline() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new SplineAreaSeries(), BLUE, points(0, 0, 1, 1, 2, 0));
        Bitmap b = draw(chart, "splinearea");
        // Under the curve's 0.6875 at x = 0.5, above the chord's 0.5.
        assertTrue(has(b, chart, 0.5, 0.6, BLUE) && has(b, chart, 1, 0.5, BLUE));
        // 0.78 lies above the curve's 0.6875.
        assertFalse(has(b, chart, 0.5, 0.78, BLUE));
    }

    @Test
    public void splineAreaBreaksAtNaNAfterReachingThePointBeforeIt() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new SplineAreaSeries(), BLUE, points(0, 0, 1, 1, 2, 0.5, 3, Double.NaN, 4, 1, 5, 2, 6, 1));
        Bitmap b = draw(chart, "splinearea_nan");
        // The first part must reach the point before the NaN at x = 2, so (1.9, 0.2) is filled.
        // The part after the NaN starts again from x = 4.
        assertTrue(has(b, chart, 1.5, 0.4, BLUE) && has(b, chart, 1.9, 0.2, BLUE) && has(b, chart, 4.5, 0.5, BLUE));
        // These probes sit on either side of the NaN at x = 3, between the two filled parts.
        assertFalse(has(b, chart, 2.5, 0.2, BLUE) || has(b, chart, 3.5, 0.2, BLUE));
    }

    @Test
    public void stackedAreaSitsOnTheAreaBelow() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new StackingAreaSeries(), RED, points("a", 2, "b", 3, "c", 4));
        add(chart, new StackingAreaSeries(), BLUE, points("a", 3, "b", 1, "c", 2));
        Bitmap b = draw(chart, "stackingarea");
        // Category axes place a, b, c at 0, 1, 2. The red series at b spans 0..3.
        assertTrue(has(b, chart, 1, 1.5, RED) && has(b, chart, 1, 2.8, RED));
        // The second series spans 3..4 at "b": from the first one's top to the sum.
        assertTrue(has(b, chart, 1, 3.2, BLUE) && has(b, chart, 1, 3.8, BLUE));
        // (1, 2.8) belongs to the red layer below, and 4.3 lies above the sum of 3 + 1.
        assertFalse(has(b, chart, 1, 2.8, BLUE) || has(b, chart, 1, 4.3, BLUE));
    }

    @Test
    public void stackedColumnsStackByGroupingLabelAndGroupsStandSideBySide() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new StackingColumnSeries(), RED, points("a", 2, "b", 3)).setGroupingLabel("g1");
        add(chart, new StackingColumnSeries(), BLUE, points("a", 3, "b", 1)).setGroupingLabel("g1");
        add(chart, new StackingColumnSeries(), GREEN, points("a", 1, "b", 2)).setGroupingLabel("g2");
        Bitmap b = draw(chart, "stackingcolumn");
        // Width 0.8 for two groups: g1 takes -0.4..0 around each x, g2 takes 0..0.4.
        assertTrue(has(b, chart, -0.2, 1, RED) && has(b, chart, -0.2, 4.5, BLUE) && has(b, chart, 0.2, 0.5, GREEN));
        // At a, blue tops out at 2 + 3 = 5 and green at 1. (0.2, 0.5) is in g2's slot, so red must
        // not appear there.
        assertFalse(has(b, chart, -0.2, 5.5, BLUE) || has(b, chart, 0.2, 1.5, GREEN) || has(b, chart, 0.2, 0.5, RED));
        // At b the slots centre on x = 1. Red spans 0..3 with blue on 3..4, and green spans 0..2.
        assertTrue(has(b, chart, 0.8, 3.5, BLUE) && has(b, chart, 1.2, 1.5, GREEN));
    }

    @Test
    public void stackedBarsStackAcrossTheChart() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new StackingBarSeries(), RED, points("a", 2, "b", 3));
        add(chart, new StackingBarSeries(), BLUE, points("a", 3, "b", 1));
        Bitmap b = draw(chart, "stackingbar");
        // At a, red spans 0..2 and blue spans 2..5. The probes use hasTransposed because the value
        // runs horizontally.
        assertTrue(hasTransposed(b, chart, 0, 1, RED) && hasTransposed(b, chart, 0, 4.5, BLUE));
        assertTrue(hasTransposed(b, chart, 1, 2.5, RED) && hasTransposed(b, chart, 1, 3.5, BLUE));
        // At b the blue bar ends at 3 + 1 = 4, and at a the value 1 belongs to red alone.
        assertFalse(hasTransposed(b, chart, 1, 4.5, BLUE) || hasTransposed(b, chart, 0, 1, BLUE));
    }

    @Test
    public void bubblesGrowWithTheirSize() {
        // Both axes are fixed so that the centres do not move with the bubbles' extents.
        SfChart chart = chart(new NumericalAxis());
        ((NumericalAxis) chart.getPrimaryAxis()).setMinimum(0);
        ((NumericalAxis) chart.getPrimaryAxis()).setMaximum(4);
        ((NumericalAxis) chart.getSecondaryAxis()).setMinimum(0);
        ((NumericalAxis) chart.getSecondaryAxis()).setMaximum(6);
        ObservableArrayList<ChartDataPoint> data = new ObservableArrayList<>();
        // The three-argument constructor supplies x, y and the bubble size; sizes run 1, 5.5 and
        // 10.
        data.add(new ChartDataPoint(1, 3, 1));
        data.add(new ChartDataPoint(2, 4, 5.5));
        data.add(new ChartDataPoint(3, 2, 10));
        add(chart, new BubbleSeries(), RED, data);
        Bitmap b = draw(chart, "bubble");
        // Sizes 1..10 map linearly onto radii of 10..30 dp.
        float density = chart.getResources().getDisplayMetrics().density;
        // Linear mapping gives 10 + (size - 1) / 9 * 20 dp. For size 5.5 that is 10 + 4.5 / 9 * 20
        // = 20.
        float[] radii = {10 * density, 20 * density, 30 * density};
        for (int i = 0; i < 3; i++) {
            // getY answers an Object, so it is read through Number to find each centre.
            PointF c = at(chart, i + 1, ((Number) data.get(i).getY()).doubleValue());
            // The bubble's colour must show at its centre and 3 px inside its right edge, and be
            // absent 3 px outside it.
            assertTrue(near(b, c.x, c.y, RED, 1) && near(b, c.x + radii[i] - 3, c.y, RED, 1));
            assertFalse(near(b, c.x + radii[i] + 3, c.y, RED, 1));
        }
    }

    @Test
    public void bubblesOfEqualSizeTakeTheMaximumRadius() {
        SfChart chart = chart(new NumericalAxis());
        ObservableArrayList<ChartDataPoint> data = new ObservableArrayList<>();
        // All sizes are equal, so the size range has zero width and nothing separates the bubbles.
        data.add(new ChartDataPoint(1, 2, 4));
        data.add(new ChartDataPoint(2, 2, 4));
        data.add(new ChartDataPoint(3, 2, 4));
        ((NumericalAxis) chart.getSecondaryAxis()).setMinimum(0);
        ((NumericalAxis) chart.getSecondaryAxis()).setMaximum(4);
        add(chart, new BubbleSeries(), RED, data).setMaximumRadius(15);
        Bitmap b = draw(chart, "bubble_equal");
        float radius = 15 * chart.getResources().getDisplayMetrics().density;
        PointF c = at(chart, 2, 2);
        // The check is 3 px inside the top edge at 15 dp. The y axis 0..4 leaves room for that
        // radius above y = 2.
        assertTrue(near(b, c.x, c.y - radius + 3, RED, 1));
        assertFalse(near(b, c.x, c.y - radius - 3, RED, 1));
    }

    @Test
    public void rangeColumnsSpanFromLowToHigh() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new RangeColumnSeries(), RED, ranges("a", 5, 2, "b", 8, 4, "c", 6, 1));
        Bitmap b = draw(chart, "rangecolumn");
        // The spans are a 2..5, b 4..8 and c 1..6, and each probe lies inside one of them.
        assertTrue(has(b, chart, 0, 3.5, RED) && has(b, chart, 1, 7.5, RED) && has(b, chart, 2, 1.5, RED));
        // 1.5 and 5.5 lie outside a's span, and 3.5 lies below b's low of 4.
        assertFalse(has(b, chart, 0, 1.5, RED) || has(b, chart, 0, 5.5, RED) || has(b, chart, 1, 3.5, RED));
    }

    @Test
    public void rangeAreaFillsBetweenHighAndLow() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new RangeAreaSeries(), BLUE, ranges("a", 3, 1, "b", 5, 2, "c", 9, 7));
        Bitmap b = draw(chart, "rangearea");
        // At x = 1.5 the high edge is (5 + 9) / 2 = 7 and the low edge is (2 + 7) / 2 = 4.5, so
        // 5.5 lies between them.
        assertTrue(has(b, chart, 1, 2.5, BLUE) && has(b, chart, 1, 4.5, BLUE) && has(b, chart, 1.5, 5.5, BLUE));
        // The probes sit just outside the spans: below b's low of 2, above b's high of 5, and
        // below c's low of 7.
        assertFalse(has(b, chart, 1, 1.5, BLUE) || has(b, chart, 1, 5.5, BLUE) || has(b, chart, 2, 6.5, BLUE));
    }

    @Test
    public void stacksKeepPositiveAndNegativeValuesApartPerXValue() {
        SfChart chart = chart(new NumericalAxis());
        add(chart, new StackingColumnSeries(), RED, points(1, 2, 2, -1, 3, 2));
        // Listed in another order: values stack by x value, not by position in the list.
        add(chart, new StackingColumnSeries(), BLUE, points(3, 1, 1, -2, 2, -1));
        Bitmap b = draw(chart, "stacking_signs");
        // At x = 1, red 2 stacks up from zero, while blue -2 starts a separate negative stack down
        // from zero.
        assertTrue(has(b, chart, 1, 1, RED) && has(b, chart, 1, -1, BLUE));
        // At x = 2 both values are negative: red spans 0..-1 and blue stacks under it on -1..-2.
        assertTrue(has(b, chart, 2, -0.5, RED) && has(b, chart, 2, -1.5, BLUE));
        // At x = 3, blue's 1 sits on red's 2 and spans 2..3.
        assertTrue(has(b, chart, 3, 1, RED) && has(b, chart, 3, 2.5, BLUE));
        // (1, 2.5) would be blue only if the negative value had been stacked onto the positive
        // one.
        assertFalse(has(b, chart, 3, 1, BLUE) || has(b, chart, 2, -0.5, BLUE) || has(b, chart, 1, 2.5, BLUE));
    }

    @Test
    public void seriesOfOneGroupStackTogetherWhenAnotherGroupComesBetween() {
        SfChart chart = chart(new CategoryAxis());
        add(chart, new StackingColumnSeries(), RED, points("a", 2, "b", 3)).setGroupingLabel("g1");
        add(chart, new StackingColumnSeries(), GREEN, points("a", 3, "b", 1)).setGroupingLabel("g2");
        add(chart, new StackingColumnSeries(), BLUE, points("a", 1, "b", 2)).setGroupingLabel("g1");
        Bitmap b = draw(chart, "stacking_interleaved_groups");
        // Blue stacks on red across the green series between them: at a, red spans 0..2 and blue
        // 2..3, and green spans 0..3 in the other slot.
        assertTrue(has(b, chart, -0.2, 1, RED) && has(b, chart, -0.2, 2.5, BLUE) && has(b, chart, 0.2, 2, GREEN));
        // At b, red spans 0..3 and blue spans 3..5, in g1's slot left of x = 1.
        assertTrue(has(b, chart, 0.8, 4, BLUE) && has(b, chart, 0.8, 2, RED));
    }

    @Test
    public void stackFollowsDataChangesOfTheSeriesBelow() {
        SfChart chart = chart(new CategoryAxis());
        // The list is kept so it can be changed after the first draw.
        ObservableArrayList<ChartDataPoint> below = points("a", 2, "b", 3);
        add(chart, new StackingColumnSeries(), RED, below);
        add(chart, new StackingColumnSeries(), BLUE, points("a", 1, "b", 2));
        draw(chart, "stacking_before_change");
        // Replacing a's 2 with 5 must move the blue layer from 2..3 up to 5..6.
        below.set(0, new ChartDataPoint("a", 5));
        Bitmap b = draw(chart, "stacking_after_change");
        assertTrue(has(b, chart, 0, 2.5, RED) && has(b, chart, 0, 5.5, BLUE));
        // 2.5 was blue before the change, so it now proves the stack was recomputed.
        assertFalse(has(b, chart, 0, 2.5, BLUE));
    }

    @Test
    public void transposedStackedAreaLabelsSitInsideTheArea() {
        SfChart chart = chart(new CategoryAxis());
        ((NumericalAxis) chart.getSecondaryAxis()).setMinimum(-40000);
        ((NumericalAxis) chart.getSecondaryAxis()).setMaximum(40000);
        // The values at b and c are -20000 and 20000, which places the labels on both sides of
        // zero.
        StackingAreaSeries series = add(chart, new StackingAreaSeries(), RED, points("a", 20000, "b", -20000, "c", 20000));
        series.setTransposed(true);
        series.getDataMarker().setShowLabel(true);
        series.getDataMarker().getLabelStyle().setBackgroundColor(GREEN);
        Bitmap b = draw(chart, "stackingarea_transposed_labels");
        // Auto labels move from the point towards zero by half their width plus a margin.
        PointF positive = at(chart, 2, 20000), negative = at(chart, 1, -20000);
        // As in hasTransposed, the pixel column comes from the y value. The green background must
        // lie 7 px toward zero from the positive point and not 7 px beyond it.
        assertTrue(near(b, positive.y - 7, positive.x, GREEN, 5) && !near(b, positive.y + 7, positive.x, GREEN, 5));
        // The negative point mirrors this: green lies 7 px on its side toward zero.
        assertTrue(near(b, negative.y + 7, negative.x, GREEN, 5) && !near(b, negative.y - 7, negative.x, GREEN, 5));
    }

    /** Draws the chart and answers the colour of each data marker connector it strokes. */
    private static List<Integer> connectors(SfChart chart, ChartSeries series) {
        layout(chart, WIDTH, HEIGHT);
        // The Paint is fetched before drawing, and drawPath records a colour only for this same
        // object, compared by identity.
        Paint paint = series.getDataMarker().getConnectorLineStyle().getPaint();
        List<Integer> colours = new ArrayList<>();
        // The canvas subclass still draws through super, so its bitmap is rendered normally. Only
        // the recorded colours are used.
        chart.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint p) {
                if (p == paint) colours.add(p.getColor());
                super.drawPath(path, p);
            }
        });
        return colours;
    }

    @Test
    public void connectorsOfZeroWidthAreNotDrawn() {
        SfChart chart = chart(new CategoryAxis());
        ColumnSeries series = add(chart, new ColumnSeries(), RED, points("a", 2, "b", 4));
        series.getDataMarker().setShowLabel(true);
        series.getDataMarker().getConnectorLineStyle().setConnectorHeight(20);
        // One connector is recorded per labelled point, and each is stroked in the series colour.
        assertEquals(List.of(RED, RED), connectors(chart, series));
        series.getDataMarker().getConnectorLineStyle().setStrokeWidth(0);
        // With a stroke width of zero, no path is drawn with the connector paint.
        assertEquals(List.of(), connectors(chart, series));
    }

    private static void tap(SfChart chart, PointF p) {
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share one down time and one position, forming a single tap. Each event is
        // recycled after dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p.x, p.y, 0);
            chart.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void tooltipsWorkOnAnyIterableDataSource() {
        ObservableArrayList<ChartDataPoint> prices = new ObservableArrayList<>();
        prices.add(new ChartDataPoint("A", 4, 9, 2, 7));
        prices.add(new ChartDataPoint("B", 6, 8, 3, 5));
        ObservableArrayList<ChartDataPoint> ranges = ranges("A", 5, 2, "B", 8, 4);
        ChartSeries[] series = {new HiLoOpenCloseSeries(), new RangeColumnSeries(), new ColumnSeries()};
        List<List<ChartDataPoint>> sources = List.of(prices, ranges, points("A", 5, "B", 8));
        for (int i = 0; i < series.length; i++) {
            SfChart chart = chart(new CategoryAxis());
            chart.getBehaviors().add(new ChartTooltipBehavior());
            List<ChartDataPoint> source = sources.get(i);
            // source::iterator makes an Iterable that is not a List, so the series has only an
            // iterator to read its points.
            add(chart, series[i], BLUE, source::iterator).setTooltipEnabled(true);
            List<TooltipView> created = new ArrayList<>();
            chart.setOnTooltipCreatedListener((c, view) -> created.add(view));
            draw(chart, "tooltip_iterable");
            // At category B (x = 1), 4.5 falls within each series' drawing at B: the range column
            // spans 4..8, the column spans up to 8, and the hi-lo span covers it too.
            tap(chart, at(chart, 1, 4.5));
            assertEquals(1, created.size());
            // The tooltip must carry the very object from the source, not a copy.
            assertSame(source.get(1), created.get(0).getChartDataPoint());
        }
    }

    @Test
    public void labelCreatedListenerSeesThePercentageText() {
        SfChart chart = chart(new CategoryAxis());
        RangeColumnSeries range = add(chart, new RangeColumnSeries(), RED, ranges("a", 1, 0.5, "b", 3, 1.5));
        HiLoOpenCloseSeries hilo = new HiLoOpenCloseSeries();
        ObservableArrayList<ChartDataPoint> data = new ObservableArrayList<>();
        data.add(new ChartDataPoint("a", 1, 2, 1, 1));
        data.add(new ChartDataPoint("b", 3, 6, 3, 3));
        add(chart, hilo, BLUE, data);
        List<DataMarkerLabel> labels = new ArrayList<>();
        for (ChartSeries s : new ChartSeries[]{range, hilo}) {
            s.getDataMarker().setShowLabel(true);
            s.getDataMarker().setLabelContent(LabelContent.Percentage);
            s.setOnDataMarkerLabelCreatedListener(labels::add);
        }
        draw(chart, "range_percentage_labels");
        List<String> texts = new ArrayList<>();
        for (DataMarkerLabel label : labels) texts.add(label.getLabel());
        // Each value is taken as a share of its slot's sum over the points. Range highs 1 and 3
        // give 25% and 75%, and the lows 0.5 and 1.5 give the same. Each of hi-lo's four b values
        // is three times a's, so a's labels are all 25% and b's all 75%. Range labels come first,
        // in the order the series were added.
        assertEquals(List.of("25%", "25%", "75%", "75%", "25%", "25%", "25%", "25%", "75%", "75%", "75%", "75%"), texts);

        SfChart columns = chart(new CategoryAxis());
        ColumnSeries column = add(columns, new ColumnSeries(), RED, points("a", 1, "b", 3));
        column.getDataMarker().setShowLabel(true);
        column.getDataMarker().setLabelContent(LabelContent.Percentage);
        column.setOnDataMarkerLabelCreatedListener(label -> texts.add(label.getLabel()));
        // The listener was registered before clearing, so only this chart's labels land in the
        // list.
        texts.clear();
        draw(columns, "column_percentage_labels");
        // Column values 1 and 3 sum to 4, giving 25% and 75%.
        assertEquals(List.of("25%", "75%"), texts);
    }
}
