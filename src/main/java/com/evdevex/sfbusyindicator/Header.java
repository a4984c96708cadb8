/*
 * Draws the busy indicator's title centred horizontally just below the animation's view box.
 * onDraw takes the sizes, font, colour and title from the owning SfBusyIndicator. For a fixed set
 * of animation types the baseline drops by a further quarter of the view box height.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.sfbusyindicator.enums.AnimationTypes;

public class Header extends View {

    public Header(Context context,AttributeSet attrs) {

        super(context,attrs);

    }

    /**
     * Owning indicator that supplies every size and text setting; it must be assigned before the
     * first draw.
     */
    SfBusyIndicator sfBusyIndicator;

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int viewboxwidth = sfBusyIndicator.getViewBoxWidth();
        int viewboxheight = sfBusyIndicator.getViewBoxHeight();

        int canvaswidth = sfBusyIndicator.getWidth();
        int canvasheight = sfBusyIndicator.getHeight();

        int viewcenterx = canvaswidth / 2;
        int viewboxhalfwidth = viewboxwidth / 2;
        // Top edge of a vertically centred view box, e.g. height 400 and box height 100 give 200 -
        // 50 = 150.
        int viewboxtopside = ((canvasheight / 2) - (viewboxheight / 2));


        Paint textpaint = new Paint();
        textpaint.setAntiAlias(true);

        textpaint.setTextSize(sfBusyIndicator.getTextSize());
        textpaint.setTypeface(sfBusyIndicator.getFontface());

        Rect rect=new Rect();

        textpaint.setColor(sfBusyIndicator.getTextColor());

        String title = sfBusyIndicator.getTitle();

        Float Width = textpaint.measureText(title,0,title.length());

        // Tight pixel bounds of the title: their width centres the text on viewcenterx and their
        // height places the baseline below the box.
        textpaint.getTextBounds(title,0,title.length(),rect);

        Float Height = (textpaint.descent()-textpaint.ascent());

        // These animation types get extra space between the view box and the title
        if(sfBusyIndicator.getAnimationType()== AnimationTypes.DoubleCircle || sfBusyIndicator.getAnimationType()== AnimationTypes.SlicedCircle
                || sfBusyIndicator.getAnimationType()== AnimationTypes.SingleCircle || sfBusyIndicator.getAnimationType()== AnimationTypes.Globe
                || sfBusyIndicator.getAnimationType()== AnimationTypes.Battery
                || sfBusyIndicator.getAnimationType()== AnimationTypes.MovieTimer || sfBusyIndicator.getAnimationType()== AnimationTypes.RollingBall || sfBusyIndicator.getAnimationType()== AnimationTypes.ECG

                || sfBusyIndicator.getAnimationType()== AnimationTypes.ZoomingTarget){

            // Baseline is one text height plus a quarter box height below the box bottom, e.g. 150
            // + 100 + 20 + 25 = 295.
            canvas.drawText(sfBusyIndicator.getTitle(),viewcenterx - rect.width()/2, viewboxtopside + viewboxheight + rect.height() + viewboxheight/4,textpaint);

        }
        else{
            // Baseline is only one text height below the box, 270 in the same example.
            canvas.drawText(sfBusyIndicator.getTitle(),viewcenterx - rect.width()/2, viewboxtopside + viewboxheight + rect.height(),textpaint);

        }



    }
}
