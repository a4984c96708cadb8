/*
 * Checks the chart's axes under Robolectric with native graphics. Each test builds an SfChart,
 * adds blue line series through the local line helper and sets axis options. It then lays out or
 * renders the chart and checks label texts and positions, visible ranges in axis values, and
 * bitmap colours at chart coordinates. Both texts and positions read the axis's visible labels, so
 * the tests call them after draw or layout. The tests cover category, numerical, logarithmic and
 * date-time axes, strip lines, range padding, zoom windows and strips on polar and radar series.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTesting.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.AxisLabelsIntersectAction;
import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.EdgeLabelsVisibilityMode;
import com.evdevex.charts.enums.LabelPlacement;
import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartAxesTest {

    /**
     * Milliseconds in 24 hours (24 × 3600 × 1000). Adding multiples of it to a midnight timestamp
     * gives later days, provided the default zone has no clock change in between.
     */
    private static final long DAY = 86400000L;

    /**
     * Series are drawn in blue, 3 px wide, because blue is the colour the pixel checks look for on
     * the line. Any other element under test therefore uses a different colour.
     */
    private static void line(SfChart chart, ObservableArrayList<ChartDataPoint> points) {
        LineSeries series = new LineSeries();
        series.setDataSource(points);
        series.setColor(Color.BLUE);
        series.setStrokeWidth(3);
        chart.getSeries().add(series);
    }

    /**
     * Label texts are taken in the order getVisibleLabels returns them. For an inversed axis the
     * tests expect that order to run from the largest value down.
     */
    private static List<String> texts(ChartAxis axis) {
        List<String> texts = new ArrayList<>();
        for (ChartAxis.ChartAxisLabel label : axis.getVisibleLabels())
            texts.add(label.getLabelContent().toString());
        return texts;
    }

    /**
     * Positions are axis values, not pixels, so tests compare them with data values such as 10.0
     * or 1000.0.
     */
    private static List<Double> positions(ChartAxis axis) {
        List<Double> positions = new ArrayList<>();
        for (ChartAxis.ChartAxisLabel label : axis.getVisibleLabels())
            positions.add(label.getPosition());
        return positions;
    }

    /** Midnight of the day in 2020, in the default time zone. */
    private static long date(int month, int day) {
        // clear() resets every field, so hour, minute, second and millisecond are 0 rather than
        // the current time. The month is 0-based, as in the Calendar constants the tests pass.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2020, month, day);
        return calendar.getTimeInMillis();
    }

    private static void assertRange(ChartAxis axis, double start, double end) {
        // The tolerance is an absolute 1e-6 in axis units. That is tight enough for date-time
        // ranges in milliseconds to match exactly.
        assertEquals(start, axis.getVisibleRange().getStart(), 1e-6);
        assertEquals(end, axis.getVisibleRange().getEnd(), 1e-6);
    }

    private static boolean near(Bitmap bitmap, PointF point, int color) {
        // Adapts a PointF to ChartTesting.near with 1 as its last argument. Checks that need a
        // wider search call ChartTesting.near directly, passing 8.
        return ChartTesting.near(bitmap, point.x, point.y, color, 1);
    }

    @Test
    public void styledAxesDrawLineLabelsAndGridWhereTheirValuesFall() {
        CategoryAxis x = new CategoryAxis();
        SfChart chart = chart(x);
        NumericalAxis y = (NumericalAxis) chart.getSecondaryAxis();
        // Five categories, A to E, sit at indices 0 to 4. Their values run from 5 to 45, so all
        // fit in the fixed 0 to 50 range set below.
        line(chart, points("A", 10, "B", 30, "C", 20, "D", 45, "E", 5));
        x.getTitle().setText("Letters");
        x.getLineStyle().setStrokeColor(Color.GREEN);
        x.getLineStyle().setStrokeWidth(3);
        x.getLabelStyle().setTextColor(Color.RED);
        x.getLabelStyle().setTextSize(16);
        y.setMinimum(0);
        y.setMaximum(50);
        y.setInterval(10);
        // Inversed puts 0 at the top and 50 at the bottom. That is why the expected y labels run
        // 50, 40, …, 0 and the x axis line lies where y is 50.
        y.setInversed(true);
        y.setOpposedPosition(true);
        y.getMajorGridLineStyle().setStrokeColor(Color.MAGENTA);
        y.getMajorGridLineStyle().setStrokeWidth(3);
        Bitmap bitmap = draw(chart, "styledAxes");

        assertEquals(asList("A", "B", "C", "D", "E"), texts(x));
        assertEquals(asList("50", "40", "30", "20", "10", "0"), texts(y));
        // At x 2.5, halfway between C (20) and D (45), the line passes through (20 + 45) / 2 =
        // 32.5, so the blue line must be found there.
        assertTrue(near(bitmap, at(chart, 2.5, 32.5), Color.BLUE));
        // On the inversed axis a larger value sits lower, giving a larger pixel y: 45 below 5 in
        // the same column.
        assertTrue(at(chart, 3, 45).y > at(chart, 3, 5).y);
        // The x axis line lies along the plot's edge (y = 50 at the bottom), its labels below it.
        PointF edge = at(chart, 2, 50);
        assertTrue(near(bitmap, edge, Color.GREEN));
        // Red label text is looked for 20 px below the axis line within 8 px. The next check
        // confirms there is none 20 px above it.
        assertTrue(ChartTesting.near(bitmap, edge.x, edge.y + 20, Color.RED, 8));
        assertFalse(ChartTesting.near(bitmap, edge.x, edge.y - 20, Color.RED, 8));
        // At x 0.5, between categories and away from the series, the magenta grid line of the
        // value 40 must show.
        assertTrue(near(bitmap, at(chart, 0.5, 40), Color.MAGENTA));
        // The opposed y axis takes room on the right.
        assertTrue(at(chart, 4, 0).x < WIDTH - 15);
        // Both conversions must round-trip: a value turned into a pixel offset and back returns
        // itself, 45 on y and 3 on x.
        assertEquals(45, chart.pointToValue(y, new PointF(0, chart.valueToPoint(y, 45))), 1e-3);
        assertEquals(3, chart.pointToValue(x, new PointF(chart.valueToPoint(x, 3), 0)), 1e-3);
        // The line-and-ticks part of each axis is as long as its axis.
        assertEquals(x.mComputedDesiredSize.mWidth, x.mAxisElementRenderer.getDesiredSize().mWidth, 0.01);
        assertEquals(y.mComputedDesiredSize.mHeight, y.mAxisElementRenderer.getDesiredSize().mHeight, 0.01);
    }

    @Test
    public void labelAndRangeListenersReshapeTheAxis() {
        NumericalAxis x = new NumericalAxis();
        SfChart chart = chart(x);
        NumericalAxis y = (NumericalAxis) chart.getSecondaryAxis();
        line(chart, points(1, 12, 2, 37, 3, 21, 4, 44, 5, 6));
        // Every x label created gets a "#" prefix. The expected texts "#2" and "#4" thus show both
        // the listener and the label thinning from setMaximumLabels.
        x.setOnLabelCreatedListener((index, label) -> label.setLabelContent("#" + label.getLabelContent()));
        final List<Double> actual = new ArrayList<>();
        // The data spans 6 to 44. The listener records the actual range it is handed, expected to
        // be 5 to 45, and then narrows the visible range to 10 to 30.
        y.setOnActualRangeChangedListener(event -> {
            actual.add(event.getActualMinimum());
            actual.add(event.getActualMaximum());
            event.setVisibleMinimum(10);
            event.setVisibleMaximum(30);
        });
        x.setMaximumLabels(1);
        Bitmap bitmap = draw(chart, "rangeListener");

        // Only the first recorded pair is checked, so further calls of the listener, which append
        // more pairs, do not fail the test.
        assertEquals(asList(5.0, 45.0), actual.subList(0, 2));
        assertRange(y, 10, 30);
        assertEquals(asList("#2", "#4"), texts(x));
        // The point (3, 21) lies inside the narrowed 10 to 30 window, so the line must still be
        // drawn through it.
        assertTrue(near(bitmap, at(chart, 3, 21), Color.BLUE));

        // Dense labels: overlapping ones are hidden, and with Hide the edge labels that overflow too.
        x.setMaximumLabels(20);
        x.setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode.Hide);
        draw(chart, "denseLabels");
        List<ChartAxis.ChartAxisLabel> labels = x.getVisibleLabels();
        assertFalse(labels.get(0).isVisible());
        assertFalse(labels.get(labels.size() - 1).isVisible());
        assertTrue(labels.stream().filter(label -> !label.isVisible()).count() > 2);
        x.setLabelsIntersectAction(AxisLabelsIntersectAction.None);
        draw(chart, "denseLabelsShown");
        // With no intersect action, only the two edge labels hidden by the Hide drawing mode stay
        // invisible.
        assertEquals(2, x.getVisibleLabels().stream().filter(label -> !label.isVisible()).count());
    }

    @Test
    public void logarithmicAxisPlacesLabelsAtPowersOfItsBase() {
        SfChart chart = new SfChart(activity());
        chart.setPrimaryAxis(new NumericalAxis());
        LogarithmicAxis y = new LogarithmicAxis();
        chart.setSecondaryAxis(y);
        // The data runs from 3 to 5000. The range is expected to widen to the enclosing powers of
        // ten, 1 and 10000.
        line(chart, points(1, 3, 2, 40, 3, 700, 4, 5000));
        // Visible edge labels keep 1 and 10000 in the label list, giving five labels, one per
        // power of ten.
        y.setEdgeLabelsVisibilityMode(EdgeLabelsVisibilityMode.Visible);
        Bitmap bitmap = draw(chart, "logarithmic");
        assertRange(y, 1, 10000);
        assertEquals(asList(1.0, 10.0, 100.0, 1000.0, 10000.0), positions(y));
        assertTrue(near(bitmap, at(chart, 3, 700), Color.BLUE));

        // Passing null clears the edge mode before the base-2 case.
        y.setEdgeLabelsVisibilityMode(null);
        y.setMinimum(2);
        y.setMaximum(8192);
        // In base 2, the minimum 2 is 2^1 and the maximum 8192 is 2^13, so the range falls on
        // powers of the base.
        y.setLogarithmicBase(2);
        bitmap = draw(chart, "logarithmicBase2");
        assertRange(y, 2, 8192);
        assertTrue(y.getVisibleLabels().size() >= 5);
        // log2 of every label position must be a whole number to within 1e-9; 8, for example,
        // gives exactly 3.
        for (double position : positions(y)) {
            double exponent = Math.log(position) / Math.log(2);
            assertEquals(Math.rint(exponent), exponent, 1e-9);
        }
        assertTrue(near(bitmap, at(chart, 3, 700), Color.BLUE));
    }

    @Test
    public void dateTimeAxisLabelsDatesAtCalendarSteps() {
        DateTimeAxis x = new DateTimeAxis();
        SfChart chart = chart(x);
        long jan = date(Calendar.JANUARY, 1);
        // The points fall on days 0, 40, 100 and 200 of leap year 2020: January 1, February 10,
        // April 10 and July 19.
        line(chart, points(new Date(jan), 10, new Date(jan + 40 * DAY), 30, new Date(jan + 100 * DAY), 20,
                new Date(jan + 200 * DAY), 45));
        x.setIntervalType(DateTimeIntervalType.Months);
        // Labels every two months from January give Jan, Mar, May and Jul within a range that ends
        // on July 19.
        x.setInterval(2);
        Bitmap bitmap = draw(chart, "dateTime");

        // The range is the raw data span from day 0 to day 200, not widened to whole months.
        assertRange(x, jan, jan + 200 * DAY);
        assertEquals(asList("Jan 2020", "Mar 2020", "May 2020", "Jul 2020"), texts(x));
        // Day 150 lies halfway between day 100 (20) and day 200 (45), so the line passes through
        // 32.5 there.
        assertTrue(near(bitmap, at(chart, jan + 150 * DAY, 32.5), Color.BLUE));
    }

    @Test
    public void stripLinesFillTheirBandsOnNumericalAndDateTimeAxes() {
        NumericalAxis x = new NumericalAxis();
        SfChart chart = chart(x);
        NumericalAxis y = (NumericalAxis) chart.getSecondaryAxis();
        line(chart, points(1, 10, 2, 30, 3, 20, 4, 45, 5, 5));
        NumericalStripLine bands = new NumericalStripLine();
        // A band 5 wide starting at 10 and repeating every 20 until 40 shades 10 to 15 and 30 to
        // 35. That is why 12.5 and 32.5 are yellow while 22.5 and 42.5 are not.
        bands.setStart(10);
        bands.setWidth(5);
        bands.setRepeatEvery(20);
        bands.setRepeatUntil(40);
        bands.setText("band");
        bands.setFillColor(Color.YELLOW);
        y.getStripLines().add(bands);
        NumericalStripLine segment = new NumericalStripLine();
        // A vertical strip from x 2 to 2.5, segmented to y 20 to 40. The point (2.25, 25) is
        // inside it and (2.25, 15) is below the segment.
        segment.setStart(2);
        segment.setWidth(0.5);
        segment.setSegmented(true);
        segment.setSegmentStart(20);
        segment.setSegmentEnd(40);
        segment.setFillColor(Color.CYAN);
        x.getStripLines().add(segment);
        Bitmap bitmap = draw(chart, "numericalStripLines");

        assertTrue(near(bitmap, at(chart, 1.5, 12.5), Color.YELLOW));
        assertTrue(near(bitmap, at(chart, 1.5, 32.5), Color.YELLOW));
        assertFalse(near(bitmap, at(chart, 1.5, 22.5), Color.YELLOW));
        assertFalse(near(bitmap, at(chart, 1.5, 42.5), Color.YELLOW));
        assertTrue(near(bitmap, at(chart, 2.25, 25), Color.CYAN));
        assertFalse(near(bitmap, at(chart, 2.25, 15), Color.CYAN));

        DateTimeAxis dates = new DateTimeAxis();
        chart = chart(dates);
        long jan = date(Calendar.JANUARY, 1);
        line(chart, points(new Date(jan), 10, new Date(jan + 200 * DAY), 45));
        DateTimeStripLine months = new DateTimeStripLine();
        // One month from February 1, repeated every three months until July 1, shades February and
        // May. March 15 and July 15 stay unshaded.
        months.setStart(new Date(date(Calendar.FEBRUARY, 1)));
        months.setWidth(1);
        months.setWidthType(DateTimeIntervalType.Months);
        months.setRepeatEvery(3);
        months.setRepeatEveryType(DateTimeIntervalType.Months);
        months.setRepeatUntil(new Date(date(Calendar.JULY, 1)));
        months.setFillColor(Color.YELLOW);
        dates.getStripLines().add(months);
        bitmap = draw(chart, "dateTimeStripLines");

        assertTrue(near(bitmap, at(chart, date(Calendar.FEBRUARY, 25), 40), Color.YELLOW));
        assertTrue(near(bitmap, at(chart, date(Calendar.MAY, 25), 40), Color.YELLOW));
        assertFalse(near(bitmap, at(chart, date(Calendar.MARCH, 15), 40), Color.YELLOW));
        assertFalse(near(bitmap, at(chart, date(Calendar.JULY, 15), 15), Color.YELLOW));
    }

    @Test
    public void stripLineReachesThePlotsRightEdgeBesideALeftLegend() {
        SfChart chart = chart(new NumericalAxis());
        line(chart, points(0, 0, 10, 20));
        NumericalStripLine band = new NumericalStripLine();
        band.setStart(10);
        band.setWidth(5);
        band.setFillColor(Color.YELLOW);
        ((NumericalAxis) chart.getSecondaryAxis()).getStripLines().add(band);
        // With the legend docked on the left, the plot shifts right. The y band must still reach
        // the plot's right end, checked at x 9.8 of the 0 to 10 range.
        chart.getLegend().setVisibility(Visibility.Visible);
        chart.getLegend().setDockPosition(ChartDock.Left);
        Bitmap bitmap = draw(chart, "stripLineLeftLegend");

        assertRange(chart.getPrimaryAxis(), 0, 10);
        assertTrue(near(bitmap, at(chart, 9.8, 12.5), Color.YELLOW));
    }

    @Test
    public void rangePaddingWidensTheUnionOfTheSeriesRanges() {
        NumericalAxis x = new NumericalAxis();
        SfChart chart = chart(x);
        NumericalAxis y = (NumericalAxis) chart.getSecondaryAxis();
        // With no series yet, the value axis is expected to fall back to the range 0 to 1.
        layout(chart, WIDTH, HEIGHT);
        assertRange(y, 0, 1);

        y.setInterval(5);
        line(chart, points(1, 12, 2, 37));
        line(chart, points(3, 6, 4, 44));
        // Each row holds a padding mode and the expected start and end for data 6 to 44 with
        // interval 5. None keeps 6 to 44, Auto and Round go out to the multiples 5 and 45, and
        // Additional and Normal reach 0 and 50.
        Object[][] cases = {{NumericalPadding.None, 6, 44}, {NumericalPadding.Auto, 5, 45},
                {NumericalPadding.Round, 5, 45}, {NumericalPadding.Additional, 0, 50}, {NumericalPadding.Normal, 0, 50}};
        for (Object[] c : cases) {
            y.setRangePadding((NumericalPadding) c[0]);
            layout(chart, WIDTH, HEIGHT);
            // The bounds are boxed Integers, cast to int and widened to double for assertRange.
            assertRange(y, (int) c[1], (int) c[2]);
        }
        // Auto pads only the value axis; labels fall on the interval's multiples inside the range.
        assertRange(x, 1, 4);
        y.setRangePadding(NumericalPadding.None);
        layout(chart, WIDTH, HEIGHT);
        // With no padding the range is 6 to 44, and the labels fall on the multiples of 5 inside
        // it, 10 to 40.
        assertEquals(asList("10", "15", "20", "25", "30", "35", "40"), texts(y));

        // All-negative data keeps its own maximum.
        chart.getSeries().clear();
        // The y values are -12 and -37. Round with interval 5 is expected to widen them to -40 and
        // -10, not to pull the maximum up to 0.
        line(chart, points(-2, -12, -1, -37));
        y.setRangePadding(NumericalPadding.Round);
        layout(chart, WIDTH, HEIGHT);
        assertRange(y, -40, -10);
        assertRange(x, -2, -1);
    }

    @Test
    public void categoryLabelsSitOnTicksOrBetweenThem() {
        CategoryAxis x = new CategoryAxis();
        SfChart chart = chart(x);
        line(chart, points("A", 10, "B", 30, "C", 20, "D", 45));
        x.getMajorGridLineStyle().setStrokeColor(Color.MAGENTA);
        x.getMajorGridLineStyle().setStrokeWidth(3);
        Bitmap bitmap = draw(chart, "labelsOnTicks");
        // In the default placement, four categories span exactly 0 to 3, and grid lines fall on
        // the integers (1, not 1.5).
        assertRange(x, 0, 3);
        assertTrue(near(bitmap, at(chart, 1, 40), Color.MAGENTA));
        assertFalse(near(bitmap, at(chart, 1.5, 40), Color.MAGENTA));

        // Between ticks, the range widens by half a category on each side, to -0.5 to 3.5. Labels
        // stay at 0 to 3 while the grid lines move to the half-way values.
        x.setLabelPlacement(LabelPlacement.BetweenTicks);
        bitmap = draw(chart, "labelsBetweenTicks");
        assertRange(x, -0.5, 3.5);
        assertEquals(asList(0.0, 1.0, 2.0, 3.0), positions(x));
        assertEquals(asList("A", "B", "C", "D"), texts(x));
        assertTrue(near(bitmap, at(chart, 1.5, 40), Color.MAGENTA));
        assertFalse(near(bitmap, at(chart, 1, 40), Color.MAGENTA));
    }

    @Test
    public void logarithmicAxisConvertsValuesToPointsAndBack() {
        SfChart chart = new SfChart(activity());
        chart.setPrimaryAxis(new NumericalAxis());
        LogarithmicAxis y = new LogarithmicAxis();
        chart.setSecondaryAxis(y);
        // The data runs from 1 to 1000, three decades, with pixel values measured top-down.
        line(chart, points(1, 1, 2, 1000));
        layout(chart, WIDTH, HEIGHT);
        float p1 = chart.valueToPoint(y, 1), p10 = chart.valueToPoint(y, 10);
        float p100 = chart.valueToPoint(y, 100), p1000 = chart.valueToPoint(y, 1000);
        // Each decade takes the same length, upward.
        assertTrue(p1 > p10);
        // Equal pixel gaps between 1, 10, 100 and 1000 show that the axis is linear in log10 of
        // the value.
        assertEquals(p1 - p10, p10 - p100, 0.01);
        assertEquals(p10 - p100, p100 - p1000, 0.01);
        // A value of 0, which has no logarithm, is expected at the same pixel as 1, the range
        // start.
        assertEquals(p1, chart.valueToPoint(y, 0), 0.01);
        assertEquals(100, chart.pointToValue(y, new PointF(0, p100)), 1e-3);
        // The pixel midway between 10 and 100 is 10^1.5 = √1000 ≈ 31.62 in value, not the
        // arithmetic mean 55.
        assertEquals(Math.sqrt(1000), chart.pointToValue(y, new PointF(0, (p10 + p100) / 2)), 1e-3);

        y.setInversed(true);
        layout(chart, WIDTH, HEIGHT);
        // Once inversed, larger values lie lower, with larger pixel offsets.
        assertTrue(chart.valueToPoint(y, 1000) > chart.valueToPoint(y, 1));
        assertEquals(100, chart.pointToValue(y, new PointF(0, chart.valueToPoint(y, 100))), 1e-3);
    }

    @Test
    public void zoomedCategoryAndLogarithmicAxesLabelTheVisibleWindow() {
        CategoryAxis x = new CategoryAxis();
        SfChart chart = new SfChart(activity());
        chart.setPrimaryAxis(x);
        LogarithmicAxis y = new LogarithmicAxis();
        chart.setSecondaryAxis(y);
        ObservableArrayList<ChartDataPoint> data = new ObservableArrayList<>();
        // The 100 values grow from 10^0 to 10^12 in equal log steps of 12/99 decades, spanning 12
        // decades.
        for (int i = 0; i <= 99; i++)
            data.add(new ChartDataPoint("c" + i, Math.pow(10, 12.0 * i / 99)));
        line(chart, data);
        // A factor of 0.1 shows a tenth of the 100 categories, centred by position 0.5 on the
        // middle of the data.
        x.setZoomFactor(0.1f);
        x.setZoomPosition(0.5f);
        // A quarter of 12 decades is 3, starting a quarter (3 decades) in. The expected window is
        // therefore 10^3 to 10^6, with a label at each of its four powers.
        y.setZoomFactor(0.25f);
        y.setZoomPosition(0.25f);
        draw(chart, "zoomedCategoryLogarithmic");

        // About ten categories are in view, and each gets its label.
        List<Double> categories = positions(x);
        assertTrue(categories.toString(), categories.size() >= 8);
        assertEquals(1, categories.get(1) - categories.get(0), 0);
        // Three decades of twelve are in view, each labelled.
        assertEquals(asList(1e3, 1e4, 1e5, 1e6), positions(y));
    }

    @Test
    public void seriesTakesTheLastAxesSetBeforeItJoinsAChart() {
        SfChart chart = chart(new CategoryAxis());
        LineSeries series = new LineSeries();
        series.setDataSource(points(1, 10, 2, 30, 3, 20));
        series.setColor(Color.BLUE);
        series.setStrokeWidth(3);
        NumericalAxis x = new NumericalAxis(), y = new NumericalAxis();
        // Each axis is set twice before the series joins the chart. The checks below expect the
        // second axis of each pair to be the one used, with the range 1 to 3 and the point (2, 30)
        // drawn through them.
        series.setXAxis(new NumericalAxis());
        series.setXAxis(x);
        series.setYAxis(new NumericalAxis());
        series.setYAxis(y);
        chart.getSeries().add(series);
        Bitmap bitmap = draw(chart, "axesSetTwice");

        assertRange(x, 1, 3);
        assertTrue(near(bitmap, at(chart, x, 2, y, 30), Color.BLUE));
    }

    /** Where the polar chart draws value y at the angle (degrees clockwise from the top). */
    private static PointF polar(SfChart chart, double degrees, double y) {
        // The radius is the pixel distance from the value axis's range start to y. It assumes
        // valueToPoint grows toward the start, as on an upright axis.
        ChartAxis yAxis = chart.getSecondaryAxis();
        float r = chart.valueToPoint(yAxis, yAxis.getVisibleRange().getStart()) - chart.valueToPoint(yAxis, y);
        double a = Math.toRadians(degrees);
        // The angle is measured clockwise from the top, so x adds r·sin and y subtracts r·cos. For
        // example, 90° gives a point r to the right of the centre and 270° one r to the left.
        return new PointF((float) (chart.getPaddingLeft() + chart.getSeriesBounds().centerX() + r * Math.sin(a)),
                (float) (chart.getPaddingTop() + chart.getSeriesBounds().centerY() - r * Math.cos(a)));
    }

    private static SfChart polarChart(PolarSeries series, NumericalStripLine strip, boolean onX) {
        CategoryAxis x = new CategoryAxis();
        SfChart chart = chart(x);
        NumericalAxis y = (NumericalAxis) chart.getSecondaryAxis();
        y.setMinimum(0);
        y.setMaximum(40);
        // Eight categories a to h, all 10, on a value axis fixed at 0 to 40. The series is
        // transparent, so any yellow found comes from the strip alone.
        series.setDataSource(points("a", 10, "b", 10, "c", 10, "d", 10, "e", 10, "f", 10, "g", 10, "h", 10));
        series.setColor(Color.TRANSPARENT);
        chart.getSeries().add(series);
        strip.setFillColor(Color.YELLOW);
        (onX ? x.getStripLines() : y.getStripLines()).add(strip);
        return chart;
    }

    @Test
    public void polarStripLinesShadeTheirOwnSectorAndBand() {
        // Eight categories, 45 degrees apart: the strip from f to h lies on the left.
        NumericalStripLine sector = new NumericalStripLine();
        // Categories 5 to 7, f to h, at 45° each span 225° to 315°, so the check at 270° falls
        // inside while 90° and 0° fall outside.
        sector.setStart(5);
        sector.setWidth(2);
        SfChart chart = polarChart(new PolarSeries(), sector, true);
        Bitmap bitmap = draw(chart, "polarStripLeft");
        assertTrue(near(bitmap, polar(chart, 270, 20), Color.YELLOW));
        assertFalse(near(bitmap, polar(chart, 90, 20), Color.YELLOW));
        assertFalse(near(bitmap, polar(chart, 0, 20), Color.YELLOW));

        // On an inversed axis the strip from b to c runs anticlockwise from the top.
        sector.setStart(1);
        // From b (1) to c (2) covers 45° to 90° clockwise. Inversed, it covers -45° to -90°,
        // centred on -67.5°; +67.5° and -22.5° must stay clear.
        sector.setWidth(1);
        chart.getPrimaryAxis().setInversed(true);
        bitmap = draw(chart, "polarStripInversed");
        assertTrue(near(bitmap, polar(chart, -67.5, 20), Color.YELLOW));
        assertFalse(near(bitmap, polar(chart, 67.5, 20), Color.YELLOW));
        assertFalse(near(bitmap, polar(chart, -22.5, 20), Color.YELLOW));

        // A radar band between 10 and 30 goes all the way round, between every two spokes.
        NumericalStripLine band = new NumericalStripLine();
        // A band from 10 to 30 is checked at value 25 midway between each pair of the eight spokes
        // (22.5° + 45°·i). Value 5, inside the inner edge, must stay clear.
        band.setStart(10);
        band.setWidth(20);
        chart = polarChart(new RadarSeries(), band, false);
        bitmap = draw(chart, "radarStripBand");
        for (int i = 0; i < 8; i++)
            assertTrue("between spokes " + i, near(bitmap, polar(chart, 45 * i + 22.5, 25), Color.YELLOW));
        assertFalse(near(bitmap, polar(chart, 22.5, 5), Color.YELLOW));
    }
}
