/*
 * Tests pie, doughnut and funnel series by drawing each series area to a bitmap and sampling pixel
 * colours at chosen places. add gives every series the same four points on a new chart, and polar
 * turns an angle and radius into pixels around the centre. colourAt checks the slice colour at
 * such a point, and touch sends a down and up pair to the series area. The smart label tests
 * compare label centres pair by pair. The crowded case lays out on a daemon thread, so a layout
 * that never ends fails the test within 30 seconds.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTesting.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pie, doughnut and funnel series: slices where the angles put them, exploding, labels.
 * The charts are 400 x 300 with a padding of 10, so a full pie is centred at (200, 150) with a
 * radius of 0.8 x 140 = 112. Slices of 10, 20, 30, 40 span 36, 72, 108 and 144 degrees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccumulationSeriesTest {

    /**
     * Samples a few pixels inside or outside this radius tell whether a slice reaches past the
     * rim.
     */
    static final float RADIUS = 112;

    /**
     * Each call builds a new chart, so series added twice in one test do not share a chart; points
     * A..D take colour indices 0..3.
     */
    static <T extends AccumulationSeries> T add(T series) {
        series.setDataSource(points("A", 10, "B", 20, "C", 30, "D", 40));
        new SfChart(activity()).getSeries().add(series);
        return series;
    }

    /** The point at the angle (degrees, clockwise from 3 o'clock) and radius from (200, 150). */
    static PointF polar(double degrees, double radius) {
        // Screen y grows downward, so positive angles turn clockwise; polar(90, 10) is (200, 160),
        // just below the centre.
        double a = Math.toRadians(degrees);
        return new PointF(200 + (float) (radius * Math.cos(a)), 150 + (float) (radius * Math.sin(a)));
    }

    static boolean colourAt(Bitmap bitmap, AccumulationSeries s, int index, double degrees, double radius) {
        PointF p = polar(degrees, radius);
        // The expected colour is the one the series' colour model gives the index, compared by
        // near with a last argument of 1.
        return near(bitmap, p.x, p.y, s.getColorModel().getColor(index), 1);
    }

    static void touch(AccumulationSeries s, PointF down, PointF up) {
        // The up event comes 60 ms after the down; one test relies on an up point away from the
        // down point not counting as a tap.
        s.mArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, down.x, down.y, 0));
        s.mArea.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, up.x, up.y, 0));
    }

    @Test
    public void pieDrawsSlicesClockwiseWithOutsideLabels() {
        PieSeries pie = add(new PieSeries());
        pie.setCircularCoefficient(0.6f);
        pie.getDataMarker().setShowLabel(true);
        pie.getDataMarker().getConnectorLineStyle().setConnectorHeight(20);
        pie.setDataMarkerPosition(CircularSeriesDataMarkerPosition.Outside);
        pie.setConnectorType(ConnectorType.Bezier);
        Bitmap bitmap = draw(pie.mArea, "pie_outside_labels");

        // A circular coefficient of 0.6 makes the radius 84, so the rim sample at 90 lies outside
        // every slice.
        float radius = 0.6f * 140;
        // Slice middles: A 0..36 gives 18, B 36..108 gives 72, C 108..216 gives 162, D 216..360
        // gives 288.
        double[] middles = {18, 72, 162, 288};
        for (int i = 0; i < 4; i++) {
            assertTrue("slice " + i, colourAt(bitmap, pie, i, middles[i], radius / 2));
            assertFalse("rim " + i, colourAt(bitmap, pie, i, middles[i], radius + 6));
            // The label, on a background of the slice colour, sits at the connector's end beyond the
            // rim, half the connector height further to the side.
            PointF end = polar(middles[i], radius + 20);
            // The label is sampled 10 pixels out to the left or right of the connector end, half
            // the connector height of 20, on the side away from the centre.
            float x = end.x + (end.x < 200 ? -10 : 10);
            assertTrue("label " + i, near(bitmap, x, end.y, pie.getColorModel().getColor(i), 2));
        }
    }

    @Test
    public void tapExplodesTheSliceAndTappingItAgainRestoresIt() {
        PieSeries pie = add(new PieSeries());
        pie.setExplodableOnTouch(true);
        draw(pie.mArea, "pie_before_tap");

        // Radius 60 at 162 degrees is inside slice C, index 2.
        touch(pie, polar(162, 60), polar(162, 60));
        assertEquals(2, pie.getExplodeIndex());
        Bitmap bitmap = draw(pie.mArea, "pie_tap_exploded");
        // Slice C moved outward by the explode radius (10).
        assertTrue(colourAt(bitmap, pie, 2, 162, RADIUS + 6));
        assertTrue(colourAt(bitmap, pie, 3, 288, RADIUS - 3));
        assertFalse(colourAt(bitmap, pie, 3, 288, RADIUS + 6));

        touch(pie, polar(162, 60), polar(162, 60));
        // Tapping the exploded slice again resets the index to -1.
        assertEquals(-1, pie.getExplodeIndex());
        assertFalse(colourAt(draw(pie.mArea, "pie_tap_restored"), pie, 2, 162, RADIUS + 6));
    }

    @Test
    public void explodeAllMovesEverySliceOutwardByTheExplodeRadius() {
        PieSeries pie = add(new PieSeries());
        pie.setExplodeAll(true);
        pie.setExplodeRadius(20);
        Bitmap bitmap = draw(pie.mArea, "pie_explode_all");
        double[] middles = {18, 72, 162, 288};
        for (int i = 0; i < 4; i++) {
            // With a radius of 20, every slice still shows at 127 but leaves the area near the
            // centre empty.
            assertTrue("slice " + i, colourAt(bitmap, pie, i, middles[i], RADIUS + 15));
            assertFalse("centre " + i, colourAt(bitmap, pie, i, middles[i], 10));
        }
    }

    @Test
    public void doughnutLeavesAHoleOfItsCoefficient() {
        DoughnutSeries doughnut = add(new DoughnutSeries());
        Bitmap bitmap = draw(doughnut.mArea, "doughnut");
        // Every 45 degrees at 0.4 x 112 = 44.8 pixels from the centre lies in the hole and must be
        // white.
        for (double angle = 0; angle < 360; angle += 45) {
            PointF p = polar(angle, RADIUS * 0.4);
            assertEquals(Color.WHITE, bitmap.getPixel(Math.round(p.x), Math.round(p.y)));
        }
        assertTrue(colourAt(bitmap, doughnut, 0, 18, RADIUS * 0.75));
        assertTrue(colourAt(bitmap, doughnut, 3, 288, RADIUS * 0.75));

        // A coefficient of 0.2 shrinks the hole, so 44.8 pixels now lies inside slice C.
        doughnut.setDoughnutCoefficient(0.2f);
        assertTrue(colourAt(draw(doughnut.mArea, "doughnut_small_hole"), doughnut, 2, 162, RADIUS * 0.4));
    }

    @Test
    public void funnelStacksBlocksFromTheLastPointDownWithGapsAndExplodesSideways() {
        FunnelSeries funnel = add(new FunnelSeries());
        funnel.setGapRatio(0.1f);
        funnel.setMinWidth(40);
        funnel.setExplodeOffset(30);
        funnel.setExplodeIndex(1);
        Bitmap bitmap = draw(funnel.mArea, "funnel");

        // Heights are shares of 280 less a tenth for three gaps: D 10..111, C 120..196,
        // B 205..255, A 265..290.
        int[] middles = {278, 230, 158, 60};
        for (int i = 0; i < 4; i++)
            assertTrue("block " + i, near(bitmap, 200, middles[i], funnel.getColorModel().getColor(i), 1));
        for (int gap : new int[]{116, 200, 260})
            assertEquals(Color.WHITE, bitmap.getPixel(200, gap));
        // The narrow end keeps the minimum width of 40.
        assertEquals(Color.WHITE, bitmap.getPixel(175, 285));
        // The 40-pixel narrow end spans x 180..220, so x 175 is white and x 183 is coloured.
        assertTrue(near(bitmap, 183, 285, funnel.getColorModel().getColor(0), 1));
        // B (x 159..241 at y 230) is moved 30 to the right.
        assertEquals(Color.WHITE, bitmap.getPixel(180, 230));
        // With the 30-pixel offset, B spans x 189..271, so x 180 is white and x 265 shows B.
        assertTrue(near(bitmap, 265, 230, funnel.getColorModel().getColor(1), 1));
    }

    @Test
    public void startAndEndAngleSetTheSweep() {
        PieSeries pie = add(new PieSeries());
        // Starting at 12 o'clock, A spans -90..-54 with its middle at -72, and D spans 126..270
        // with its middle at 198.
        pie.setStartAngle(-90);
        pie.setEndAngle(270);
        Bitmap bitmap = draw(pie.mArea, "pie_from_twelve");
        assertTrue(colourAt(bitmap, pie, 0, -72, RADIUS / 2));
        assertTrue(colourAt(bitmap, pie, 3, 198, RADIUS / 2));

        // Anticlockwise from 12 o'clock.
        pie.setEndAngle(-450);
        bitmap = draw(pie.mArea, "pie_anticlockwise");
        assertTrue(colourAt(bitmap, pie, 0, -108, RADIUS / 2));
        assertTrue(colourAt(bitmap, pie, 3, -18, RADIUS / 2));

        // Half a circle is half a disc, moved to use the free room.
        pie.setStartAngle(180);
        pie.setEndAngle(360);
        bitmap = draw(pie.mArea, "pie_half");
        // The loop collects the bounding box of all non-white pixels, so its size is that of the
        // drawn half disc.
        RectF drawn = new RectF(400, 300, 0, 0);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if (bitmap.getPixel(x, y) != Color.WHITE) drawn.union(x, y);
        // The top half of the circle is 2R wide and R high.
        assertEquals(2 * RADIUS, drawn.width(), 3);
        assertEquals(RADIUS, drawn.height(), 3);
    }

    @Test
    public void tapsHitTheSliceUnderThemWhateverTheAngles() {
        PieSeries pie = add(new PieSeries());
        pie.setExplodableOnTouch(true);
        pie.setStartAngle(-90);
        pie.setEndAngle(270);
        layout(pie.mArea, WIDTH, HEIGHT);
        // Clockwise from -90, A spans -90..-54 and C spans 18..126, so -72 hits A and 100 hits C.
        touch(pie, polar(-72, 60), polar(-72, 60));
        assertEquals(0, pie.getExplodeIndex());
        touch(pie, polar(100, 60), polar(100, 60));
        assertEquals(2, pie.getExplodeIndex());

        pie.setEndAngle(-450);
        layout(pie.mArea, WIDTH, HEIGHT);
        // Anticlockwise, -108 lies inside A.
        touch(pie, polar(-108, 60), polar(-108, 60));
        assertEquals(0, pie.getExplodeIndex());
        // A drag is not a tap.
        touch(pie, polar(-18, 60), polar(-18, 90));
        assertEquals(0, pie.getExplodeIndex());

        DoughnutSeries doughnut = add(new DoughnutSeries());
        doughnut.setExplodableOnTouch(true);
        doughnut.setStartAngle(-90);
        doughnut.setEndAngle(270);
        layout(doughnut.mArea, WIDTH, HEIGHT);
        // Radius 20 lies inside the doughnut hole, so the tap hits no slice.
        touch(doughnut, polar(-72, 20), polar(-72, 20));
        assertEquals(-1, doughnut.getExplodeIndex());
        touch(doughnut, polar(100, 90), polar(100, 90));
        assertEquals(2, doughnut.getExplodeIndex());

        FunnelSeries funnel = add(new FunnelSeries());
        funnel.setExplodableOnTouch(true);
        layout(funnel.mArea, WIDTH, HEIGHT);
        // y 150 lies in block C's band, 120..196, so the tap gives index 2.
        touch(funnel, new PointF(200, 150), new PointF(200, 150));
        assertEquals(2, funnel.getExplodeIndex());
    }

    @Test
    public void smartLabelsKeepTheLabelsOfNarrowSlicesApart() {
        for (CircularSeriesDataMarkerPosition position : CircularSeriesDataMarkerPosition.values()) {
            PieSeries pie = new PieSeries();
            pie.setDataSource(points("A", 1, "B", 1, "C", 1, "D", 1, "E", 2, "F", 94));
            new SfChart(activity()).getSeries().add(pie);
            pie.getDataMarker().setShowLabel(true);
            pie.getDataMarker().getConnectorLineStyle().setConnectorHeight(15);
            pie.setDataMarkerPosition(position);
            layout(pie.mArea, WIDTH, HEIGHT);
            // Without smart labels the labels of the tiny slices overlap in every position; with
            // them enabled they must not.
            assertFalse(position.name(), apart(pie));
            pie.setSmartLabelsEnabled(true);
            draw(pie.mArea, "pie_smart_labels_" + position);
            assertTrue(position.name(), apart(pie));
        }
    }

    /** Whether the centres of every two labels are at least a label height (12) apart. */
    static boolean apart(PieSeries pie) {
        // Each ordered pair is checked, skipping a label paired with itself; a pair closer than 12
        // on both axes counts as overlapping.
        for (DataMarkerLabel a : pie.dataMarkerLabels)
            for (DataMarkerLabel b : pie.dataMarkerLabels)
                if (a != b && Math.abs(a.mXLblPos - b.mXLblPos) < 12 && Math.abs(a.mYLblPos - b.mYLblPos) < 12)
                    return false;
        return true;
    }

    @Test
    public void smartLabelsOfCrowdedSlicesStopSearchingAfterOneTurn() throws InterruptedException {
        // Produces 100 equal slices of 3.6 degrees each, a very crowded pie.
        Object[] xy = new Object[200];
        for (int i = 0; i < 100; i++) {
            xy[2 * i] = "P" + i;
            xy[2 * i + 1] = 1;
        }
        for (CircularSeriesDataMarkerPosition position : new CircularSeriesDataMarkerPosition[]{
                CircularSeriesDataMarkerPosition.Inside, CircularSeriesDataMarkerPosition.Outside}) {
            PieSeries pie = new PieSeries();
            pie.setDataSource(points(xy));
            new SfChart(activity()).getSeries().add(pie);
            pie.getDataMarker().setShowLabel(true);
            pie.setDataMarkerPosition(position);
            pie.setSmartLabelsEnabled(true);
            // Laid out on another thread, so that a search that never ends fails rather than hangs.
            Thread layout = new Thread(() -> {
                pie.mArea.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
                pie.mArea.layout(0, 0, WIDTH, HEIGHT);
            });
            // As a daemon, a layout that is still running cannot keep the test JVM alive.
            layout.setDaemon(true);
            layout.start();
            layout.join(30000);
            // A thread still alive after the 30-second join means the label search did not end.
            assertFalse(position.name(), layout.isAlive());
            draw(pie.mArea, "pie_crowded_smart_labels_" + position);
            // Each of the 100 points must still have a label.
            assertEquals(position.name(), 100, pie.dataMarkerLabels.size());
        }
    }
}
