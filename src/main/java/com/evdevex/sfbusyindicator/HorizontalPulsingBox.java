/*
 * Draws one filled square, a tenth of the view box wide, centred both horizontally and vertically
 * on the indicator in the text colour. onDraw reads every size from sfBusyIndicator, which must be
 * assigned before the first draw.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalPulsingBox extends View {
    public HorizontalPulsingBox(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    SfBusyIndicator sfBusyIndicator;

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int viewboxwidth = sfBusyIndicator.getViewBoxWidth();
        int viewboxheight = sfBusyIndicator.getViewBoxHeight();

        int canvaswidth = sfBusyIndicator.getWidth();
        int canvasheight = sfBusyIndicator.getHeight();

        int tenthWidth = viewboxwidth / 10;

        int viewcenterx = canvaswidth / 2;
        int viewboxhalfwidth = (viewboxwidth) / 2;

        Paint rectanglepaint = new Paint();
        rectanglepaint.setColor(sfBusyIndicator.getTextColor());
        rectanglepaint.setAntiAlias(true);
        rectanglepaint.setStyle(Paint.Style.FILL);

        // Edges at 4.5 and 5.5 tenths across the box centre it on viewcenterx: width 200 gives a
        // tenth of 20, spanning left+90 to left+110.
        float left = viewcenterx - viewboxhalfwidth + tenthWidth*4 + tenthWidth/2;
        float top = canvasheight/2 - tenthWidth/2;
        float right = viewcenterx - viewboxhalfwidth + tenthWidth*5 + tenthWidth/2;
        float bottom = canvasheight/2 + tenthWidth/2;

        canvas.drawRect(left,top,right,bottom,rectanglepaint);

    }
}
