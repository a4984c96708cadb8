package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws nothing, shown in place of the animation while the indicator is not busy.
 */
public class IsBusyClass extends View {
    SfBusyIndicator sfBusyIndicator;

    public IsBusyClass(Context context) {
        // Creation from code passes no XML attributes.
        this(context, null);
    }

    public IsBusyClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
