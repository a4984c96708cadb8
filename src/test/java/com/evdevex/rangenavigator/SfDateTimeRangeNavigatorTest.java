/*
 * Exercises the date-time range navigator under Robolectric with native graphics. Each test builds
 * a navigator over fixed bounds and a fixed view range, draws it into a 600 by 200 bitmap, and
 * checks either pixels of chosen colours at positions computed by x, or the view range and
 * listener calls that follow synthetic touches. x turns a date into a track position and pixel
 * turns one pixel into milliseconds, so drags and taps given in pixels can be checked as date
 * shifts. The changes list records every range-change callback, so a test can count the callbacks
 * before and after the main looper is advanced. Touch tests draw once before their first touch.
 */
package com.evdevex.rangenavigator;

import static com.evdevex.charts.ChartTesting.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evdevex.charts.ChartDataPoint;
import com.evdevex.charts.ChartTesting;
import com.evdevex.charts.LineSeries;
import com.evdevex.charts.ObservableArrayList;
import com.evdevex.charts.SfChart;
import com.evdevex.rangenavigator.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.ScalePosition;
import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SfDateTimeRangeNavigatorTest {

    /**
     * The navigator's size in every test; x and pixel both assume the width W.
     */
    private static final int W = 600, H = 200;
    /** Middle of the content (and of the thumbs), and the rows of the major and minor labels. */
    private static final float MID = 100, TOP_ROW = 12, BOTTOM_ROW = 190;
    /**
     * Pure colours that the navigator's own defaults are unlikely to use, so finding one in the
     * bitmap points to the element it was given to.
     */
    private static final int BLUE = 0xFF0000FF, RED = 0xFFFF0000, GREEN = 0xFF00C000, MAGENTA = 0xFFFF00FF;

    /**
     * Each pair is the start and end the listener received. JUnit makes a new instance for every
     * test method, so each test starts with an empty list.
     */
    private final List<Date[]> changes = new ArrayList<>();

    private static Date date(int year, int month, int day) {
        // GregorianCalendar months are zero-based, hence month - 1. The result is midnight in the
        // default time zone. The calendar is lenient, so day 32 of month 1 rolls over into month
        // 2.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    /** A navigator over January 2020 (and Feb 1) showing Jan 8 to Jan 20, recording range changes. */
    private SfDateTimeRangeNavigator navigator() {
        return navigator(date(2020, 1, 1), date(2020, 2, 1), date(2020, 1, 8), date(2020, 1, 20));
    }

    private SfDateTimeRangeNavigator navigator(Date min, Date max, Date start, Date end) {
        // Sets the bounds first and the view range after them. The listener appends to the
        // instance's changes list.
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(ChartTesting.activity());
        navigator.setMinimum(min);
        navigator.setMaximum(max);
        navigator.setViewRangeStart(start);
        navigator.setViewRangeEnd(end);
        navigator.setOnRangeChangedListener((s, e) -> changes.add(new Date[]{s, e}));
        return navigator;
    }

    /** Where the navigator draws a date: the track lies between half a thumb width at each side. */
    private static float x(SfDateTimeRangeNavigator navigator, Date date) {
        // The cast applies to the width before the integer halving, so an odd width rounds down; a
        // width of 30 gives 15.
        int left = (int) navigator.getLeftThumbStyle().getWidth() / 2;
        int right = (int) navigator.getRightThumbStyle().getWidth() / 2;
        long min = navigator.getMinimum().getTime();
        // Linear map from [min, max] onto the track. With the default half-widths of 8 and W =
        // 600, the minimum lands at 8, the maximum at 592, and the midpoint at 300.
        return left + (float) (date.getTime() - min) / (navigator.getMaximum().getTime() - min) * (W - left - right);
    }

    /** The date one pixel of the track stands for. */
    private static double pixel(SfDateTimeRangeNavigator navigator) {
        // Assumes the two half-thumbs add up to 16 pixels, leaving a track of 584. For the 31-day
        // default navigator this is 2,678,400,000 / 584 ≈ 4,586,301 ms, about 76 minutes per
        // pixel.
        return (navigator.getMaximum().getTime() - navigator.getMinimum().getTime()) / (W - 16.0);
    }

    private static void touch(SfDateTimeRangeNavigator navigator, int action, float x, float y) {
        // The x coordinate is truncated to a whole pixel while y stays a float. Because of that
        // truncation, drag results are checked to within one pixel's worth of time.
        MotionEvent event = MotionEvent.obtain(0, 0, action, (int) x, y, 0);
        navigator.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A single MOVE event, so the whole displacement dx arrives in one step before the release.
     */
    private static void drag(SfDateTimeRangeNavigator navigator, float x, float y, float dx) {
        touch(navigator, MotionEvent.ACTION_DOWN, x, y);
        touch(navigator, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(navigator, MotionEvent.ACTION_UP, x + dx, y);
    }

    /**
     * Down and up at the same point with no move between them, so the touch stays within tap
     * distance.
     */
    private static void tap(SfDateTimeRangeNavigator navigator, float x, float y) {
        touch(navigator, MotionEvent.ACTION_DOWN, x, y);
        touch(navigator, MotionEvent.ACTION_UP, x, y);
    }

    private static Bitmap draw(SfDateTimeRangeNavigator navigator, String name) {
        return ChartTesting.draw(navigator, name, W, H);
    }

    private static void assertDate(Date expected, Date actual, double tolerance) {
        // The long milliseconds are widened to double so a tolerance in milliseconds can be
        // passed, including the fractional value that pixel returns.
        assertEquals(expected.getTime(), actual.getTime(), tolerance);
    }

    /** How many pixels of row y have the colour. */
    private static int inRow(Bitmap bitmap, int y, int color) {
        int n = 0;
        // Masking with 0xffffff compares only RGB, so the alpha the navigator draws with does not
        // affect the count.
        for (int x = 0; x < bitmap.getWidth(); x++) if ((bitmap.getPixel(x, y) & 0xffffff) == (color & 0xffffff)) n++;
        return n;
    }

    /** Whether a pixel of the colour lies in the rows from y0 to y1 (exclusive). */
    private static boolean inRows(Bitmap bitmap, int y0, int y1, int color) {
        for (int y = y0; y < y1; y++) if (inRow(bitmap, y, color) > 0) return true;
        return false;
    }

    @Test
    public void thumbsMarkTheViewRangeBetweenTheBounds() {
        SfDateTimeRangeNavigator navigator = navigator();
        // A 3-pixel line makes the thumb line wide enough to hit with a tolerance of 1.
        navigator.getLeftThumbStyle().setLineWidth(3);
        navigator.getRightThumbStyle().setLineWidth(3);
        Bitmap bitmap = draw(navigator, "bounds");
        int thumb = navigator.getLeftThumbStyle().getLineColor();
        // The thumb line colour is found at the range start and at the range end, 40 pixels down,
        // but not within 5 pixels of the middle of the range.
        assertTrue(near(bitmap, x(navigator, date(2020, 1, 8)), 40, thumb, 1));
        assertTrue(near(bitmap, x(navigator, date(2020, 1, 20)), 40, thumb, 1));
        assertFalse(near(bitmap, x(navigator, date(2020, 1, 14)), 40, thumb, 5));
        assertDate(date(2020, 1, 8), navigator.getViewRangeStart(), 0);
        assertDate(date(2020, 1, 20), navigator.getViewRangeEnd(), 0);
    }

    @Test
    public void intervalsChooseTheUnitsOfTheScales() {
        List<String> major = new ArrayList<>(), minor = new ArrayList<>();
        // One year of bounds, with a view range of three months inside it.
        SfDateTimeRangeNavigator navigator = navigator(date(2020, 1, 1), date(2021, 1, 1), date(2020, 3, 1), date(2020, 6, 1));
        // Each listener clears its list first, so after every draw the list holds only the labels
        // of that draw.
        navigator.setOnMajorScaleLabelsCreateListener(labels -> { major.clear(); for (RangeNavigatorLabel l : labels) major.add(l.getText()); });
        navigator.setOnMinorScaleLabelsCreateListener(labels -> { minor.clear(); for (RangeNavigatorLabel l : labels) minor.add(l.getText()); });
        draw(navigator, "intervals-all");
        // Months fit their cells, weeks do not; the major scale shows the next coarser unit.
        assertEquals(List.of("Q1 2020", "Q2 2020", "Q3 2020", "Q4 2020"), major);
        assertEquals(12, minor.size());
        assertEquals("Jan", minor.get(0));
        // Restricting the intervals to year and month turns the major scale into a single year
        // label.
        navigator.setIntervals(EnumSet.of(DateTimeIntervalType.YEAR, DateTimeIntervalType.MONTH));
        draw(navigator, "intervals-year-month");
        assertEquals(List.of("2020"), major);
        assertEquals(12, minor.size());
        // With only months allowed, the months move up to the major row and the minor listener
        // receives no labels.
        navigator.setIntervals(EnumSet.of(DateTimeIntervalType.MONTH));
        navigator.getLeftThumbStyle().setLineWidth(3);
        Bitmap bitmap = draw(navigator, "intervals-month");
        assertEquals(12, major.size());
        assertTrue(minor.isEmpty());
        // With one interval there is no minor row: the thumb line runs to the bottom.
        assertTrue(near(bitmap, x(navigator, date(2020, 3, 1)), BOTTOM_ROW, navigator.getLeftThumbStyle().getLineColor(), 1));
    }

    @Test
    public void scaleStylesDrawLabelsTicksAndGridLines() {
        // Over Jan 15 to Mar 15 the major scale shows months and the minor one weeks (from Sundays).
        SfDateTimeRangeNavigator navigator = navigator(date(2020, 1, 15), date(2020, 3, 15), date(2020, 1, 15), date(2020, 3, 15));
        // Each scale gets its own grid and tick colours, so every kind of line can be told apart
        // in the bitmap.
        ScaleStyle major = navigator.getMajorScaleStyle(), minor = navigator.getMinorScaleStyle();
        major.getGridLinePaint().setColor(BLUE);
        minor.getGridLinePaint().setColor(GREEN);
        major.getTickLinePaint().setColor(RED);
        minor.getTickLinePaint().setColor(MAGENTA);
        for (ScaleStyle style : new ScaleStyle[]{major, minor}) {
            // Width 3 so each line is hit at a tolerance of 1 pixel.
            style.getGridLinePaint().setStrokeWidth(3);
            style.getTickLinePaint().setStrokeWidth(3);
        }
        major.setTextColor(0xFF804000);
        minor.setTextColor(0xFF008080);
        major.setTextSize(20);
        minor.setTextSize(20);
        Bitmap bitmap = draw(navigator, "scales");
        // february is the first major grid line, at a month boundary; week is the first minor grid
        // line, at the first Sunday after the minimum.
        float february = x(navigator, date(2020, 2, 1)), week = x(navigator, date(2020, 1, 19));
        // Grid lines cross the content at MID - 30, major ticks lie near the top edge at row 5 and
        // minor ticks near the bottom at H - 3; the labels at size 20 fall in the top and bottom
        // 28 rows.
        assertTrue(near(bitmap, february, MID - 30, BLUE, 1));
        assertTrue(near(bitmap, february, 5, RED, 1));
        assertTrue(near(bitmap, week, MID - 30, GREEN, 1));
        assertTrue(near(bitmap, week, H - 3, MAGENTA, 1));
        assertTrue(inRows(bitmap, 0, 28, 0xFF804000));
        assertTrue(inRows(bitmap, H - 28, H, 0xFF008080));
        minor.setShowGridLines(false);
        bitmap = draw(navigator, "scales-no-minor-grid");
        // Hiding the minor grid removes only the green lines; the blue major grid at february
        // remains.
        assertFalse(near(bitmap, week, MID - 30, GREEN, 1));
        assertTrue(near(bitmap, february, MID - 30, BLUE, 1));
    }

    @Test
    public void labelListenersGetTheLabelsAndMayRenameThem() {
        List<RangeNavigatorLabel> major = new ArrayList<>();
        SfDateTimeRangeNavigator navigator = navigator();
        // The major labels are collected as objects, so both the text and the grid-line position
        // can be checked.
        navigator.setOnMajorScaleLabelsCreateListener(major::addAll);
        // Blanking every minor label text must leave no minor text colour in the bottom rows.
        navigator.setOnMinorScaleLabelsCreateListener(labels -> { for (RangeNavigatorLabel l : labels) l.setText(""); });
        navigator.getMinorScaleStyle().setTextColor(0xFF008080);
        navigator.getMinorScaleStyle().setTextSize(20);
        Bitmap bitmap = draw(navigator, "label-listeners");
        assertEquals("January 2020", major.get(0).getText());
        // The first major label's grid-line position is 0.
        assertEquals(0, major.get(0).getGridLinePosition(), 0);
        assertFalse(inRows(bitmap, H - 28, H, 0xFF008080));
    }

    @Test
    public void draggingAThumbMovesThatEndOfTheRange() {
        SfDateTimeRangeNavigator navigator = navigator();
        draw(navigator, "drag-thumb-before");
        // Presses at each thumb's centre; moves the start 38 pixels right and then the end 19
        // pixels left.
        drag(navigator, x(navigator, date(2020, 1, 8)), MID, 38);
        drag(navigator, x(navigator, date(2020, 1, 20)), MID, -19);
        draw(navigator, "drag-thumb");
        // 38 pixels at about 4,586,301 ms each is about 174,279,000 ms, roughly 48 hours. The
        // tolerance is one pixel of time because of the truncated touch x.
        assertDate(new Date(date(2020, 1, 8).getTime() + (long) (38 * pixel(navigator))), navigator.getViewRangeStart(), pixel(navigator));
        assertDate(new Date(date(2020, 1, 20).getTime() - (long) (19 * pixel(navigator))), navigator.getViewRangeEnd(), pixel(navigator));
    }

    @Test
    public void draggingTheBandMovesTheWholeRange() {
        SfDateTimeRangeNavigator navigator = navigator();
        draw(navigator, "drag-band-before");
        // A press inside the band, away from both thumbs, moves the band by 100 pixels, about 5.3
        // days.
        drag(navigator, x(navigator, date(2020, 1, 14)), MID, 100);
        draw(navigator, "drag-band");
        assertDate(new Date(date(2020, 1, 8).getTime() + (long) (100 * pixel(navigator))), navigator.getViewRangeStart(), pixel(navigator));
        // The band keeps its 12-day length (1,036,800,000 ms). The allowance is two pixels because
        // each end is rounded separately.
        assertEquals(12 * 86400000L, navigator.getViewRangeEnd().getTime() - navigator.getViewRangeStart().getTime(), 2 * pixel(navigator));
    }

    @Test
    public void tappingALabelCellSelectsIt() {
        SfDateTimeRangeNavigator navigator = navigator();
        draw(navigator, "tap-before");
        // The tap lands 9 pixels, about 11.5 hours, past the start of a day cell in the bottom
        // row, inside that cell and away from its grid line. The expected result is the one-day
        // cell.
        tap(navigator, x(navigator, date(2020, 1, 25)) + 9, BOTTOM_ROW);
        assertDate(date(2020, 1, 25), navigator.getViewRangeStart(), 1);
        assertDate(date(2020, 1, 26), navigator.getViewRangeEnd(), 1);
        // With deferred update (the default) the listener hears of it after the delay.
        assertTrue(changes.isEmpty());
        // Advances the paused main looper by 600 ms, enough for the deferred notification to run,
        // as the next assertion requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, changes.size());
        assertDate(navigator.getViewRangeStart(), changes.get(0)[0], 0);
        assertDate(navigator.getViewRangeEnd(), changes.get(0)[1], 0);
        draw(navigator, "tap-day");
    }

    @Test
    public void thumbStylesSetColoursAndSize() {
        SfDateTimeRangeNavigator navigator = navigator();
        // The left thumb gets its colours and widths; the right thumb gets a size and a background
        // colour.
        ThumbStyle left = navigator.getLeftThumbStyle(), right = navigator.getRightThumbStyle();
        left.setBackgroundColor(RED);
        left.setLineColor(BLUE);
        left.setLineWidth(3);
        left.setStrokeColor(GREEN);
        left.setStrokeWidth(2);
        right.setWidth(30);
        right.setHeight(60);
        right.setBackgroundColor(MAGENTA);
        Bitmap bitmap = draw(navigator, "thumb-styles");
        float start = x(navigator, date(2020, 1, 8)), end = x(navigator, date(2020, 1, 20));
        assertTrue(near(bitmap, start, MID, RED, 1));
        assertTrue(near(bitmap, start, MID - 40, BLUE, 1));
        // 8 pixels left of the line is the edge of a thumb with the default half-width, where the
        // green stroke is drawn.
        assertTrue(near(bitmap, start - 8, MID, GREEN, 1));
        // The right thumb is now 30 wide and 60 high, centred on its line and on MID. So end + 11
        // lies inside its half-width of 15, MID + 25 lies inside its half-height of 30, and MID +
        // 40 lies outside it.
        assertTrue(near(bitmap, end + 11, MID + 25, MAGENTA, 0));
        assertFalse(near(bitmap, end + 11, MID + 40, MAGENTA, 2));
    }

    @Test
    public void onDemandTooltipsShowWhileAThumbIsHeld() {
        SfDateTimeRangeNavigator navigator = navigator();
        navigator.getLeftTooltipStyle().setBackgroundColor(MAGENTA);
        navigator.getRightTooltipStyle().setBackgroundColor(GREEN);
        draw(navigator, "tooltip-on-demand-before");
        // Only a DOWN event, so the thumb is still held when the next draw runs.
        touch(navigator, MotionEvent.ACTION_DOWN, x(navigator, date(2020, 1, 8)), MID);
        Bitmap held = draw(navigator, "tooltip-on-demand-held");
        // While the thumb is held, both tooltips appear near row 35: the left one to the left of
        // its thumb and the right one to the right of its thumb.
        assertTrue(near(held, x(navigator, date(2020, 1, 8)) - 30, 35, MAGENTA, 2));
        assertTrue(near(held, x(navigator, date(2020, 1, 20)) + 30, 35, GREEN, 2));
        touch(navigator, MotionEvent.ACTION_UP, x(navigator, date(2020, 1, 8)), MID);
        Bitmap released = draw(navigator, "tooltip-on-demand-released");
        // After the release the on-demand tooltips disappear.
        assertFalse(inRows(released, 0, H, MAGENTA));
    }

    @Test
    public void alwaysShownTooltipsUseTheFormatUntilDisabled() {
        SfDateTimeRangeNavigator navigator = navigator();
        navigator.setTooltipDisplayMode(TooltipDisplayMode.ALWAYS);
        navigator.getLeftTooltipStyle().setBackgroundColor(MAGENTA);
        Bitmap bitmap = draw(navigator, "tooltip-always");
        // Row 28 crosses the left tooltip, so its count of magenta pixels measures the tooltip's
        // width.
        int width = inRow(bitmap, 28, MAGENTA);
        navigator.setTooltipFormat("yyyy/MM/dd HH:mm");
        int wider = inRow(draw(navigator, "tooltip-always-format"), 28, MAGENTA);
        // The longer date-and-time format must widen the tooltip by more than 20 pixels.
        assertTrue(width > 40 && wider > width + 20);
        navigator.setTooltipEnabled(false);
        assertFalse(inRows(draw(navigator, "tooltip-disabled"), 0, H, MAGENTA));
    }

    @Test
    public void deferredRangeChangeIsRaisedOnceAfterTheDelay() {
        SfDateTimeRangeNavigator navigator = navigator();
        draw(navigator, "deferred");
        float start = x(navigator, date(2020, 1, 8));
        // Two moves in a row: the deferred notification must report only the final position, and
        // only once.
        touch(navigator, MotionEvent.ACTION_DOWN, start, MID);
        touch(navigator, MotionEvent.ACTION_MOVE, start + 20, MID);
        touch(navigator, MotionEvent.ACTION_MOVE, start + 38, MID);
        touch(navigator, MotionEvent.ACTION_UP, start + 38, MID);
        // Nothing is raised while the touch is in progress, nor right after the release.
        assertTrue(changes.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, changes.size());
        assertDate(navigator.getViewRangeStart(), changes.get(0)[0], 0);
        assertDate(new Date(date(2020, 1, 8).getTime() + (long) (38 * pixel(navigator))), changes.get(0)[0], pixel(navigator));
        // The end was never touched, so it is reported unchanged, exactly.
        assertDate(date(2020, 1, 20), changes.get(0)[1], 0);
    }

    @Test
    public void rangeChangeIsRaisedAtOnceWithoutDeferredUpdate() {
        SfDateTimeRangeNavigator navigator = navigator();
        // Turning deferral off makes each move raise the change at once.
        navigator.setDeferredUpdateEnabled(false);
        draw(navigator, "not-deferred");
        float end = x(navigator, date(2020, 1, 20));
        touch(navigator, MotionEvent.ACTION_DOWN, end, MID);
        touch(navigator, MotionEvent.ACTION_MOVE, end + 38, MID);
        // Raised on the first MOVE, before any UP event and without advancing the looper.
        assertEquals(1, changes.size());
        assertDate(date(2020, 1, 8), changes.get(0)[0], 0);
        assertDate(new Date(date(2020, 1, 20).getTime() + (long) (38 * pixel(navigator))), changes.get(0)[1], pixel(navigator));
    }

    @Test
    public void overlayColourShadesTheContentOutsideTheRange() {
        SfDateTimeRangeNavigator navigator = navigator();
        navigator.setOverlayColor(0xFF808080);
        Bitmap bitmap = draw(navigator, "overlay");
        // The overlay covers the content left and right of the range but not its middle. Row
        // BOTTOM_ROW, in the scale, stays unshaded.
        assertTrue(near(bitmap, x(navigator, date(2020, 1, 4)), MID - 30, 0xFF808080, 0));
        assertTrue(near(bitmap, x(navigator, date(2020, 1, 26)), MID - 30, 0xFF808080, 0));
        assertFalse(near(bitmap, x(navigator, date(2020, 1, 14)), MID - 30, 0xFF808080, 2));
        assertFalse(near(bitmap, x(navigator, date(2020, 1, 4)), BOTTOM_ROW, 0xFF808080, 2));
    }

    @Test
    public void contentChartDrawsItsSeriesBetweenTheScales() {
        SfDateTimeRangeNavigator navigator = navigator();
        SfChart chart = (SfChart) navigator.getContent();
        ObservableArrayList<ChartDataPoint> points = new ObservableArrayList<>();
        // 32 points, the last of which rolls over into the first day of the next month, so they
        // span the bounds. Day 9 gives 9 % 7 = 2 and a value of 16.
        for (int day = 1; day <= 32; day++) points.add(new ChartDataPoint(date(2020, 1, day), 10 + day % 7 * 3));
        LineSeries series = new LineSeries();
        series.setDataSource(points);
        series.setColor(RED);
        series.setStrokeWidth(3);
        chart.getSeries().add(series);
        Bitmap bitmap = draw(navigator, "content-chart");
        float left = 0, top = 0;
        // Adds up each ancestor's offset so that chart coordinates become navigator, and therefore
        // bitmap, coordinates.
        for (View view = chart; view != navigator; view = (View) view.getParent()) {
            left += view.getLeft();
            top += view.getTop();
        }
        for (int day : new int[]{9, 13, 17}) {
            PointF point = ChartTesting.at(chart, date(2020, 1, day).getTime(), 10 + day % 7 * 3);
            // The chart's x axis must line up with the navigator's track within one pixel.
            assertEquals(x(navigator, date(2020, 1, day)), left + point.x, 1);
            assertTrue(near(bitmap, left + point.x, top + point.y, RED, 2));
        }
        // Nothing red may appear above the chart or below it: the series stays between the scales.
        assertFalse(inRows(bitmap, 0, (int) top, RED));
        assertFalse(inRows(bitmap, (int) top + chart.getHeight(), H, RED));

        View view = new View(ChartTesting.activity());
        view.setBackgroundColor(GREEN);
        // Replacing the content detaches the previous chart.
        navigator.setContent(view);
        bitmap = draw(navigator, "content-view");
        assertNull(chart.getParent());
        // A point halfway between two adjacent day positions.
        float middle = (x(navigator, date(2020, 1, 14)) + x(navigator, date(2020, 1, 15))) / 2;
        assertTrue(near(bitmap, middle, MID, GREEN, 0));
        assertFalse(inRows(bitmap, 0, (int) top, GREEN));
        navigator.getMajorScaleStyle().setPosition(ScalePosition.INSIDE);
        // With the major scale inside, the content reaches up to row 3.
        assertTrue(near(draw(navigator, "content-view-inside"), middle, 3, GREEN, 0));
    }

    @Test
    public void viewRangeIsOrderedAndClampedToTheBounds() {
        // Bounds are given in reverse order and the view range lies outside them on both sides.
        SfDateTimeRangeNavigator navigator = navigator(date(2020, 2, 1), date(2020, 1, 1), date(2020, 3, 1), date(2019, 12, 1));
        navigator.getLeftThumbStyle().setBackgroundColor(RED);
        // The thumb at the start of the track is drawn whole.
        assertTrue(near(draw(navigator, "clamped"), 3, MID, RED, 1));
        assertDate(date(2020, 1, 1), navigator.getMinimum(), 0);
        assertDate(date(2020, 2, 1), navigator.getMaximum(), 0);
        assertDate(date(2020, 1, 1), navigator.getViewRangeStart(), 0);
        assertDate(date(2020, 2, 1), navigator.getViewRangeEnd(), 0);
        // A navigator with no settings; its span is checked as one day with an hour's tolerance.
        SfDateTimeRangeNavigator defaults = new SfDateTimeRangeNavigator(ChartTesting.activity());
        draw(defaults, "defaults");
        assertEquals(86400000L, defaults.getMaximum().getTime() - defaults.getMinimum().getTime(), 3600000);
        assertDate(defaults.getMinimum(), defaults.getViewRangeStart(), 0);
        assertDate(defaults.getMaximum(), defaults.getViewRangeEnd(), 0);
    }

    @Test
    public void tapSnapsToTheMajorOrMinorCellUnderIt() {
        // Jan 15 to Mar 15: major cells are months, minor cells weeks.
        SfDateTimeRangeNavigator navigator = navigator(date(2020, 1, 15), date(2020, 3, 15), date(2020, 1, 20), date(2020, 1, 30));
        // Without deferral, each tap's change is recorded at once, which the count of 3 relies on.
        navigator.setDeferredUpdateEnabled(false);
        draw(navigator, "tap-rules");
        // A tap in the top row, within the second month, selects that whole month cell.
        tap(navigator, x(navigator, date(2020, 2, 10)), TOP_ROW);
        assertDate(date(2020, 2, 1), navigator.getViewRangeStart(), 1);
        assertDate(date(2020, 3, 1), navigator.getViewRangeEnd(), 1);
        // The last cell ends at the maximum.
        tap(navigator, x(navigator, date(2020, 3, 10)), TOP_ROW);
        assertDate(date(2020, 3, 1), navigator.getViewRangeStart(), 1);
        assertDate(date(2020, 3, 15), navigator.getViewRangeEnd(), 1);
        // A minor cell, tapped in the content (minor grid lines are shown).
        tap(navigator, x(navigator, date(2020, 1, 22)), MID - 30);
        assertDate(date(2020, 1, 19), navigator.getViewRangeStart(), 1);
        assertDate(date(2020, 1, 26), navigator.getViewRangeEnd(), 1);
        // One change for each tap that selected a cell.
        assertEquals(3, changes.size());
        // A press on a thumb, or a touch that moves further than a tap, selects no cell.
        tap(navigator, x(navigator, date(2020, 1, 19)), MID);
        touch(navigator, MotionEvent.ACTION_DOWN, x(navigator, date(2020, 2, 10)), TOP_ROW);
        // Down and up 20 pixels apart with no MOVE event between them.
        touch(navigator, MotionEvent.ACTION_UP, x(navigator, date(2020, 2, 10)) + 20, TOP_ROW);
        assertDate(date(2020, 1, 19), navigator.getViewRangeStart(), 1);
        assertDate(date(2020, 1, 26), navigator.getViewRangeEnd(), 1);
    }

    @Test
    public void thumbsStopAtTheTrackEndsAndAtEachOther() {
        SfDateTimeRangeNavigator navigator = navigator();
        draw(navigator, "drag-limits");
        // Each drag is longer than the room on its side of the range, so it runs into a track end
        // or the other thumb.
        drag(navigator, x(navigator, date(2020, 1, 8)), MID, -300);
        drag(navigator, x(navigator, date(2020, 1, 8)), MID, 300);
        drag(navigator, x(navigator, date(2020, 1, 20)), MID, 300);
        drag(navigator, x(navigator, date(2020, 1, 14)), MID, -200);
        // The range must end where it began, to within one pixel of time.
        assertDate(date(2020, 1, 8), navigator.getViewRangeStart(), pixel(navigator));
        assertDate(date(2020, 1, 20), navigator.getViewRangeEnd(), pixel(navigator));
    }

    @Test
    public void releasingAThumbBesideTheOtherLeavesBothInPlace() {
        SfDateTimeRangeNavigator navigator = navigator();
        navigator.getLeftTooltipStyle().setBackgroundColor(MAGENTA);
        draw(navigator, "release-beside");
        // The 12-day range spans about 226 pixels, so moving the end left by 220 leaves it about 6
        // pixels to the right of the start thumb.
        float end = x(navigator, date(2020, 1, 20));
        touch(navigator, MotionEvent.ACTION_DOWN, end, MID);
        touch(navigator, MotionEvent.ACTION_MOVE, end - 215, MID);
        touch(navigator, MotionEvent.ACTION_MOVE, end - 220, MID);
        touch(navigator, MotionEvent.ACTION_UP, end - 220, MID);
        // The start must not move when the end is released beside it.
        assertDate(date(2020, 1, 8), navigator.getViewRangeStart(), pixel(navigator));
        // After the release no tooltip is drawn, so the left tooltip's magenta appears nowhere in
        // the bitmap.
        assertFalse(inRows(draw(navigator, "released-beside"), 0, H, MAGENTA));
    }
}
