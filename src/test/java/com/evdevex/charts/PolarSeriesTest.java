package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.PolarChartDrawType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PolarSeriesTest {

    /**
     * Grid lines get a colour no series uses, so near() can tell them apart.
     */
    private static final int GRID = Color.GREEN;

    private static SfChart chart(ChartAxis xAxis, PolarSeries series, PolarChartDrawType type, Object... xy) {
        SfChart chart = ChartTesting.chart(xAxis);
        for (ChartAxis axis : new ChartAxis[]{xAxis, chart.getSecondaryAxis()}) {
            axis.getMajorGridLineStyle().setStrokeColor(GRID);
            // A width of 3 leaves fully covered pixels, which the exact colour match needs.
            axis.getMajorGridLineStyle().setStrokeWidth(3);
        }
        series.setDrawType(type);
        series.setColor(Color.RED);
        series.setStrokeWidth(4);
        series.setDataSource(ChartTesting.points(xy));
        chart.getSeries().add(series);
        return chart;
    }

    /** Where the chart draws value y at the angle (degrees clockwise from the top), in the bitmap. */
    private static PointF polar(SfChart chart, double degrees, double y, double yMin) {
        RectF bounds = chart.getSeriesBounds();
        ChartAxis yAxis = chart.getSecondaryAxis();
        // The radius axis runs up from the centre, so a value's radius is its height above the minimum.
        float r = chart.valueToPoint(yAxis, yMin) - chart.valueToPoint(yAxis, y);
        double a = Math.toRadians(degrees);
        // Angles turn clockwise from the top, and screen y grows downwards. For example, 90
        // degrees lands r pixels right of the centre.
        return new PointF((float) (chart.getPaddingLeft() + bounds.centerX() + r * Math.sin(a)),
                (float) (chart.getPaddingTop() + bounds.centerY() - r * Math.cos(a)));
    }

    private static boolean near(Bitmap bitmap, PointF p, int color) {
        return ChartTesting.near(bitmap, p.x, p.y, color, 2);
    }

    @Test
    public void polarLineDrawsEachCategoryAtItsAngleOverCircularGridAndLabels() {
        PolarSeries series = new PolarSeries();
        series.setClosed(false);
        double[] y = {10, 20, 30, 15, 25};
        SfChart chart = chart(new CategoryAxis(), series, PolarChartDrawType.Line,
                "a", y[0], "b", y[1], "c", y[2], "d", y[3], "e", y[4]);
        Bitmap bitmap = ChartTesting.draw(chart, "polarLine");

        // Five categories, 72 degrees apart; the line's range is the data's, 10..30.
        for (int i = 0; i < 5; i++)
            assertTrue("point " + i, near(bitmap, polar(chart, 72 * i, y[i], 10), Color.RED));
        PointF last = polar(chart, 288, 25, 10), first = polar(chart, 0, 10, 10);
        assertFalse("an open line does not join e to a",
                ChartTesting.near(bitmap, (last.x + first.x) / 2, (last.y + first.y) / 2, Color.RED, 2));
        // A grid circle passes midway between two spokes at the full radius, where a polygon would not.
        assertTrue(near(bitmap, polar(chart, 180, 30, 10), GRID));
        // The label of category c lies outside the plot on c's spoke.
        PointF outer = polar(chart, 144, 30, 10);
        PointF centre = polar(chart, 0, 10, 10);
        int grey = 0;
        // This walks outwards along c's spoke from 2% to 30% past the full radius, 7 pixels wide.
        // It counts greyish pixels, which are neither white, red nor grid green.
        for (float t = 1.02f; t < 1.3f; t += 0.02f)
            for (int d = -3; d <= 3; d++) {
                int pixel = bitmap.getPixel(Math.round(centre.x + (outer.x - centre.x) * t) + d,
                        Math.round(centre.y + (outer.y - centre.y) * t));
                int r = Color.red(pixel), g = Color.green(pixel);
                if (r < 200 && Math.abs(r - g) < 30 && Math.abs(g - Color.blue(pixel)) < 30) grey++;
            }
        assertTrue("label c", grey > 0);
    }

    @Test
    public void radarAreaFillsAndStrokesItsPolygonOverPolygonGrid() {
        RadarSeries series = new RadarSeries();
        series.setStrokeColor(Color.BLUE);
        SfChart chart = chart(new NumericalAxis(), series, PolarChartDrawType.Area,
                0, 10, 1, 10, 2, 30, 3, 20, 4, 10);
        Bitmap bitmap = ChartTesting.draw(chart, "radarArea");

        // The x labels 0, 0.5 .. 4 each take one of n equal slots; the area's range starts at 0.
        int n = chart.getPrimaryAxis().getVisibleLabels().size();
        assertEquals(9, n);
        // The value at x = 2 sits at slot 4 of 9, which is 160 degrees.
        assertTrue("stroke at x=2", near(bitmap, polar(chart, 360.0 * 4 / n, 30, 0), Color.BLUE));
        // 15 lies halfway out, inside the filled polygon.
        assertTrue("fill inside", near(bitmap, polar(chart, 360.0 * 4 / n, 15, 0), Color.RED));
        // Grid rings are polygons: midway between two spokes the outer ring is a straight edge.
        double half = 180.0 / n;
        // A straight edge at radius 30 is nearer the centre midway between spokes, by cos(20°):
        // about 28.19.
        assertTrue(near(bitmap, polar(chart, half, 30 * Math.cos(Math.toRadians(half)), 0), GRID));
    }

    @Test
    public void gridSpokesFollowTheAngleLabelsAndRingsTheirTickValues() {
        SfChart chart = chart(new NumericalAxis(), new PolarSeries(), PolarChartDrawType.Line,
                0, 10, 1, 20, 2, 30, 3, 5);
        ((NumericalAxis) chart.getSecondaryAxis()).setMinimum(0);
        ((NumericalAxis) chart.getSecondaryAxis()).setMaximum(33);
        // A transparent series leaves only the grid to find.
        chart.getSeries().get(0).setColor(Color.TRANSPARENT);
        Bitmap bitmap = ChartTesting.draw(chart, "polarGridNumerical");

        ObservableArrayList<ChartAxis.ChartAxisLabel> labels = chart.getPrimaryAxis().getVisibleLabels();
        for (int i = 0; i < labels.size(); i++)
            assertTrue("spoke " + labels.get(i).getPosition(),
                    near(bitmap, polar(chart, 360.0 * i / labels.size(), 17, 0), GRID));
        // The axis runs 0..33, past its last tick: the ring of 30 sits at 30, not mirrored to 3.
        assertTrue(near(bitmap, polar(chart, 180.0 / labels.size(), 30, 0), GRID));
    }

    @Test
    public void lineRangeSpansTheDataAndAreaRangeTakesInZero() {
        PolarSeries line = new PolarSeries();
        SfChart chart = chart(new CategoryAxis(), line, PolarChartDrawType.Line, "a", 10, "b", 30, "c", 20);
        ChartTesting.layout(chart, 400, 300);
        // A line's range is just the data's, 10..30.
        assertEquals(10, line.getYRange().getStart(), 0);
        assertEquals(30, line.getYRange().getEnd(), 0);

        line.setDrawType(PolarChartDrawType.Area);
        ChartTesting.layout(chart, 400, 300);
        // An area fills from zero, so its range starts at 0.
        assertEquals(0, line.getYRange().getStart(), 0);

        PolarSeries negative = new PolarSeries();
        chart = chart(new CategoryAxis(), negative, PolarChartDrawType.Line, "a", -10, "b", -30, "c", -20);
        ChartTesting.layout(chart, 400, 300);
        // Negative data keeps its own maximum of -10 instead of being stretched to 0.
        assertEquals(-10, negative.getYRange().getEnd(), 0);
    }

    @Test
    public void outerLabelOfTheLastPointOfAnOpenLineMovesAwayFromTheCentre() {
        PolarSeries series = new PolarSeries();
        series.setClosed(false);
        SfChart chart = chart(new CategoryAxis(), series, PolarChartDrawType.Line, "a", 10, "b", 20, "c", 30);
        // Labels take their angles from the segments as drawn, so they are shown once the line is.
        ChartTesting.draw(chart, "polarOuterLabels");
        series.getDataMarker().setShowLabel(true);
        series.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        ChartTesting.draw(chart, "polarOuterLabels");
        // c lies at 240 degrees, lower left of the centre, and its label further left and down.
        DataMarkerLabel last = series.dataMarkerLabels.get(2);
        // Point c lies at 2 * 120 = 240 degrees.
        PointF point = series.transformVisiblePoint(2, 30);
        assertTrue(last.mXLblPos < point.x);
        // Screen y grows downwards, so a larger y is lower.
        assertTrue(last.mYLblPos > point.y);
    }
}
