/*
 * A FrameLayout that shows one of several busy animations, built as stacked child views picked by
 * the animation type, with a header child on top while busy and a single IsBusyClass child while
 * not busy. Setters store a value and then either rebuild every child through RefreshBusy (type,
 * busy flag, title, text color) or ask the existing children to recompute through RefreshValues
 * (duration, view box size, enable flag); the text size, font and secondary color setters do
 * neither. RefreshBusy calls clear first, so the previous children are detached before new ones
 * are created. Most children get a back-reference to this view through their sfBusyIndicator
 * field, and the box animation gets it through its constructor. Sizes passed in dp are stored as
 * pixels, the duration is clamped to 1000–25000, disabling animation parks the duration at
 * Integer.MAX_VALUE, and layout and size changes run the refresh again.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evdevex.sfbusyindicator.enums.AnimationTypes;

/**
 * SfBusyIndicator is a circular view to indicate that the app or widget is busy for longer duration.
 */
public class SfBusyIndicator extends FrameLayout {

    /**
     * SfBusyIndicator gets or sets the value of busy indicator type.
     */
    private AnimationTypes AnimationType;

    /**
     * SfBusyIndicator gets or sets the value whether the indicator is animated or not.
     */
    private boolean enableAnimation;

    /**
     * SfBusyIndicator gets or sets the duration to animate the indicator
     */
    private int duration;

    /**
     * SfBusyIndicator also support implicit 'isBusy' property. It show animation only when user set 'isBusy' property to true.
     */
    private boolean IsBusy;

    /**
     * SfBusyIndicator gets or sets the value of text size.
     */
    private int TextSize;

    /**
     * SfBusyIndicator gets or sets the font to display text.
     */
    private Typeface FontFace;

    /**
     * SfBusyIndicator shows the text about the busy indicator used.
     */
    private String Title;

    /**
     * SfBusyIndicator gets or sets the value of text color.
     */
    int TextColor = Color.BLACK;

    /**
     * SfBusyIndicator gets or sets the value of View box width.
     */
    int ViewBoxWidth = 40;

    /**
     * SfBusyIndicator gets or sets the value of View box height.
     */
    int ViewBoxHeight = 40;

    /**
     * SfBusyIndicator gets or sets the value of color.
     */
    int SecondaryColor = Color.GRAY;

    /**
     * Latest width and height in pixels, written by onSizeChanged only when the new width is above
     * 10, so they stay 0 until then. Like the other unprefixed fields here they are
     * package-private, so classes in this package can read them.
     */
    int screenWidth;
    int screenHeight;

    /**
     * The last clamped duration, which setEnableAnimation(true) restores. setDuration always
     * writes it; setEnableAnimation(false) writes it only when duration does not already hold the
     * Integer.MAX_VALUE marker.
     */
    private int savedDuration;

    /**
     * SfBusyIndicator is a circular view to indicate that the app or widget is busy for longer duration.
     *
     * @param context
     * @see Context
     */
    public SfBusyIndicator(Context context) {
        // Passes a null attribute set, so no XML attributes are read; like the other constructors
        // it paints a white background and then lets init build the children.
        super(context, null);
        this.setBackgroundColor(Color.WHITE);
        init();
    }

