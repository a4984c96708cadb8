/*
 * Draws the filled triangle below the globe, which Globe's bottom set slides down and fades. It
 * uses the same centred-box layout as Globe, computed from the indicator's width, height and
 * viewbox, so sfBusyIndicator must be set before the first draw.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * This View class draws the arrow below the globe
 */
public class GlobeAnimationBottom extends View {
    SfBusyIndicator sfBusyIndicator;
    public GlobeAnimationBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //Defining width and height of the Bottom globe
        int ViewboxX = sfBusyIndicator.getViewBoxWidth();
        int ViewboxY = sfBusyIndicator.getViewBoxHeight();
        int width = sfBusyIndicator.getWidth();
        int height = sfBusyIndicator.getHeight();
        int InnerX = width / 2 - ViewboxX / 2;
        int InnerY = height / 2 - ViewboxX / 2;

        Paint mPaint = new Paint();
        mPaint.setColor(sfBusyIndicator.getTextColor());
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        Path mPath = new Path();
        // The tip lies ViewboxY/8 below the box's bottom edge and the base sits on that edge; for
        // a 400x600 indicator with a viewbox of 200, the tip is at (200,425) and the base runs
        // from (175,400) to (225,400). FILL closes the open path.
        mPath.moveTo(InnerX+(ViewboxX/2), InnerY+ViewboxY+(ViewboxY/8));
        mPath.lineTo(InnerX+(ViewboxX/2)-(ViewboxX/8), InnerY+ViewboxY);
        mPath.lineTo(InnerX+(ViewboxX/2)+(ViewboxX/8), InnerY+ViewboxY);
        canvas.drawPath(mPath, mPaint);

    }

}
