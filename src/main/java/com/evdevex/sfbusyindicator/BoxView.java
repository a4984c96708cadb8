/*
 * Draws one rounded rectangle with 5 px corners that fills the view in the color last passed to
 * setColor. It also stores the index it was given for its grid slot.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view to draw small box.
 */
class BoxView extends View {
    Context con;
    int rectWidth;
    int rectHeight;
    Paint iconPaint;
    int index;
    BoxAnimation boxAnimation;

    /**
     * Only this constructor creates iconPaint, which onDraw requires.
     */
    public BoxView(Context context, BoxAnimation boxAnimation) {
        super(context);
        con = context;
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boxAnimation = boxAnimation;
    }

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * backing fields
     */

    int getIndex() {

        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {

        this.color = color;
        // Invalidating here makes the new color show without waiting for a layout change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        iconPaint.setColor(getColor());

        // rectWidth and rectHeight stay 0 until onSizeChanged sees a width over 10, so nothing
        // visible is drawn before then.
        RectF rect = new RectF(0, 0, rectWidth, rectHeight);
        canvas.drawRoundRect(rect, 5, 5, iconPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 10) {
            rectWidth = w;
            rectHeight = h;
            invalidate();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