    /**
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SfBusyIndicator(Context context, AttributeSet attrs) {
        // attrs reaches FrameLayout only; this class reads no custom attributes from it, so every
        // setting starts from the defaults in init.
        super(context, attrs);
        this.setBackgroundColor(Color.WHITE);
        init();
    }

    /**
     * @param context  The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a style resource that supplies default values for
     *                 the view. Can be 0 to not look for defaults.
     */
    public SfBusyIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundColor(Color.WHITE);
        init();
    }

    /**
     * Initialize the SfBusyIndicator.
     */
    private void init() {
        // Order matters here. Text size and duration come first, while every child field is still
        // null, so their RefreshValues call does nothing. setAnimationType then runs RefreshBusy
        // with IsBusy still at its default false, which adds an IsBusyClass child. setIsBusy(true)
        // clears that child and builds the Ball children, and setTitle rebuilds them once more.
        setTextSize(15);
        setDuration(1000);
        setAnimationType(AnimationTypes.Ball);
        setIsBusy(true);
        // Copies savedDuration, which setDuration just set to 1000, back into duration, so the
        // duration stays 1000.
        setEnableAnimation(true);
        setTitle("");
        // ViewBoxWidth still holds its initializer of 40, and the setter treats that as dp: at a
        // display density of 2.0 the field becomes 80 after the int cast. From here on the field
        // holds pixels.
        setViewBoxWidth(ViewBoxWidth);
        setViewBoxHeight(ViewBoxHeight);
        // A fourth rebuild of the children, the first one made after both view box sizes are in
        // pixels.
        RefreshBusy();
    }


    /**
     * Gets the value of busy indicator type.
     *
     * @return the animation type.
     */
    public AnimationTypes getAnimationType() {
        return AnimationType;
    }

    /**
     * Set the value of busy indicator type.
     *
     * @param value the animation type.
     */
    public void setAnimationType(AnimationTypes value) {
        // Rebuilds all children for the new type. A value that matches no branch in RefreshBusy,
        // including null, which compares unequal to every constant, leaves only the header child.
        AnimationType = value;
        RefreshBusy();
    }

    /**
     * Gets the value of isBusy status of SfBusyIndicator.
     *
     * @return boolean isBusy.
     */
    public boolean getIsBusy() {
        return IsBusy;
    }

    /**
     * Set the value of isBusy status of SfBusyIndicator.
     */
    public void setIsBusy(boolean value) {
        // Rebuilds instead of toggling visibility. true creates the animation children and header
        // for the current type; false removes them and adds a single IsBusyClass child.
        IsBusy = value;
        RefreshBusy();
    }


    /**
     * Gets the value of duration to animate the SfBusyIndicator.
     *
     * @return Duration value.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Set the value of duration to animate the SfBusyIndicator.
     */
    public void setDuration(int value) {
        // Clamps into 1000..25000: 500 becomes 1000, 30000 becomes 25000, and 5000 is kept as is.
        if (value <= 1000) {
            duration = 1000;
        } else if (value >= 25000) {
            duration = 25000;
        } else {
            duration = value;
        }
        // Also records the value for setEnableAnimation to restore. duration itself is overwritten
        // as well, so calling this while animation is disabled replaces the Integer.MAX_VALUE
        // marker with the new duration while enableAnimation stays false.
        savedDuration = duration;
        // Only pushes the new duration into existing children; nothing is rebuilt.
        RefreshValues();
    }

    /**
     * Gets the value of text size.
     *
     * @return TextSize value.
     */
    public int getTextSize() {
        return TextSize;
    }

    /**
     * Sets the value of the textsize.
     */
    public void setTextSize(int value) {
        // Treats the argument as dp and stores pixels, truncated by the cast: 15 gives 30 at
        // density 2.0 and 22 at density 1.5. getTextSize therefore returns pixels, and passing
        // that result back here would scale it a second time. Unlike setTitle, no refresh follows.
        TextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Gets the font to display the text.
     *
     * @return Typeface
     */
    public Typeface getFontface() {
        return FontFace;
    }

    /**
     * Set the font to display the text.
     */
    public void setFontface(Typeface value) {
        // Stored only. Unlike setTitle, this neither rebuilds nor refreshes the children.
        FontFace = value;
    }

    /**
     * Gets the text about the busy indicator used.
     *
     * @return String Title.
     */
    public String getTitle() {
        return Title;
    }

    /**
     * Set the text about the busy indicator used.
     */
    public void setTitle(String value) {
        // A full rebuild through RefreshBusy, so every child is recreated even though only the
        // title changed.
        Title = value;
        RefreshBusy();
    }

    /**
     * Gets the value of text color.
     *
     * @return Text Color .
     */
    public int getTextColor() {
        return TextColor;
    }

    /**
     * Set the value of text color.
     */
    public void setTextColor(int value) {
        // Like setTitle, this recreates every child after the color changes.
        TextColor = value;
        RefreshBusy();
    }

    /**
     * Gets the value of color.
     *
     * @return Color value.
     */
    public int getSecondaryColor() {
        return SecondaryColor;
    }

    /**
     * Set the value of color.
     */
    public void setSecondaryColor(int value) {
        // No rebuild or refresh follows, unlike setTextColor, so existing children are left as
        // they are until something else refreshes or redraws them.
        SecondaryColor = value;
    }

    /**
     * Gets the value of View box width.
     *
     * @return View box width value.
     */
    public int getViewBoxWidth() {
        return ViewBoxWidth;
    }

    /**
     * Set the value of View box width.
     */
    public void setViewBoxWidth(int value) {
        // Same dp-to-pixel conversion as setTextSize: the argument is dp, while the field and the
        // getter hold pixels. The existing children then recompute through RefreshValues.
        ViewBoxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
        RefreshValues();
    }

    //Update the busy indicator, based on ViewBoxWidth, ViewBoxHeight values.
    public void RefreshValues() {
        // Visits every child reference and asks each non-null one to recompute. Most use
        // RefreshAnimation, the seven horizontal boxes use RefreshIndicator and the box animation
        // uses refreshAnimation. clear detaches views but does not null these fields, so views
        // from a type shown earlier are still visited here; the null checks skip only types never
        // built. Called from setDuration, both view box setters, setEnableAnimation and onLayout.
        if (ballanimationleft != null)
            ballanimationleft.RefreshAnimation();

        if (ballanimationright != null)
            ballanimationright.RefreshAnimation();

        if (doubleCircleAnimation != null)
            doubleCircleAnimation.RefreshAnimation();

        if (singleCircleAnimation != null)
            singleCircleAnimation.RefreshAnimation();

        if (ecgAnimation != null)
            ecgAnimation.RefreshAnimation();

        if (horizontalPulsingLeft != null)
            horizontalPulsingLeft.RefreshAnimation();

        if (horizontalPulsingRight != null)
            horizontalPulsingRight.RefreshAnimation();

        if (batteryAnimate1 != null)
            batteryAnimate1.RefreshAnimation();

        if (batteryAnimate2 != null)
            batteryAnimate2.RefreshAnimation();

        if (batteryAnimate3 != null)
            batteryAnimate3.RefreshAnimation();

        if (batteryAnimate4 != null)
            batteryAnimate4.RefreshAnimation();

        if (globe != null)
            globe.RefreshAnimation();

        if (slicedCircle != null)
            slicedCircle.RefreshAnimation();

        if (gearBoxRight != null)
            gearBoxRight.RefreshAnimation();

        if (gearBoxLeft != null)
            gearBoxLeft.RefreshAnimation();

        if (gearBox != null)
            gearBox.RefreshAnimation();

        if (rollingBallAnimation != null)
            rollingBallAnimation.RefreshAnimation();

        if (zoomingTarget1 != null)
            zoomingTarget1.RefreshAnimation();

        if (zoomingTarget2 != null)
            zoomingTarget2.RefreshAnimation();

        if (zoomingTarget3 != null)
            zoomingTarget3.RefreshAnimation();

        if (zoomingTarget4 != null)
            zoomingTarget4.RefreshAnimation();

        if (zoomingTarget5 != null)
            zoomingTarget5.RefreshAnimation();

        if (zoomingTargetEnd != null)
            zoomingTargetEnd.RefreshAnimation();

        if (printAnimation != null)
            printAnimation.RefreshAnimation();

        // The horizontal boxes expose RefreshIndicator instead of RefreshAnimation, the same
        // method RefreshBusy calls right after adding them.
        if (horizontalBox1 != null)
            horizontalBox1.RefreshIndicator();

        if (horizontalBox2 != null)
            horizontalBox2.RefreshIndicator();

        if (horizontalBox3 != null)
            horizontalBox3.RefreshIndicator();

        if (horizontalBox4 != null)
            horizontalBox4.RefreshIndicator();

        if (horizontalBox5 != null)
            horizontalBox5.RefreshIndicator();

        if (horizontalBox6 != null)
            horizontalBox6.RefreshIndicator();

        if (horizontalBox7 != null)
            horizontalBox7.RefreshIndicator();

        // BoxAnimation's method is the lower-case refreshAnimation; its own children are the ones
        // clear stops one by one.
        if (boxAnimation != null)
            boxAnimation.refreshAnimation();
    }

    /**
     * Gets the value of View box height.
     *
     * @return View box height value.
     */
    public int getViewBoxHeight() {
        return ViewBoxHeight;
    }

    /**
     * Set the value of View box height.
     */
    public void setViewBoxHeight(int value) {
        // Mirrors setViewBoxWidth: dp in, pixels stored, then the existing children are refreshed.
        ViewBoxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
        RefreshValues();
    }

    /**
     * Refresh the busy indicator at runtime.
     */
    public void RefreshBusy() {
        // Clearing first detaches the children of the previous type or busy state; without it,
        // each call would stack another set of views in this frame.
        clear();
        // Each branch of this chain creates its views with a null attribute set and sets
        // sfBusyIndicator before any refresh call. It adds them with FrameLayout's default layout
        // parameters, which fill the parent. Views added later are drawn over earlier ones, so the
        // addView order sets the stacking.
        if (IsBusy) {
            if (AnimationType == AnimationTypes.Ball) {
                // The two balls are separate views. Each is refreshed before it is added, and both
                // are invalidated only after both are attached.
                ballanimationleft = new BallAnimationLeft(getContext(), null);
                ballanimationleft.sfBusyIndicator = this;
                ballanimationleft.RefreshAnimation();
                addView(ballanimationleft);


                ballanimationright = new BallAnimationRight(getContext(), null);
                ballanimationright.sfBusyIndicator = this;
                ballanimationright.RefreshAnimation();
                addView(ballanimationright);
                ballanimationleft.invalidate();
                ballanimationright.invalidate();
            } else if (AnimationType == AnimationTypes.Print) {
                // Paper is added first, the animating view next and the printer last, so Printer
                // draws above PrinterAnimation, which draws above PrinterPaper. Only
                // PrinterAnimation is refreshed, and it is the only one of the three that
                // RefreshValues visits.
                printerPaper = new PrinterPaper(getContext(), null);
                printerPaper.sfBusyIndicator = this;
                addView(printerPaper);
                printerPaper.invalidate();

                printAnimation = new PrinterAnimation(getContext(), null);
                printAnimation.sfBusyIndicator = this;
                addView(printAnimation);
                printAnimation.RefreshAnimation();
                printAnimation.invalidate();

                printer = new Printer(getContext(), null);
                printer.sfBusyIndicator = this;
                addView(printer);
                printer.invalidate();
            } else if (AnimationType == AnimationTypes.ECG) {
                // Same layering: line at the bottom, EcgAnimation in the middle, circle on top.
                // Only EcgAnimation is refreshed here or visited by RefreshValues.
                ecgLine = new EcgLine(getContext(), null);
                ecgLine.sfBusyIndicator = this;
                addView(ecgLine);
                ecgLine.invalidate();

                ecgAnimation = new EcgAnimation(getContext(), null);
                ecgAnimation.sfBusyIndicator = this;
                ecgAnimation.RefreshAnimation();
                addView(ecgAnimation);

                ecgAnimation.invalidate();
                ecgCircle = new EcgCircle(getContext(), null);
                ecgCircle.sfBusyIndicator = this;
                addView(ecgCircle);
                ecgCircle.invalidate();

            } else if (AnimationType == AnimationTypes.SlicedCircle) {

                slicedCircle = new SlicedCircle(getContext(), null);
                slicedCircle.sfBusyIndicator = this;
                slicedCircle.RefreshAnimation();
                addView(slicedCircle);
                slicedCircle.invalidate();
            } else if (AnimationType == AnimationTypes.GearBox) {
                // Unlike most branches, GearBox is added and invalidated before its first
                // RefreshAnimation. onSizeChanged refreshes it again once the frame is wider than
                // 10 pixels.
                gearBox = new GearBox(getContext(), null);
                gearBox.sfBusyIndicator = this;
                addView(gearBox);
                gearBox.invalidate();
                gearBox.RefreshAnimation();
            } else if (AnimationType == AnimationTypes.Battery) {
                // Battery is added first and never refreshed. The four BatteryAnimate views are
                // each refreshed before being added and are later visited by RefreshValues.
                battery = new Battery(getContext(), null);
                battery.sfBusyIndicator = this;
                addView(battery);
                battery.invalidate();

                batteryAnimate1 = new BatteryAnimate1(getContext(), null);
                batteryAnimate1.sfBusyIndicator = this;
                batteryAnimate1.RefreshAnimation();
                addView(batteryAnimate1);
                batteryAnimate1.invalidate();

                batteryAnimate2 = new BatteryAnimate2(getContext(), null);
                batteryAnimate2.sfBusyIndicator = this;
                batteryAnimate2.RefreshAnimation();
                addView(batteryAnimate2);
                batteryAnimate2.invalidate();

                batteryAnimate3 = new BatteryAnimate3(getContext(), null);
                batteryAnimate3.sfBusyIndicator = this;
                batteryAnimate3.RefreshAnimation();
                addView(batteryAnimate3);
                batteryAnimate3.invalidate();

                batteryAnimate4 = new BatteryAnimate4(getContext(), null);
                batteryAnimate4.sfBusyIndicator = this;
                batteryAnimate4.RefreshAnimation();
                addView(batteryAnimate4);
                batteryAnimate4.invalidate();
            } else if (AnimationType == AnimationTypes.Globe) {

                // The four directional views are created without any refresh or invalidate call;
                // only Globe gets RefreshAnimation. Globe is added last, so it is drawn over the
                // bottom, left, right and top views.
                globeAnimationBottom = new GlobeAnimationBottom(getContext(), null);
                globeAnimationBottom.sfBusyIndicator = this;

                globeAnimationTop = new GlobeAnimationTop(getContext(), null);
                globeAnimationTop.sfBusyIndicator = this;

                globeAnimationRight = new GlobeAnimationRight(getContext(), null);
                globeAnimationRight.sfBusyIndicator = this;

                globeAnimationLeft = new GlobeAnimationLeft(getContext(), null);
                globeAnimationLeft.sfBusyIndicator = this;

                globe = new Globe(getContext(), null);
                globe.sfBusyIndicator = this;
                globe.RefreshAnimation();


                addView(globeAnimationBottom);
                addView(globeAnimationLeft);
                addView(globeAnimationRight);
                addView(globeAnimationTop);
                addView(globe);
            } else if (AnimationType == AnimationTypes.SingleCircle) {
                singleCircleAnimation = new SingleCircleAnimation(getContext(), null);
                singleCircleAnimation.sfBusyIndicator = this;
                singleCircleAnimation.RefreshAnimation();
                addView(singleCircleAnimation);
                singleCircleAnimation.invalidate();
            } else if (AnimationType == AnimationTypes.Rectangle) {
                // All seven boxes are attached before any of them is refreshed, so each one is
                // already a child of this frame when RefreshIndicator runs.
                horizontalBox1 = new HorizontalBox1(getContext(), null);
                horizontalBox1.sfBusyIndicator = this;
                addView(horizontalBox1);

                horizontalBox2 = new HorizontalBox2(getContext(), null);
                horizontalBox2.sfBusyIndicator = this;
                addView(horizontalBox2);

                horizontalBox3 = new HorizontalBox3(getContext(), null);
                horizontalBox3.sfBusyIndicator = this;
                addView(horizontalBox3);

                horizontalBox4 = new HorizontalBox4(getContext(), null);
                horizontalBox4.sfBusyIndicator = this;
                addView(horizontalBox4);

                horizontalBox5 = new HorizontalBox5(getContext(), null);
                horizontalBox5.sfBusyIndicator = this;
                addView(horizontalBox5);

                horizontalBox6 = new HorizontalBox6(getContext(), null);
                horizontalBox6.sfBusyIndicator = this;
                addView(horizontalBox6);

                horizontalBox7 = new HorizontalBox7(getContext(), null);
                horizontalBox7.sfBusyIndicator = this;
                addView(horizontalBox7);

                horizontalBox1.RefreshIndicator();
                horizontalBox2.RefreshIndicator();
                horizontalBox3.RefreshIndicator();
                horizontalBox4.RefreshIndicator();
                horizontalBox5.RefreshIndicator();
                horizontalBox6.RefreshIndicator();
                horizontalBox7.RefreshIndicator();
            } else if (AnimationType == AnimationTypes.DoubleCircle) {
                // DoubleCircle reuses the SingleCircleAnimation view and layers
                // DoubleCircleAnimation above it, so this type has two refreshed children.
                singleCircleAnimation = new SingleCircleAnimation(getContext(), null);
                singleCircleAnimation.sfBusyIndicator = this;
                singleCircleAnimation.RefreshAnimation();
                addView(singleCircleAnimation);
                singleCircleAnimation.invalidate();

                doubleCircleAnimation = new DoubleCircleAnimation(getContext(), null);
                doubleCircleAnimation.sfBusyIndicator = this;
                doubleCircleAnimation.RefreshAnimation();
                addView(doubleCircleAnimation);
                doubleCircleAnimation.invalidate();
            } else if (AnimationType == AnimationTypes.HorizontalPulsingBox) {
                // The left and right views are refreshed. The HorizontalPulsingBox added last is
                // neither refreshed here nor visited by RefreshValues.
                horizontalPulsingLeft = new HorizontalPulsingLeft(getContext(), null);
                horizontalPulsingLeft.sfBusyIndicator = this;
                horizontalPulsingLeft.RefreshAnimation();
                addView(horizontalPulsingLeft);
                horizontalPulsingLeft.invalidate();

                horizontalPulsingRight = new HorizontalPulsingRight(getContext(), null);
                horizontalPulsingRight.sfBusyIndicator = this;
                horizontalPulsingRight.RefreshAnimation();
                addView(horizontalPulsingRight);
                horizontalPulsingRight.invalidate();
                horizontalPulsingBox = new HorizontalPulsingBox(getContext(), null);
                horizontalPulsingBox.sfBusyIndicator = this;
                addView(horizontalPulsingBox);
                horizontalPulsingBox.invalidate();
            } else if (AnimationType == AnimationTypes.MovieTimer) {
                // Neither movie timer view gets a refresh call, and RefreshValues does not visit
                // them, so setDuration and the view box setters call nothing on them.
                movieTimerOuterCircle = new MovieTimerOuterCircle(getContext(), null);
                movieTimerOuterCircle.sfBusyIndicator = this;
                addView(movieTimerOuterCircle);
                movieTimerOuterCircle.invalidate();

                movieTimerInnerCircle = new MovieTimerInnerCircle(getContext(), null);
                movieTimerInnerCircle.sfBusyIndicator = this;
                addView(movieTimerInnerCircle);
                movieTimerInnerCircle.invalidate();
            } else if (AnimationType == AnimationTypes.RollingBall) {
                // RollingBallCircle is added under RollingBallAnimation, which is the only one of
                // the two that is refreshed.
                rollingBallCircle = new RollingBallCircle(getContext(), null);
                rollingBallCircle.sfBusyIndicator = this;
                addView(rollingBallCircle);
                rollingBallCircle.invalidate();

                rollingBallAnimation = new RollingBallAnimation(getContext(), null);
                rollingBallAnimation.sfBusyIndicator = this;
                rollingBallAnimation.RefreshAnimation();
                addView(rollingBallAnimation);
                rollingBallAnimation.invalidate();
            } else if (AnimationType == AnimationTypes.ZoomingTarget) {
                // Six views, each refreshed before it is added; RefreshValues revisits all six.
                zoomingTarget1 = new ZoomingTarget1(getContext(), null);
                zoomingTarget1.sfBusyIndicator = this;
                zoomingTarget1.RefreshAnimation();
                addView(zoomingTarget1);
                zoomingTarget1.invalidate();

                zoomingTarget2 = new ZoomingTarget2(getContext(), null);
                zoomingTarget2.sfBusyIndicator = this;
                zoomingTarget2.RefreshAnimation();
                addView(zoomingTarget2);
                zoomingTarget2.invalidate();

                zoomingTarget3 = new ZoomingTarget3(getContext(), null);
                zoomingTarget3.sfBusyIndicator = this;
                zoomingTarget3.RefreshAnimation();
                addView(zoomingTarget3);
                zoomingTarget3.invalidate();

                zoomingTarget4 = new ZoomingTarget4(getContext(), null);
                zoomingTarget4.sfBusyIndicator = this;
                zoomingTarget4.RefreshAnimation();
                addView(zoomingTarget4);
                zoomingTarget4.invalidate();

                zoomingTarget5 = new ZoomingTarget5(getContext(), null);
                zoomingTarget5.sfBusyIndicator = this;
                zoomingTarget5.RefreshAnimation();
                addView(zoomingTarget5);
                zoomingTarget5.invalidate();

                zoomingTargetEnd = new ZoomingTargetEnd(getContext(), null);
                zoomingTargetEnd.sfBusyIndicator = this;
                zoomingTargetEnd.RefreshAnimation();
                addView(zoomingTargetEnd);
                zoomingTargetEnd.invalidate();
            }

            // A separate check, not another else-if. AnimationType equals at most one constant, so
            // this never adds a box to another type's children.
            if (this.getAnimationType() == AnimationTypes.Box) {
                // BoxAnimation receives this view through its constructor instead of
                // sfBusyIndicator. It is the only child added with explicit parameters: full size,
                // centered.
                boxAnimation = new BoxAnimation(getContext(), SfBusyIndicator.this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                addView(boxAnimation, params);
            }

            // The header is added last in every busy case, so it draws over the animation.
            // RefreshValues never refreshes it.
            header = new Header(getContext(), null);
            header.sfBusyIndicator = this;
            addView(header);
            header.invalidate();
        } else {
            // Not-busy state: a single IsBusyClass child built from the context alone, with no
            // back-reference to this view. clear removes it on the next rebuild.
            isBusyClass = new IsBusyClass(getContext());
            addView(isBusyClass);
            isBusyClass.invalidate();
        }
    }

    /**
     * Child references for every type. A field is set only when its type's branch in RefreshBusy
     * runs, and it keeps pointing at the last view created even after clear has detached it.
     */
    BallAnimationLeft ballanimationleft;
    BallAnimationRight ballanimationright;
    Printer printer;
    PrinterPaper printerPaper;
    PrinterAnimation printAnimation;
    EcgLine ecgLine;
    EcgAnimation ecgAnimation;
    EcgCircle ecgCircle;
    SlicedCircle slicedCircle;
    GearBox gearBox;
    GearBoxRight gearBoxRight;
    GearBoxLeft gearBoxLeft;
    Battery battery;
    BatteryAnimate1 batteryAnimate1;
    BatteryAnimate2 batteryAnimate2;
    BatteryAnimate3 batteryAnimate3;
    BatteryAnimate4 batteryAnimate4;
    Globe globe;
    GlobeAnimationBottom globeAnimationBottom;
    GlobeAnimationTop globeAnimationTop;
    GlobeAnimationRight globeAnimationRight;
    GlobeAnimationLeft globeAnimationLeft;
    SingleCircleAnimation singleCircleAnimation;
    HorizontalBox1 horizontalBox1;
    HorizontalBox2 horizontalBox2;
    HorizontalBox3 horizontalBox3;
    HorizontalBox4 horizontalBox4;
    HorizontalBox5 horizontalBox5;
    HorizontalBox6 horizontalBox6;
    HorizontalBox7 horizontalBox7;
    DoubleCircleAnimation doubleCircleAnimation;
    HorizontalPulsingLeft horizontalPulsingLeft;
    HorizontalPulsingRight horizontalPulsingRight;
    HorizontalPulsingBox horizontalPulsingBox;
    MovieTimerOuterCircle movieTimerOuterCircle;
    MovieTimerInnerCircle movieTimerInnerCircle;
    RollingBallCircle rollingBallCircle;
    RollingBallAnimation rollingBallAnimation;
    ZoomingTarget1 zoomingTarget1;
    ZoomingTarget2 zoomingTarget2;
    ZoomingTarget3 zoomingTarget3;
    ZoomingTarget4 zoomingTarget4;
    ZoomingTarget5 zoomingTarget5;
    ZoomingTargetEnd zoomingTargetEnd;
    BoxAnimation boxAnimation;
    Header header;
    IsBusyClass isBusyClass;

    /**
     * Refreshes the indicator values whenever the layout has changed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only a changed frame triggers RefreshValues. It runs after FrameLayout has placed the
        // children in this layout pass.
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {

            RefreshValues();
        }
    }

    /**
     * Detaches every child this class may have created and calls clearAnimation on the animated
     * ones to cancel any View animation set on them. Null checks skip views that were never
     * created, and removing a view that is no longer a child leaves the layout unchanged, so
     * repeated calls remove nothing further.
     */
    public void clear() {

        if (isBusyClass != null)
            removeView(isBusyClass);

        if (ballanimationleft != null) {
            ballanimationleft.clearAnimation();
            removeView(ballanimationleft);
        }

        if (ballanimationright != null) {
            ballanimationright.clearAnimation();
            removeView(ballanimationright);
        }

        // Battery, like EcgCircle, EcgLine, Globe, Header, Printer, PrinterPaper,
        // RollingBallCircle and HorizontalPulsingBox, is removed without a clearAnimation call.
        if (battery != null)
            removeView(battery);

        if (batteryAnimate1 != null) {
            batteryAnimate1.clearAnimation();
            removeView(batteryAnimate1);
        }

        if (batteryAnimate2 != null) {
            batteryAnimate2.clearAnimation();
            removeView(batteryAnimate2);
        }

        if (batteryAnimate3 != null) {
            batteryAnimate3.clearAnimation();
            removeView(batteryAnimate3);
        }

        if (batteryAnimate4 != null) {
            batteryAnimate4.clearAnimation();
            removeView(batteryAnimate4);
        }


        if (doubleCircleAnimation != null) {
            doubleCircleAnimation.clearAnimation();
            removeView(doubleCircleAnimation);
        }

        if (ecgAnimation != null) {
            ecgAnimation.clearAnimation();
            removeView(ecgAnimation);
        }


        if (ecgCircle != null)
            removeView(ecgCircle);


        if (ecgLine != null)
            removeView(ecgLine);

        if (globe != null)
            removeView(globe);

        if (globeAnimationLeft != null) {
            globeAnimationLeft.clearAnimation();
            removeView(globeAnimationLeft);
        }

        if (globeAnimationTop != null) {
            globeAnimationTop.clearAnimation();
            removeView(globeAnimationTop);
        }

        if (globeAnimationRight != null) {
            globeAnimationRight.clearAnimation();
            removeView(globeAnimationRight);
        }


        if (globeAnimationBottom != null) {
            globeAnimationBottom.clearAnimation();
            removeView(globeAnimationBottom);
        }


        if (header != null)
            removeView(header);

        if (horizontalBox1 != null) {
            horizontalBox1.clearAnimation();
            removeView(horizontalBox1);
        }

        if (horizontalBox2 != null) {
            horizontalBox2.clearAnimation();
            removeView(horizontalBox2);
        }

        if (horizontalBox3 != null) {
            horizontalBox3.clearAnimation();
            removeView(horizontalBox3);
        }

        if (horizontalBox4 != null) {
            horizontalBox4.clearAnimation();
            removeView(horizontalBox4);
        }

        if (horizontalBox5 != null) {
            horizontalBox5.clearAnimation();
            removeView(horizontalBox5);
        }

        if (horizontalBox6 != null) {
            horizontalBox6.clearAnimation();
            removeView(horizontalBox6);
        }

        if (horizontalBox7 != null) {
            horizontalBox7.clearAnimation();
            removeView(horizontalBox7);
        }

        if (horizontalPulsingBox != null) {
            removeView(horizontalPulsingBox);
        }

        if (horizontalPulsingLeft != null) {
            horizontalPulsingLeft.clearAnimation();
            removeView(horizontalPulsingLeft);
        }

        if (horizontalPulsingRight != null) {
            horizontalPulsingRight.clearAnimation();
            removeView(horizontalPulsingRight);
        }

        if (movieTimerOuterCircle != null) {
            movieTimerOuterCircle.clearAnimation();
            removeView(movieTimerOuterCircle);
        }

        if (movieTimerInnerCircle != null) {
            movieTimerInnerCircle.clearAnimation();
            removeView(movieTimerInnerCircle);
        }

        if (printAnimation != null) {
            printAnimation.clearAnimation();
            removeView(printAnimation);
        }

        if (printer != null)
            removeView(printer);

        if (printerPaper != null)
            removeView(printerPaper);

        if (rollingBallCircle != null)
            removeView(rollingBallCircle);

        if (rollingBallAnimation != null) {
            rollingBallAnimation.clearAnimation();
            removeView(rollingBallAnimation);
        }

        if (singleCircleAnimation != null) {
            singleCircleAnimation.clearAnimation();
            removeView(singleCircleAnimation);
        }

        if (slicedCircle != null) {
            slicedCircle.clearAnimation();
            removeView(slicedCircle);
        }

        if (gearBoxRight != null) {
            gearBoxRight.clearAnimation();
            removeView(gearBoxRight);
        }

        if (gearBoxLeft != null) {
            gearBoxLeft.clearAnimation();
            removeView(gearBoxLeft);
        }

        if (gearBox != null) {
            gearBox.clearAnimation();
            removeView(gearBox);
        }


        if (zoomingTarget1 != null) {
            zoomingTarget1.clearAnimation();
            removeView(zoomingTarget1);
        }

        if (zoomingTarget2 != null) {
            zoomingTarget2.clearAnimation();
            removeView(zoomingTarget2);
        }


        if (zoomingTarget3 != null) {
            zoomingTarget3.clearAnimation();
            removeView(zoomingTarget3);
        }


        if (zoomingTarget4 != null) {
            zoomingTarget4.clearAnimation();
            removeView(zoomingTarget4);
        }


        if (zoomingTarget5 != null) {
            zoomingTarget5.clearAnimation();
            removeView(zoomingTarget5);
        }


        if (zoomingTargetEnd != null) {
            zoomingTargetEnd.clearAnimation();
            removeView(zoomingTargetEnd);
        }

        // BoxAnimation is a container, so each of its children has its animation cleared before
        // the container itself is detached.
        if (boxAnimation != null) {
            for (int i = 0; i < boxAnimation.getChildCount(); i++)
                boxAnimation.getChildAt(i).clearAnimation();
            removeView(boxAnimation);
        }

    }

    /**
     * Stores the current size of the view when it changes.
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ignores widths of 10 pixels or less, so a zero-size pass keeps the previous screenWidth
        // and screenHeight. getWidth and getHeight already equal w and h at this point.
        if (w > 10) {
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();

            // GearBox is the only type refreshed here; the other children rely on the
            // RefreshValues call in onLayout.
            if (this.AnimationType == AnimationTypes.GearBox && gearBox != null) {
                gearBox.RefreshAnimation();
            }
        }
    }

    /**
     * Gets the value whether the animation is enabled on the SfBusyIndicator.
     *
     * @return Whether the animation is enabled.
     */
    public boolean getEnableAnimation() {
        return enableAnimation;
    }

    /**
     * Set the value to enable the animation based on duration on the SfBusyIndicator.
     */
    public void setEnableAnimation(boolean value) {
        // Disabling stores Integer.MAX_VALUE as the duration instead of stopping the children, and
        // enabling restores savedDuration. Trace: with duration 3000, disabling saves 3000 and
        // stores Integer.MAX_VALUE, and enabling puts 3000 back.
        if (!value) {
            // Saves the current duration first, so a later enable returns to it. A second disable
            // in a row keeps the saved value rather than saving MAX_VALUE over it.
            if (duration != Integer.MAX_VALUE)
                savedDuration = duration;
            duration = Integer.MAX_VALUE;
        } else {
            // Enabling without a prior disable copies savedDuration, which setDuration keeps equal
            // to duration, so the value does not change.
            duration = savedDuration;
        }
        enableAnimation = value;
        // Only RefreshValues runs, so the children are refreshed in place instead of being
        // rebuilt.
        RefreshValues();
    }
}
