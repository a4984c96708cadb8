/*
 * Drives the chart's interactive behaviours (selection, tooltips, trackball, zoom and pan) with
 * MotionEvents built by hand, under Robolectric with native graphics. idle advances the main
 * looper's clock, so timed gestures such as long presses and double taps, and tooltip timeouts,
 * happen in test time. send dispatches single-pointer events and touch builds multi-pointer ones.
 * tap, drag, doubleTap and pinch combine these in 20 ms steps that share one down time. Tests then
 * draw or lay out the chart and check bitmap colours, events recorded by listeners, zoom factors
 * and visible ranges. trackball.show takes coordinates relative to the chart's padding, so the
 * tests subtract getPaddingLeft and getPaddingTop from bitmap points.
 */
package com.evdevex.charts;

import static com.evdevex.charts.ChartTesting.at;
import static com.evdevex.charts.ChartTesting.draw;
import static com.evdevex.charts.ChartTesting.near;
import static com.evdevex.charts.ChartTesting.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

import com.evdevex.charts.enums.TooltipAnimation;
import com.evdevex.charts.enums.TrackballLabelDisplayMode;
import com.evdevex.charts.enums.ZoomMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartBehaviorTest {

    /**
     * Short names for the bitmap size used for both drawing and layout.
     */
    private static final int W = ChartTesting.WIDTH, H = ChartTesting.HEIGHT;

    /** A laid-out chart with a column series of five points. */
    private static ColumnSeries columns(SfChart chart) {
        // Five categories A to E with values 3, 7, 5, 9 and 4. B (index 1) is 7 high, so a tap at
        // value 2 to 4 on B lands inside its bar.
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(points("A", 3, "B", 7, "C", 5, "D", 9, "E", 4));
        series.setColor(Color.BLUE);
        chart.getSeries().add(series);
        // A user touches a chart already on screen; segments keep the bounds they last drew at.
        draw(chart, "columns");
        return series;
    }

    /** A HiLo open-close series of two points; at A the high is 9, low 2, open 4 and close 7. */
    private static HiLoOpenCloseSeries financial(SfChart chart) {
        // The four values after the x value are open, high, low and close, matching the doc above.
        // Unlike columns, this helper does not draw, so callers draw before any touch.
        HiLoOpenCloseSeries series = new HiLoOpenCloseSeries();
        ObservableArrayList<ChartDataPoint> data = new ObservableArrayList<>();
        data.add(new ChartDataPoint("A", 4, 9, 2, 7));
        data.add(new ChartDataPoint("B", 6, 8, 3, 5));
        series.setDataSource(data);
        chart.getSeries().add(series);
        return series;
    }

    private static void idle(long ms) {
        // Under Robolectric, advancing the main looper also advances SystemClock.uptimeMillis.
        // Event times taken after an idle therefore differ by the idled amount, which gesture
        // timing relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void send(SfChart chart, long down, int action, float x, float y) {
        // All events of a gesture are given the same down time so they read as one gesture. The
        // last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // The event is recycled after dispatch, which returns it to the platform's pool; it must
        // not be kept past this point.
        chart.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(SfChart chart, PointF p) {
        // The press is held 50 ms, far shorter than the 1000 ms the trackball test waits for a
        // long press.
        long down = SystemClock.uptimeMillis();
        send(chart, down, MotionEvent.ACTION_DOWN, p.x, p.y);
        idle(50);
        send(chart, down, MotionEvent.ACTION_UP, p.x, p.y);
    }

    /** Two fingers about c, from apart to to apart, side by side or one above the other. */
    private static void pinch(SfChart chart, PointF c, float from, float to, boolean vertical) {
        // The first finger goes down alone, then the second joins. Ten moves of 20 ms change the
        // spacing linearly. From 180 to 360, for example, each step adds 18 px. The second finger
        // lifts before the first.
        long down = SystemClock.uptimeMillis();
        float[] xy = fingers(c, from, vertical);
        touch(chart, down, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, so
        // POINTER_DOWN and POINTER_UP refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(chart, down, MotionEvent.ACTION_POINTER_DOWN | second, xy);
        for (int i = 1; i <= 10; i++) {
            idle(20);
            xy = fingers(c, from + (to - from) * i / 10, vertical);
            touch(chart, down, MotionEvent.ACTION_MOVE, xy);
        }
        touch(chart, down, MotionEvent.ACTION_POINTER_UP | second, xy);
        touch(chart, down, MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    private static float[] fingers(PointF c, float apart, boolean vertical) {
        // Each finger is half the spacing from the centre, along x or along y. For c = (100, 200)
        // with 180 apart horizontally, the result is {10, 200, 190, 200}.
        float dx = vertical ? 0 : apart / 2, dy = vertical ? apart / 2 : 0;
        return new float[]{c.x - dx, c.y - dy, c.x + dx, c.y + dy};
    }

    private static void drag(SfChart chart, PointF from, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        // Ten moves, 20 ms apart, each cover a tenth of (dx, dy). The up event lands at the full
        // offset, and a final 20 ms idle runs tasks that fall due just after it.
        send(chart, down, MotionEvent.ACTION_DOWN, from.x, from.y);
        for (int i = 1; i <= 10; i++) {
            idle(20);
            send(chart, down, MotionEvent.ACTION_MOVE, from.x + dx * i / 10, from.y + dy * i / 10);
        }
        send(chart, down, MotionEvent.ACTION_UP, from.x + dx, from.y + dy);
        idle(20);
    }

    /** Sends an event with one pointer per (x, y) pair. */
    private static void touch(SfChart chart, long down, int action, float... xy) {
        // One pointer per (x, y) pair, with id i at index i. An odd trailing value is dropped by
        // the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The arguments after the coordinates set meta and button state 0, x and y precision 1,
        // device 0, edge flags 0, a touchscreen source and flags 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        chart.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tapSelectsSegmentInSelectedColourAndSecondTapDeselects() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        ColumnSeries series = columns(chart);
        series.setDataPointSelectionEnabled(true);
        series.setSelectedDataPointColor(Color.RED);
        List<Integer> changed = new ArrayList<>();
        // The listener records the selected index, so a select followed by a deselect must yield 1
        // and then -1.
        chart.setOnSelectionChangedListener((c, e) -> changed.add(e.getSelectedDataPointIndex()));

        // Value 3 lies inside B's bar of 7. The unselected bar D is checked at the same height to
        // still be blue.
        PointF b = at(chart, 1, 3);
        tap(chart, b);
        Bitmap selected = draw(chart, "selection-selected");
        assertTrue(near(selected, b.x, b.y, Color.RED, 2));
        assertTrue(near(selected, at(chart, 3, 3).x, b.y, Color.BLUE, 2));

        // The pause keeps the second tap from following the first closely enough to count as a
        // double tap.
        idle(500);
        tap(chart, b);
        Bitmap cleared = draw(chart, "selection-cleared");
        assertTrue(near(cleared, b.x, b.y, Color.BLUE, 2));
        assertEquals(List.of(1, -1), changed);
    }

    @Test
    public void tapShowsTooltipWithValueThatFadesAndIsDismissedAfterItsDuration() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
        tooltip.setBackgroundColor(Color.MAGENTA);
        tooltip.setAnimationType(TooltipAnimation.Fade);
        // The duration is in seconds. The dismissal check below relies on 15 s plus the fade
        // elapsing.
        tooltip.setDuration(15);
        chart.getBehaviors().add(tooltip);
        ColumnSeries series = columns(chart);
        series.setTooltipEnabled(true);
        List<TooltipView> created = new ArrayList<>(), dismissed = new ArrayList<>();
        chart.setOnTooltipCreatedListener((c, view) -> created.add(view));
        chart.setOnTooltipDismissListener((c, view) -> dismissed.add(view));

        // The tap is at value 4 inside B's bar, and the tooltip is expected to show B's value, 7,
        // with its magenta body about 15 px above the bar's top.
        PointF top = at(chart, 1, 7);
        tap(chart, at(chart, 1, 4));
        assertEquals(1, created.size());
        TooltipView view = created.get(0);
        assertEquals("7", view.getLabel());
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        // A view outside a window draws its animations at time 0, as they start: end the fade.
        view.clearAnimation();
        Bitmap bitmap = draw(chart, "tooltip");
        assertTrue(near(bitmap, top.x, top.y - 15, Color.MAGENTA, 3));

        // Drawing idled 10 s; the tooltip goes after 15 s and its 0.3 s fade.
        assertEquals(List.of(), dismissed);
        // The 10 s of drawing plus these 6 s make 16 s, past 15 s plus the 0.3 s fade, so the view
        // must be dismissed and gone from the root layout.
        idle(6000);
        assertEquals(List.of(view), dismissed);
        assertEquals(-1, chart.mRootLayout.indexOfChild(view));
    }

    @Test
    public void longPressThenMoveShowsTrackballOnNearestPoint() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        chart.getPrimaryAxis().setShowTrackballInfo(true);
        LineSeries series = new LineSeries();
        series.setDataSource(points("A", 3, "B", 7, "C", 5, "D", 9, "E", 4));
        series.setColor(Color.BLUE);
        chart.getSeries().add(series);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        trackball.getLineStyle().setStrokeColor(Color.GREEN);
        trackball.getLineStyle().setStrokeWidth(3);
        chart.getBehaviors().add(trackball);
        List<List<ChartPointInfo>> labels = new ArrayList<>();
        chart.setOnLabelsGeneratedListener((c, list) -> labels.add(new ArrayList<>(list)));
        // Drawing first lays out the chart, so the category pixels read below match what the
        // trackball uses.
        draw(chart, "trackball-before");

        long down = SystemClock.uptimeMillis();
        // The touch starts 10 px right of B and moves to 10 px left of D. Both points are nearer
        // their own category, so the expected index goes from 1 to 3.
        float b = at(chart, 1, 0).x, d = at(chart, 3, 0).x;
        send(chart, down, MotionEvent.ACTION_DOWN, b + 10, H / 2f);
        // A 1000 ms hold with no up event lets the press become a long press, which shows the
        // trackball.
        idle(1000);
        assertEquals(1, labels.get(labels.size() - 1).get(0).getDataPointIndex());
        send(chart, down, MotionEvent.ACTION_MOVE, d - 10, H / 2f);
        ChartPointInfo info = labels.get(labels.size() - 1).get(0);
        assertEquals(3, info.getDataPointIndex());
        assertEquals("9", info.getLabel());
        Bitmap bitmap = draw(chart, "trackball");
        // The x axis label, just under the plot, all of it.
        float axisY = chart.getPaddingTop() + chart.getSeriesBounds().bottom;
        // Black pixels 12 px and 23 px below the plot's bottom show the axis label box drawn at D
        // in full.
        assertTrue(near(bitmap, d - 5, axisY + 12, Color.BLACK, 1));
        assertTrue(near(bitmap, d - 5, axisY + 23, Color.BLACK, 1));
        assertTrue(near(bitmap, d, H / 2f, Color.GREEN, 1));
        // A blue pixel is expected 15 px right of and 10 px below D's point at value 9.
        assertTrue(near(bitmap, at(chart, 3, 9).x + 15, at(chart, 3, 9).y + 10, Color.BLUE, 3));
        // The gesture ends with an up event.
        send(chart, down, MotionEvent.ACTION_UP, d - 10, H / 2f);
    }

    @Test
    public void pinchZoomsTheModeAxisAboutTheFingersAndDragPans() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        LineSeries series = new LineSeries();
        series.setDataSource(points(0, 3, 1, 7, 2, 5, 3, 9, 4, 4, 5, 6, 6, 2, 7, 8, 8, 5, 9, 7, 10, 3));
        chart.getSeries().add(series);
        ChartZoomPanBehavior zoomPan = new ChartZoomPanBehavior();
        // Mode X lets only the horizontal axis zoom, so the y factor must stay exactly 1.
        zoomPan.setZoomMode(ZoomMode.X);
        chart.getBehaviors().add(zoomPan);
        // A TreeSet keeps each event name once, so repeated delta events count once and the
        // comparison ignores order.
        Set<String> events = new TreeSet<>();
        chart.setOnZoomStartListener((c, e) -> events.add("start"));
        chart.setOnZoomDeltaListener((c, e) -> events.add("delta"));
        chart.setOnZoomEndListener((c, e) -> events.add("end"));
        chart.setOnScrollListener((c, e) -> events.add("scroll"));
        draw(chart, "zoom-before");

        PointF centre = at(chart, 5, 5);
        // The fingers move horizontally from 180 px to 360 px apart about the value (5, 5).
        pinch(chart, centre, 180, 360, false);
        draw(chart, "zoom-pinched");
        ChartAxis x = chart.getPrimaryAxis(), y = chart.getSecondaryAxis();
        // The platform's detector starts scaling at its first step past the slop, 216 px apart,
        // and the value under the fingers stays put.
        assertEquals(216 / 360f, x.getZoomFactor(), 0.01);
        // The middle of the visible window stays at 5, the value under the fingers, within 0.05.
        assertEquals(5, (x.getVisibleRange().getStart() + x.getVisibleRange().getEnd()) / 2, 0.05);
        assertEquals(1, y.getZoomFactor(), 0);
        assertEquals(Set.of("delta", "end", "start"), events);

        double start = x.getVisibleRange().getStart();
        // Dragging 100 px left is expected to show larger x values, moving the window's start more
        // than 1 unit to the right.
        drag(chart, centre, -100, 0);
        draw(chart, "zoom-panned");
        assertTrue(events.contains("scroll"));
        assertTrue(x.getVisibleRange().getStart() > start + 1);
    }

    @Test
    public void cancelledSelectionChangingEventLeavesTheSelectionAsItWas() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        ColumnSeries series = columns(chart);
        series.setDataPointSelectionEnabled(true);
        series.setSelectedDataPointColor(Color.RED);
        List<String> changed = new ArrayList<>();
        chart.setOnSelectionChangedListener((c, e) ->
                changed.add(e.getPreviousSelectedIndex() + ">" + e.getSelectedDataPointIndex()));
        // A one-element array lets the lambda read a flag that the test changes between taps.
        boolean[] cancel = {false};
        chart.setOnSelectionChangingListener((c, e) -> e.setCancel(cancel[0]));
        PointF b = at(chart, 1, 2), c = at(chart, 2, 2);
        tap(chart, b);

        cancel[0] = true;
        idle(500);
        // The changing listener cancels the move from B to C, so B stays red, C stays blue and the
        // selected index stays 1.
        tap(chart, c);
        Bitmap bitmap = draw(chart, "selection-cancelled");
        assertTrue(near(bitmap, b.x, b.y, Color.RED, 2));
        assertTrue(near(bitmap, c.x, c.y, Color.BLUE, 2));
        assertEquals(1, series.getSelectedDataPointIndex());

        cancel[0] = false;
        idle(500);
        tap(chart, c);
        bitmap = draw(chart, "selection-moved");
        assertTrue(near(bitmap, b.x, b.y, Color.BLUE, 2));
        assertTrue(near(bitmap, c.x, c.y, Color.RED, 2));
        // The cancelled change is not reported: only the first selection (-1>1) and the allowed
        // move (1>2) appear.
        assertEquals(List.of("-1>1", "1>2"), changed);
    }

    @Test
    public void tooltipsOfFinancialAndRangeSeriesListHighLowOpenClose() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        HiLoOpenCloseSeries financial = financial(chart);
        financial.setTooltipEnabled(true);
        List<TooltipView> created = new ArrayList<>();
        chart.setOnTooltipCreatedListener((c, view) -> created.add(view));
        draw(chart, "tooltip-financial-before");
        // Long enough to outlast the drawing, which idles 10 s.
        ((ChartTooltipBehavior) chart.getBehaviors().get(0)).setDuration(30);
        // The chart is expected to hold a tooltip behaviour at index 0 after drawing without the
        // test adding one. Value 5 lies between A's low 2 and high 9.
        tap(chart, at(chart, 0, 5));
        // The exact spacing and line breaks of the label are part of what is checked.
        assertEquals("High : 9\n Low : 2 \n Open : 4\n Close : 7", created.get(0).getLabel());
        // Pop is the default animation.
        assertTrue(created.get(0).getAnimation() instanceof ScaleAnimation);
        // Clearing the animation ends the pop, so the tooltip is drawn at full size.
        created.get(0).clearAnimation();
        draw(chart, "tooltip-financial");

        SfChart rangeChart = ChartTesting.chart(new CategoryAxis());
        RangeColumnSeries range = new RangeColumnSeries();
        ObservableArrayList<ChartDataPoint> ranges = new ObservableArrayList<>();
        for (int i = 0; i < 3; i++) {
            // R1 has high 6 and low 2. A tap at value 4 lies between them and must produce those
            // two values in the label.
            ChartDataPoint point = new ChartDataPoint("R" + i);
            point.setHigh(5 + i);
            point.setLow(1 + i);
            ranges.add(point);
        }
        range.setDataSource(ranges);
        rangeChart.getSeries().add(range);
        range.setTooltipEnabled(true);
        rangeChart.setOnTooltipCreatedListener((c, view) -> created.add(view));
        draw(rangeChart, "tooltip-range-before");
        ((ChartTooltipBehavior) rangeChart.getBehaviors().get(0)).setDuration(30);
        tap(rangeChart, at(rangeChart, 1, 4));
        assertEquals("High : 6\n  Low : 2", created.get(1).getLabel());
        created.get(1).clearAnimation();
        draw(rangeChart, "tooltip-range");
    }

    @Test
    public void dragHidesTheTooltipAndATapOutsideThePlotShowsNone() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        ColumnSeries series = columns(chart);
        series.setTooltipEnabled(true);
        List<TooltipView> created = new ArrayList<>(), dismissed = new ArrayList<>();
        chart.setOnTooltipCreatedListener((c, view) -> created.add(view));
        chart.setOnTooltipDismissListener((c, view) -> dismissed.add(view));
        // The tap at value 2 on B creates one tooltip. The upward drag from C must dismiss exactly
        // that view and remove it from the root layout.
        tap(chart, at(chart, 1, 2));
        assertEquals(1, created.size());
        drag(chart, at(chart, 2, 2), 0, -60);
        assertEquals(created, dismissed);
        assertEquals(-1, chart.mRootLayout.indexOfChild(created.get(0)));
        // Pixel (5, 5) lies outside the plot, so the count must stay at one.
        tap(chart, new PointF(5, 5));
        assertEquals(1, created.size());
    }

    @Test
    public void trackballLabelModesLabelAllPointsTheNearestOrAGroup() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        LineSeries low = new LineSeries(), high = new LineSeries();
        // Two lines, with B at 3 on the low series and 7 on the high series.
        low.setDataSource(points("A", 2, "B", 3, "C", 2, "D", 4));
        high.setDataSource(points("A", 8, "B", 7, "C", 6, "D", 8));
        low.setColor(Color.BLUE);
        high.setColor(Color.RED);
        chart.getSeries().add(low);
        chart.getSeries().add(high);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        chart.getBehaviors().add(trackball);
        List<ChartPointInfo> labels = new ArrayList<>();
        chart.setOnLabelsGeneratedListener((c, list) -> { labels.clear(); labels.addAll(list); });
        draw(chart, "trackball-modes-before");
        // Just below the middle of 3 and 7 at B: nearer to the low series.
        PointF touch = at(chart, 1, 4.8);

        // Every display mode is tried. NearestPoint must label only the low series' 3, the others
        // both 3 and 7. Only FloatAllPoints draws a red label next to the high point, 14 px right
        // and 5 px up.
        for (TrackballLabelDisplayMode mode : TrackballLabelDisplayMode.values()) {
            trackball.setLabelDisplayMode(mode);
            // show takes coordinates inside the padding, so the bitmap point is shifted back by
            // the padding.
            trackball.show(touch.x - chart.getPaddingLeft(), touch.y - chart.getPaddingTop());
            Bitmap bitmap = draw(chart, "trackball-" + mode);
            Set<String> texts = new TreeSet<>();
            for (ChartPointInfo info : labels)
                texts.add(info.getLabel());
            assertEquals(mode.toString(), mode == TrackballLabelDisplayMode.NearestPoint ? Set.of("3") : Set.of("3", "7"), texts);
            PointF label = at(chart, 1, 7);
            assertEquals(mode.toString(), mode == TrackballLabelDisplayMode.FloatAllPoints,
                    near(bitmap, label.x + 14, label.y - 5, Color.RED, 2));
            // The trackball is hidden so each mode starts without the previous mode's labels.
            trackball.hide();
        }
    }

    @Test
    public void trackballOnAFinancialSeriesGroupsHighLowOpenCloseInOneBox() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        HiLoOpenCloseSeries financial = financial(chart);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        chart.getBehaviors().add(trackball);
        List<String> labels = new ArrayList<>();
        chart.setOnLabelsGeneratedListener((c, list) -> {
            for (ChartPointInfo info : list)
                labels.add(info.getLabel());
        });
        draw(chart, "trackball-financial-before");
        PointF a = at(chart, 0, 5);
        // Value 5 at A lies within A's 2 to 9 span.
        trackball.show(a.x - chart.getPaddingLeft(), a.y - chart.getPaddingTop());
        // Labels come in the order high, close, open, low.
        assertEquals(List.of("High : 9", "Close : 7", "Open : 4", "Low : 2"), labels);
        // The low lies on the plot's bottom edge; the box is drawn all the same.
        Bitmap bitmap = draw(chart, "trackball-financial");
        // The box is expected in the colour of the first segment, 50 px right of and 10 px above
        // the touch.
        int colour = financial.getChartSegments().get(0).mColor;
        assertTrue(near(bitmap, a.x + 50, a.y - 10, colour, 2));
    }

    /** The series of the labels the trackball shows at a touch in the chart's content. */
    private static List<ChartSeries> trackballAt(SfChart chart, float x, float y) {
        // A fresh trackball is added on each call. The listener clears the list, so only the
        // labels from the last generation are returned.
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        chart.getBehaviors().add(trackball);
        List<ChartSeries> series = new ArrayList<>();
        chart.setOnLabelsGeneratedListener((c, list) -> {
            series.clear();
            for (ChartPointInfo info : list)
                series.add(info.getSeries());
        });
        draw(chart, "trackball-at");
        trackball.show(x - chart.getPaddingLeft(), y - chart.getPaddingTop());
        return series;
    }

    @Test
    public void trackballLabelsThePointsNearestTheTouch() {
        // Lines whose points lie at different x: the nearer x wins.
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        // whole has points at whole x values and half at the .5 values. A touch at x 1.35 is 0.15
        // from 1.5 and 0.35 from 1, so only half is labelled.
        LineSeries whole = new LineSeries(), half = new LineSeries();
        whole.setDataSource(points(0, 2, 1, 3, 2, 2, 3, 4, 4, 3));
        half.setDataSource(points(0.5, 8, 1.5, 9, 2.5, 7, 3.5, 8));
        chart.getSeries().add(whole);
        chart.getSeries().add(half);
        layout(chart);
        assertEquals(List.of(half), trackballAt(chart, at(chart, 1.35, 5).x, H / 2f));

        // Columns side by side: the one under the finger, just inside its left edge.
        chart = ChartTesting.chart(new CategoryAxis());
        ColumnSeries first = new ColumnSeries(), second = new ColumnSeries();
        first.setDataSource(points("A", 4, "B", 6));
        second.setDataSource(points("A", 5, "B", 3));
        chart.getSeries().add(first);
        chart.getSeries().add(second);
        layout(chart);
        // sbsInfo.getStart() is the second series' offset from its category's centre. Four pixels
        // right of its left edge lands inside the second column, at a height of value 1.
        float left = at(chart, 1 + second.sbsInfo.getStart(), 0).x;
        assertEquals(List.of(second), trackballAt(chart, left + 4, at(chart, 1, 1).y));

        // Stacked columns: the segment under the finger, just below the joint.
        chart = ChartTesting.chart(new CategoryAxis());
        StackingColumnSeries bottom = new StackingColumnSeries(), top = new StackingColumnSeries();
        bottom.setDataSource(points("A", 4, "B", 6));
        top.setDataSource(points("A", 5, "B", 3));
        chart.getSeries().add(bottom);
        chart.getSeries().add(top);
        layout(chart);
        // The bottom series reaches 6 at B, so 4 px below the joint, at a larger pixel y, lies
        // inside the bottom segment.
        PointF joint = at(chart, 1, 6);
        assertEquals(List.of(bottom), trackballAt(chart, joint.x, joint.y + 4));

        // A column left of the touch, nearer than the line's point right of it: the column.
        chart = ChartTesting.chart(new NumericalAxis());
        ColumnSeries column = new ColumnSeries();
        LineSeries line = new LineSeries();
        column.setDataSource(points(0, 4, 1, 6, 2, 5, 3, 7));
        line.setDataSource(points(0.5, 8, 1.5, 9, 2.5, 7));
        chart.getSeries().add(column);
        chart.getSeries().add(line);
        layout(chart);
        // At x 1.2 the column at 1 is 0.2 away and the line's point at 1.5 is 0.3 away, so the
        // column's series is labelled.
        assertEquals(List.of(column), trackballAt(chart, at(chart, 1.2, 0).x, at(chart, 1, 3).y));
    }

    @Test
    public void trackballOnATransposedChartDrawsItsLineAcrossTheTouchedCategory() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        LineSeries series = new LineSeries();
        series.setDataSource(points("A", 3, "B", 9, "C", 5));
        series.setTransposed(true);
        chart.getSeries().add(series);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();
        trackball.getLineStyle().setStrokeColor(Color.GREEN);
        trackball.getLineStyle().setStrokeWidth(3);
        chart.getBehaviors().add(trackball);
        draw(chart, "trackball-transposed-before");
        // The category axis runs down the left; the touch at B's 9 lies further right than the plot is tall.
        float row = chart.valueToPoint(chart.getPrimaryAxis(), 1);
        // With the series transposed, the primary axis's pixel (B's row) is a y offset and the
        // value axis's pixel is an x offset.
        trackball.show(chart.valueToPoint(chart.getSecondaryAxis(), 9), row);
        Bitmap bitmap = draw(chart, "trackball-transposed");
        float left = chart.getPaddingLeft() + chart.valueToPoint(chart.getSecondaryAxis(), 4);
        // A green pixel at value 4, left of the touch at 9 and on B's row, shows that the
        // trackball line runs across the row rather than down the touched column.
        assertTrue(near(bitmap, left, chart.getPaddingTop() + row, Color.GREEN, 1));
    }

    /** A chart on numerical axes from 0 to 10 with a zoom and pan behaviour. */
    private static ChartZoomPanBehavior zoomable(SfChart chart, ZoomMode mode) {
        // The x data spans 0 to 10 in steps of 2, so the unzoomed window is 0 to 10 on both axes.
        LineSeries series = new LineSeries();
        series.setDataSource(points(0, 0, 2, 7, 4, 3, 6, 9, 8, 4, 10, 10));
        chart.getSeries().add(series);
        ChartZoomPanBehavior zoomPan = new ChartZoomPanBehavior();
        zoomPan.setZoomMode(mode);
        chart.getBehaviors().add(zoomPan);
        draw(chart, "zoomable");
        return zoomPan;
    }

    private static void doubleTap(SfChart chart, PointF p) {
        // Two taps 100 ms apart form the double tap. The 400 ms idle after it separates it from
        // whatever gesture follows.
        tap(chart, p);
        idle(100);
        tap(chart, p);
        idle(400);
    }

    @Test
    public void doubleTapZoomsAboutTheTapAndASecondDoubleTapResets() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        zoomable(chart, ZoomMode.X);
        List<Float> resets = new ArrayList<>();
        chart.setOnResetZoomListener((c, e) -> resets.add(e.getPreviousZoomFactor()));
        PointF p = at(chart, 2, 5);
        doubleTap(chart, p);
        draw(chart, "zoom-double-tap");
        // 2.5 times, with 2 still a fifth of the way across.
        ChartAxis x = chart.getPrimaryAxis();
        // A 2.5 times zoom leaves a window of 4. With 2 a fifth of the way across, the start is 2
        // − 0.8 = 1.2 and the end 5.2.
        assertRange(x, 1.2, 5.2);
        assertEquals(1, chart.getSecondaryAxis().getZoomFactor(), 0);

        doubleTap(chart, p);
        draw(chart, "zoom-double-tap-reset");
        assertEquals(1, x.getZoomFactor(), 0);
        // The reset reports the previous factor 0.4, which is 1 / 2.5.
        assertEquals(List.of(0.4f), resets);
    }

    @Test
    public void selectionZoomingZoomsToTheDraggedRectangle() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        ChartZoomPanBehavior zoomPan = zoomable(chart, ZoomMode.XY);
        zoomPan.setSelectionZoomingEnabled(true);
        zoomPan.setSelectionRectStrokeColor(Color.RED);
        List<String> events = new ArrayList<>();
        List<RectF> rects = new ArrayList<>();
        chart.setOnSelectionZoomStartListener((c, e) -> { events.add("start"); rects.add(new RectF(e.getZoomRect())); });
        chart.setOnSelectionZoomDeltaListener((c, e) -> { events.add("delta"); rects.add(new RectF(e.getZoomRect())); });
        chart.setOnSelectionZoomEndListener((c, e) -> events.add("end " + e.getZoomRect()));
        // The rectangle runs from (2.5, 7.5) to (6.5, 3.5), which become the expected x and y
        // windows.
        PointF from = at(chart, 2.5, 7.5), to = at(chart, 6.5, 3.5);

        // A tap, then a second press that drags out the rectangle.
        tap(chart, from);
        // The second press follows the tap within 100 ms, so its drag draws a selection rectangle
        // instead of panning.
        idle(100);
        long down = SystemClock.uptimeMillis();
        send(chart, down, MotionEvent.ACTION_DOWN, from.x, from.y);
        for (int i = 1; i <= 5; i++) {
            idle(20);
            send(chart, down, MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * i / 5, from.y + (to.y - from.y) * i / 5);
        }
        Bitmap bitmap = draw(chart, "zoom-selection-rect");
        // The top edge of the rectangle is sampled midway across. Red must exceed green there by
        // more than 60, which shows the red stroke over the white background.
        int edge = bitmap.getPixel((int) (from.x + to.x) / 2, (int) from.y);
        assertTrue(Color.red(edge) - Color.green(edge) > 60);
        send(chart, down, MotionEvent.ACTION_UP, to.x, to.y);
        draw(chart, "zoom-selection");
        assertRange(chart.getPrimaryAxis(), 2.5, 6.5);
        assertRange(chart.getSecondaryAxis(), 3.5, 7.5);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("delta"));
        assertTrue(events.get(events.size() - 1).startsWith("end"));
        // The start rectangle begins where the drag's rectangles begin.
        assertEquals(rects.get(1).left, rects.get(0).left, 0.5f);
        // rects.get(1) is the first delta rectangle. Its top-left corner must match the start
        // rectangle's within half a pixel.
        assertEquals(rects.get(1).top, rects.get(0).top, 0.5f);
    }

    @Test
    public void pinchInYModeZoomsOnlyTheVerticalAxisUnlessTheStartIsCancelled() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        zoomable(chart, ZoomMode.Y);
        // Cancelling the start must leave the vertical factor at exactly 1 after a full pinch.
        chart.setOnZoomStartListener((c, e) -> e.setCancel(true));
        PointF centre = at(chart, 5, 5);
        // Vertical fingers from 120 to 240 px apart about (5, 5), so in Y mode the vertical axis
        // zooms.
        pinch(chart, centre, 120, 240, true);
        draw(chart, "zoom-cancelled");
        assertEquals(1, chart.getSecondaryAxis().getZoomFactor(), 0);

        chart.setOnZoomStartListener(null);
        pinch(chart, centre, 120, 240, true);
        draw(chart, "zoom-y");
        ChartAxis y = chart.getSecondaryAxis();
        assertTrue(y.getZoomFactor() < 0.9);
        // The middle of the y window stays at 5, under the fingers, and x is untouched.
        assertEquals(5, (y.getVisibleRange().getStart() + y.getVisibleRange().getEnd()) / 2, 0.1);
        assertEquals(1, chart.getPrimaryAxis().getZoomFactor(), 0);
    }

    @Test
    public void zoomMethodsKeepTheWindowInsideTheAxis() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        ChartZoomPanBehavior zoomPan = zoomable(chart, ZoomMode.X);
        ChartAxis x = chart.getPrimaryAxis();
        // Each zoomIn is expected to add 0.25 to a zoom level that starts at 1. After two, the
        // window is 10 / 1.5 ≈ 6.67 wide, centred on 5.
        zoomPan.zoomIn();
        zoomPan.zoomIn();
        layout(chart);
        assertRange(x, 5 - 10 / 1.5 / 2, 5 + 10 / 1.5 / 2);
        zoomPan.zoomOut();
        layout(chart);
        assertRange(x, 5 - 10 / 1.25 / 2, 5 + 10 / 1.25 / 2);
        assertEquals(1, chart.getSecondaryAxis().getZoomFactor(), 0);

        // Position 0.5 starts the window at 5. A factor of 0.8 would run to 13, past the axis end
        // of 10, so the expected window stops at 10.
        zoomPan.zoomToFactor(x, 0.8f, 0.5f);
        layout(chart);
        assertRange(x, 5, 10);
        // The bounds are passed high-first, but the expected window is 3 to 7.
        zoomPan.zoomByRange(x, 7, 3);
        layout(chart);
        assertRange(x, 3, 7);
        List<Float> resets = new ArrayList<>();
        chart.setOnResetZoomListener((c, e) -> resets.add(e.getPreviousZoomFactor()));
        zoomPan.reset();
        layout(chart);
        assertRange(x, 0, 10);
        // One reset reports two previous factors. The 0.4 is the x window's 4 units of 10 after
        // zoomByRange.
        assertEquals(List.of(1f, 0.4f), resets);
        // After the reset, zoomIn goes back to level 1.25, a window 8 wide about 5.
        zoomPan.zoomIn();
        layout(chart);
        assertRange(x, 5 - 10 / 1.25 / 2, 5 + 10 / 1.25 / 2);

        SfChart dates = ChartTesting.chart(new DateTimeAxis());
        ObservableArrayList<ChartDataPoint> days = new ObservableArrayList<>();
        // Days 1 to 10 counted from the epoch, in milliseconds; the expected window is the same
        // values as doubles.
        for (int day = 1; day <= 10; day++)
            days.add(new ChartDataPoint(new Date(day * 86400000L), day));
        LineSeries series = new LineSeries();
        series.setDataSource(days);
        dates.getSeries().add(series);
        ChartZoomPanBehavior datesZoom = new ChartZoomPanBehavior();
        dates.getBehaviors().add(datesZoom);
        draw(dates, "zoom-dates-before");
        datesZoom.zoomByRange((DateTimeAxis) dates.getPrimaryAxis(), new Date(3 * 86400000L), new Date(6 * 86400000L));
        draw(dates, "zoom-dates");
        assertRange(dates.getPrimaryAxis(), 3 * 86400000.0, 6 * 86400000.0);
    }

    @Test
    public void zoomInStopsAtTheMaximumZoomLevel() {
        SfChart chart = ChartTesting.chart(new NumericalAxis());
        ChartZoomPanBehavior zoomPan = zoomable(chart, ZoomMode.X);
        // Eight zoomIns would reach level 3, but the level stops at 2: a window 5 wide, from 2.5
        // to 7.5. One zoomOut then gives 1.75.
        zoomPan.setMaximumZoomLevel(2);
        for (int i = 0; i < 8; i++)
            zoomPan.zoomIn();
        layout(chart);
        assertRange(chart.getPrimaryAxis(), 2.5, 7.5);
        zoomPan.zoomOut();
        layout(chart);
        assertRange(chart.getPrimaryAxis(), 5 - 10 / 1.75 / 2, 5 + 10 / 1.75 / 2);
    }

    private static void layout(SfChart chart) {
        ChartTesting.layout(chart, W, H);
    }

    private static void assertRange(ChartAxis axis, double start, double end) {
        // The tolerance is a thousandth of the expected width, so a window of 0 to 10 allows an
        // error of 0.01. This differs from the fixed 1e-6 in the axes tests.
        double tolerance = (end - start) / 1000;
        assertEquals(start, axis.getVisibleRange().getStart(), tolerance);
        assertEquals(end, axis.getVisibleRange().getEnd(), tolerance);
    }

    @Test
    public void nearestPointOnACategoryAxisIsTheTouchedCategoryAndNoneOutsideTheData() {
        SfChart chart = ChartTesting.chart(new CategoryAxis());
        ColumnSeries series = columns(chart);
        ChartAxis x = chart.getPrimaryAxis();
        // Pixel y 100 is arbitrary here. x 1.2 is nearest category 1, B, whose point is (1, 7).
        assertEquals(new PointF(1, 7), series.findNearestChartPoint(new PointF(chart.valueToPoint(x, 1.2), 100)));
        // -0.9 and 5.2 are nearer -1 and 5, where there is no data among the indices 0 to 4, so no
        // point is expected.
        assertEquals(null, series.findNearestChartPoint(new PointF(chart.valueToPoint(x, -0.9), 100)));
        assertEquals(null, series.findNearestChartPoint(new PointF(chart.valueToPoint(x, 5.2), 100)));
    }
}
