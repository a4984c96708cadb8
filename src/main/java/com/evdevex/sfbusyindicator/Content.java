/*
 * Draws the indicator's title, centered horizontally near the bottom of the indicator, using the
 * indicator's text size, typeface and color.
 */
package com.evdevex.sfbusyindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view to draw title text
 */
public class Content extends View {
    SfBusyIndicator sfBusyIndicator;

    public Content(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // sfBusyIndicator and its title must be non-null before this view draws.
        int boxWidth = sfBusyIndicator.getViewBoxWidth();
        int boxHeight = sfBusyIndicator.getViewBoxHeight();

        int screenWidth = sfBusyIndicator.getWidth();
        int screenHeight = sfBusyIndicator.getHeight();

        int widthcenter = screenWidth / 2;

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sfBusyIndicator.getTextSize());
        textPaint.setTypeface(sfBusyIndicator.getFontface());
        Rect rect = new Rect();
        textPaint.setColor(sfBusyIndicator.getTextColor());
        String title = sfBusyIndicator.getTitle();
        textPaint.measureText(title, 0, title.length());
        textPaint.getTextBounds(title, 0, title.length(), rect);
        textPaint.descent();
        textPaint.ascent();
        // The baseline is half the text height above the indicator's bottom; for example, a height
        // of 400 with 30 px bounds gives 385.
        canvas.drawText(sfBusyIndicator.getTitle(), widthcenter - rect.width() / 2, screenHeight - rect.height() / 2, textPaint);
    }
}
