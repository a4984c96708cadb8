package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This class act as a layout holder class for left and right gear.
 */
class GearBox extends FrameLayout {
    LinearLayout leftLinearLayout,rightLinearLayout;
    Context context;
    SfBusyIndicator sfBusyIndicator;
    TextView textView;
    GearBoxRight gearBoxRight;
    GearBoxLeft gearBoxLeft;
    int width;

    public GearBox(Context context) {
        super(context);
        this.context = context;
    }

    public GearBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // This constructor calls RefreshAnimation while sfBusyIndicator is still null, so it
        // builds nothing; the owner must set sfBusyIndicator and call RefreshAnimation again.
        RefreshAnimation();
    }

    /**
     *This method rebuilds the left and right gears and updates their positions
     */
    protected void RefreshAnimation() {
        // Every step reads sizes from sfBusyIndicator, so without it the layout stays empty.
        if (sfBusyIndicator != null) {
            //Defining a new gearboxright class
            gearBoxRight = new GearBoxRight(getContext(), null);
            gearBoxRight.sfBusyIndicator = sfBusyIndicator;
            // The right gear's animation starts before it is attached; it only becomes visible
            // once its holder is added to this layout.
            gearBoxRight.RefreshAnimation();
            //Defining and setting layout parameters for right gear
            gearBoxRight.setLayoutParams(new ViewGroup.LayoutParams(sfBusyIndicator.ViewBoxWidth, sfBusyIndicator.ViewBoxHeight));
            gearBoxRight.invalidate();
            // This copies the right gear's width before it has been laid out, so it holds whatever
            // onDraw last stored there, or 0 on the first pass.
            width = gearBoxRight.width;
            //Defining a new gearboxleft class
            gearBoxLeft = new GearBoxLeft(getContext(), null);
            gearBoxLeft.sfBusyIndicator = sfBusyIndicator;
            gearBoxLeft.RefreshAnimation();
            //Defining and setting layout parameters for left gear
            gearBoxLeft.setLayoutParams(new ViewGroup.LayoutParams((int) (sfBusyIndicator.ViewBoxWidth * 0.6), sfBusyIndicator.ViewBoxHeight));
            gearBoxLeft.invalidate();
            // Old holders are removed first so that repeated refreshes do not stack duplicate
            // gears; on the first call both are null.
            this.removeView(leftLinearLayout);
            this.removeView(rightLinearLayout);
            //Defining and setting layout parameters for left gear boxLinearLayout
            leftLinearLayout = new LinearLayout(context);
            leftLinearLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (sfBusyIndicator.ViewBoxWidth * 0.6), sfBusyIndicator.ViewBoxHeight));
            leftLinearLayout.setOrientation(LinearLayout.VERTICAL);
            leftLinearLayout.addView(gearBoxLeft);
            //Positioning the left gear boxLinearLayout
            leftLinearLayout.setX(sfBusyIndicator.screenWidth / 2 + sfBusyIndicator.ViewBoxWidth / 6);
            leftLinearLayout.setY(sfBusyIndicator.screenHeight / 2 + sfBusyIndicator.ViewBoxHeight / 6 - sfBusyIndicator.ViewBoxHeight / 2);
            //Defining, filling and positioning the right gear boxLinearLayout
            rightLinearLayout = new LinearLayout(context);
            rightLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(sfBusyIndicator.ViewBoxWidth, sfBusyIndicator.ViewBoxHeight));
            rightLinearLayout.addView(gearBoxRight);
            // The right gear starts 60% of the box left of screen centre and three quarters of the
            // box above it, which makes the two gears overlap.
            rightLinearLayout.setX((int)(sfBusyIndicator.screenWidth / 2 - (sfBusyIndicator.ViewBoxWidth * 0.6)));
            rightLinearLayout.setY(sfBusyIndicator.screenHeight / 2 - sfBusyIndicator.ViewBoxHeight / 4 - sfBusyIndicator.ViewBoxHeight / 2);
            //Adding the created linear layout to the parent layout
            this.addView(rightLinearLayout);
            this.addView(leftLinearLayout);
        }
    }
}
