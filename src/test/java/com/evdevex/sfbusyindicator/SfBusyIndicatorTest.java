/*
 * Robolectric tests that build an SfBusyIndicator on a real Activity, lay it out at 300 by 300 and
 * draw it into bitmaps. The tests then check the result through the child view classes and by
 * counting pixels of exact colours. The helpers chain together: draw calls layout, and
 * drawChildren calls draw before painting each child again. Setters such as the text colour and
 * view box size are called before the animation type or before drawing. The last test adds the
 * indicator to the Activity's content view so that detaching and attaching really happen.
 */
package com.evdevex.sfbusyindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.sfbusyindicator.enums.AnimationTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which count and rows
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SfBusyIndicatorTest {

    /**
     * A fresh indicator is built before every test and is not in a window unless a test adds it.
     */
    private SfBusyIndicator indicator;

    @Before
    public void setUp() {
        // setup() takes the Activity through creation to the resumed state, so its context can
        // back the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        indicator = new SfBusyIndicator(activity);
    }

    /**
     * EXACTLY specs fix the size at 300 by 300 whatever the indicator asks for, which matches the
     * bitmaps the draw helpers create.
     */
    private void layout() {
        indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 300, 300);
    }

    private Bitmap draw() {
        layout();
        // The box animation adds its boxes when it first gets a size; a window would lay them out
        // in a second pass.
        if (indicator.boxAnimation != null && indicator.boxAnimation.getParent() == indicator) {
            // Without forceLayout, the second measure and layout pass would be skipped because the
            // specs and bounds are unchanged, and the added boxes would keep no size.
            indicator.forceLayout();
            indicator.boxAnimation.forceLayout();
            layout();
        }
        // ARGB_8888 keeps colours exact, so getPixel can equal a constant such as Color.BLUE.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws each child as it is, without its animation's transformation (a fade-in starts unseen). */
    private Bitmap drawChildren() {
        // Only the layout side effects matter here, so the returned bitmap is thrown away.
        draw();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // View.draw does not shift by the child's left and top, so every child paints from the
        // canvas origin and may overlap; only colour presence is tested.
        for (int i = 0; i < indicator.getChildCount(); i++)
            indicator.getChildAt(i).draw(canvas);
        return bitmap;
    }

    /**
     * Counts exact matches only, so antialiased edge pixels blended with other colours are left
     * out; the tests only compare the total with zero.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    /** Rows from the first to the last that hold a pixel of the colour, or 0. */
    private static int rows(Bitmap bitmap, int color) {
        // -1 means no row has been found yet. The break counts each row once: hits in rows 10 and
        // 24 give 24 - 10 + 1 = 15.
        int first = -1, last = -1;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color) {
                    if (first < 0) first = y;
                    last = y;
                    break;
                }
        return first < 0 ? 0 : last - first + 1;
    }

    /**
     * Classes are listed in child order, so the assertions check order as well as type.
     */
    private List<Class<?>> children() {
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < indicator.getChildCount(); i++)
            classes.add(indicator.getChildAt(i).getClass());
        return classes;
    }

    @Test
    public void eachTypeShowsItsViewsWhileBusyAndTheIdleViewWhenNot() {
        // Each list is in the order the indicator is expected to add those children.
        Map<AnimationTypes, List<Class<?>>> expected = new EnumMap<>(AnimationTypes.class);
        expected.put(AnimationTypes.Ball, Arrays.asList(BallAnimationLeft.class, BallAnimationRight.class));
        expected.put(AnimationTypes.Print, Arrays.asList(PrinterPaper.class, PrinterAnimation.class, Printer.class));
        expected.put(AnimationTypes.ECG, Arrays.asList(EcgLine.class, EcgAnimation.class, EcgCircle.class));
        expected.put(AnimationTypes.SlicedCircle, Arrays.asList(SlicedCircle.class));
        expected.put(AnimationTypes.GearBox, Arrays.asList(GearBox.class));
        expected.put(AnimationTypes.Battery, Arrays.asList(Battery.class, BatteryAnimate1.class, BatteryAnimate2.class,
                BatteryAnimate3.class, BatteryAnimate4.class));
        expected.put(AnimationTypes.Globe, Arrays.asList(GlobeAnimationBottom.class, GlobeAnimationLeft.class,
                GlobeAnimationRight.class, GlobeAnimationTop.class, Globe.class));
        expected.put(AnimationTypes.SingleCircle, Arrays.asList(SingleCircleAnimation.class));
        expected.put(AnimationTypes.Rectangle, Arrays.asList(HorizontalBox1.class, HorizontalBox2.class,
                HorizontalBox3.class, HorizontalBox4.class, HorizontalBox5.class, HorizontalBox6.class, HorizontalBox7.class));
        expected.put(AnimationTypes.DoubleCircle, Arrays.asList(SingleCircleAnimation.class, DoubleCircleAnimation.class));
        expected.put(AnimationTypes.HorizontalPulsingBox, Arrays.asList(HorizontalPulsingLeft.class,
                HorizontalPulsingRight.class, HorizontalPulsingBox.class));
        expected.put(AnimationTypes.MovieTimer, Arrays.asList(MovieTimerOuterCircle.class, MovieTimerInnerCircle.class));
        expected.put(AnimationTypes.RollingBall, Arrays.asList(RollingBallCircle.class, RollingBallAnimation.class));
        expected.put(AnimationTypes.ZoomingTarget, Arrays.asList(ZoomingTarget1.class, ZoomingTarget2.class,
                ZoomingTarget3.class, ZoomingTarget4.class, ZoomingTarget5.class, ZoomingTargetEnd.class));
        expected.put(AnimationTypes.Box, Arrays.asList(BoxAnimation.class));
        // Fails if an AnimationTypes constant has no entry, rather than leaving expected.get to
        // return null inside the loop.
        assertEquals(AnimationTypes.values().length, expected.size());

        indicator.setTextColor(Color.BLUE);
        indicator.setViewBoxWidth(80);
        indicator.setViewBoxHeight(80);
        for (AnimationTypes type : AnimationTypes.values()) {
            indicator.setAnimationType(type);
            List<Class<?>> views = new ArrayList<>(expected.get(type));
            // The Header is expected last, after each type's own views.
            views.add(Header.class);
            assertEquals(type.name(), views, children());
            // A type whose animation starts transparent still counts here, because drawChildren
            // ignores that transformation.
            assertTrue(type.name() + " draws in the text colour", count(drawChildren(), Color.BLUE) > 0);
        }

        indicator.setIsBusy(false);
        // When not busy, IsBusyClass is the only child, and a full draw contains no pixel of the
        // text colour.
        assertEquals(Arrays.asList(IsBusyClass.class), children());
        assertEquals(0, count(draw(), Color.BLUE));
        indicator.setIsBusy(true);
        // Turning busy back on puts the Header back as the last child.
        assertEquals(Header.class, children().get(children().size() - 1));
    }

    @Test
    public void titleIsDrawnInItsColourSizeAndTypeface() {
        indicator.setAnimationType(AnimationTypes.SingleCircle);
        indicator.setTitle("Loading");
        indicator.setTextColor(Color.RED);
        indicator.setTextSize(10);
        // The title's height in rows is the measure, since larger text covers more rows of red.
        int small = rows(draw(), Color.RED);
        indicator.setTextSize(30);
        indicator.setFontface(Typeface.DEFAULT_BOLD);
        indicator.setTitle("Loading");
        Bitmap bitmap = draw();
        int large = rows(bitmap, Color.RED);
        assertTrue("title drawn: " + small, small > 0);
        assertTrue("larger text is taller: " + small + " < " + large, large > small);
        assertEquals(Typeface.DEFAULT_BOLD, indicator.getFontface());
    }

    @Test
    public void secondaryColourIsDrawnByTheMovieTimer() {
        // The secondary colour is set before the MovieTimer type is chosen.
        indicator.setSecondaryColor(Color.GREEN);
        indicator.setAnimationType(AnimationTypes.MovieTimer);
        assertTrue(count(draw(), Color.GREEN) > 0);
    }

    @Test
    public void viewBoxSizeScalesTheDrawing() {
        indicator.setAnimationType(AnimationTypes.SingleCircle);
        indicator.setTextColor(Color.BLUE);
        indicator.setViewBoxWidth(40);
        indicator.setViewBoxHeight(40);
        int small = rows(draw(), Color.BLUE);
        indicator.setViewBoxWidth(100);
        indicator.setViewBoxHeight(100);
        indicator.RefreshBusy();
        int large = rows(draw(), Color.BLUE);
        // The getters return pixels: the set value times density, truncated; at density 2, 100
        // becomes 200.
        float density = indicator.getResources().getDisplayMetrics().density;
        assertEquals((int) (100 * density), indicator.getViewBoxWidth());
        assertEquals((int) (100 * density), indicator.getViewBoxHeight());
        assertTrue(small + " < " + large, large > small);
    }

    @Test
    public void durationIsClampedAndReachesTheAnimation() {
        indicator.setAnimationType(AnimationTypes.Ball);
        // Values below 1000 are raised to 1000 and values above 25000 lowered to 25000, as the
        // next assertions show; 4000 is kept.
        indicator.setDuration(500);
        assertEquals(1000, indicator.getDuration());
        indicator.setDuration(30000);
        assertEquals(25000, indicator.getDuration());
        indicator.setDuration(4000);
        assertEquals(4000, indicator.getDuration());
        // Child 0 is BallAnimationLeft in the expected Ball list, and its Animation carries the
        // set duration.
        assertEquals(4000, indicator.getChildAt(0).getAnimation().getDuration());
    }

    @Test
    public void disablingAnimationStretchesItAndEnablingRestoresTheDuration() {
        indicator.setAnimationType(AnimationTypes.Ball);
        indicator.setDuration(3000);
        indicator.setEnableAnimation(false);
        // Disabling makes the animation last Integer.MAX_VALUE milliseconds, while getDuration
        // still gives 3000 after enabling again.
        assertEquals(Integer.MAX_VALUE, indicator.getChildAt(0).getAnimation().getDuration());
        indicator.setEnableAnimation(true);
        assertEquals(3000, indicator.getDuration());
        assertEquals(3000, indicator.getChildAt(0).getAnimation().getDuration());
        // Disabling twice must not store the stretched value as the duration, or enabling would
        // not bring back 3000.
        indicator.setEnableAnimation(false);
        indicator.setEnableAnimation(false);
        indicator.setEnableAnimation(true);
        assertEquals(3000, indicator.getChildAt(0).getAnimation().getDuration());
    }

    @Test
    public void movieTimerStopsWhileDetachedAndGoesOnWhenAttachedAgain() {
        Activity activity = (Activity) indicator.getContext();
        // Adding the indicator to the content view attaches it to a window, so removing it later
        // detaches it.
        activity.setContentView(indicator);
        indicator.setAnimationType(AnimationTypes.MovieTimer);
        MovieTimerInnerCircle inner = indicator.movieTimerInnerCircle;
        MovieTimerOuterCircle outer = indicator.movieTimerOuterCircle;
        // Moves the paused main looper's clock forward 100 ms and runs what is due, letting the
        // timer advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup content = (ViewGroup) indicator.getParent();
        content.removeView(indicator);
        // Sweeps are recorded after detaching; a delta of 0 makes the next assertions require
        // exact equality after another 100 ms.
        float innerSweep = inner.sweep, outerSweep = outer.sweep;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(innerSweep, inner.sweep, 0);
        assertEquals(outerSweep, outer.sweep, 0);
        content.addView(indicator);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After attaching again and another 100 ms, both sweeps must have moved on.
        assertNotEquals(innerSweep, inner.sweep, 0);
        assertNotEquals(outerSweep, outer.sweep, 0);
    }
}
