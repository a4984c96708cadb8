package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.utils.ChartShapeUtils;

/**
 * class to provide style for trackball markers.
 * supported members
 * <li>color</li>
 * <li>size</li>
 * <li>stroke width</li>
 * <li>stroke color</li>
 * <li>marker to show or hide</li>
 * <li>type of the marker style</li>
 */

public class ChartTrackballMarkerStyle {

    /**
     * Zero by default, so no outline is drawn until a positive width is set.
     */
    float mStrokeWidth;
    DataMarkerType mMarkerType = DataMarkerType.Ellipse;
    /**
     * width of the marker
     */
    private float mWidth = 4;
    /**
     * height of the marker
     */
    private float mHeight = 4;
    /**
     * color of the marker
     */
    int mColor = Integer.MAX_VALUE;
    /**
     * to show and hide marker.
     */
    boolean mShowMarker = true;
    /**
     * stroke color of the marker.
     */
    int mStrokeColor = Color.WHITE;
    /**
     * One Paint shared by fill and stroke; each getter reconfigures it, so its result must be used
     * before the other getter is called.
     */
    Paint mPaint;

    public ChartTrackballMarkerStyle() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Width and height are stored in density-independent units; example: width 4 at density 2
     * draws 8 pixels.
     */
    float getMarkerWidthWithDensity() {
        return mWidth * SfChart.DENSITY;
    }

    float getMarkerHeightWithDensity() {
        return mHeight * SfChart.DENSITY;
    }

    /**
     * This property used to get stroke width of the trackball markers.
     *
     * @return stroke width value
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * set trackball marker stroke width.
     *
     * @param strokeWidth float type value
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    /**
     * This property used to get color of the trackball markers.
     *
     * @return color value
     */
    public int getColor() {
        return mColor;
    }

    /**
     * set trackball marker color.
     *
     * @param color int type value
     */
    public void setColor(int color) {
        if (mColor == color)
            return;
        mColor = color;
    }

    /**
     * This property used to get stroke colors of the trackball markers.
     *
     * @return marker stroke color value
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * set trackball marker stroke color.
     *
     * @param strokeColor stroke color value
     */
    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    /**
     * This property used to get width of the trackball markers.
     *
     * @return float value
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * This property used to set widths for the trackball markers.
     */
    public void setWidth(float width) {
        if (mWidth == width)
            return;
        mWidth = width;
    }

    /**
     * This property used to get height of the trackball markers.
     *
     * @return float value
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * This property used to set height for the trackball markers.
     */
    public void setHeight(float height) {
        if (mHeight == height)
            return;
        mHeight = height;
    }

    /**
     * This property used to get type of trackball markers.
     */
    public DataMarkerType getMarkerType() {
        return mMarkerType;
    }

    /**
     * This property used to set type of trackball markers.
     */
    public void setMarkerType(DataMarkerType value) {
        if (mMarkerType == value)
            return;
        mMarkerType = value;
    }

    /**
     * draw marker on the trackball.
     *
     * @param canvas Canvas type value
     * @param x      the point x to draw marker
     * @param y      the point y to draw marker
     */
    void drawMarker(Canvas canvas, float x, float y) {
        // Shapes are built into a path centred on (x, y); the two line types draw directly and
        // leave the path empty.
        Path path = new Path();
        final float width = getMarkerWidthWithDensity();
        final float height = getMarkerHeightWithDensity();
        switch (mMarkerType) {
            case Ellipse:
                // cx and cy here are the top-left corner of the bounding box, not the centre.
                float cx = x - width / 2;
                float cy = y - height / 2;
                path.addArc(new RectF(cx, cy, cx + width, cy + height), 0, 360);
                break;
            case Cross:
                ChartShapeUtils.drawCross(path, x, y, width, height);
                break;
            case Square:
                cx = width / 2;
                cy = height / 2;
                path.addRect(x - cx, y - cy, x + cx, y + cy, Path.Direction.CW);
                break;
            case Diamond:
                ChartShapeUtils.drawDiamond(path, x, y, width, height);
                break;
            case InvertedTriangle:
                ChartShapeUtils.drawInvertedTriangle(path, x, y, width, height);
                break;
            case Pentagon:
                ChartShapeUtils.drawPentagon(path, x, y, width, height);
                break;
            case Hexagon:
                ChartShapeUtils.drawHexagon(path, x, y, width, height);
                break;
            case Triangle:
                ChartShapeUtils.drawTriangle(path, x, y, width, height);
                break;
            case Plus:
                ChartShapeUtils.drawPlus(path, x, y, width, height);
                break;
            case HorizontalLine:
                cx = width / 2;
                canvas.drawLine(x - cx, y, x + cx, y, getStrokePaint());
                break;
            case VerticalLine:
                cy = height / 2;
                canvas.drawLine(x, y - cy, x, y + cy, getStrokePaint());
                break;
        }
        // Line types were already drawn in the switch, so only path shapes get the fill and
        // optional outline.
        if (mMarkerType != DataMarkerType.HorizontalLine &&
                mMarkerType != DataMarkerType.VerticalLine) {
            canvas.drawPath(path, getFillPaint());
            if (mStrokeWidth > 0) {
                canvas.drawPath(path, getStrokePaint());
            }
        }
    }

    /**
     * This property used to enable or disable the trackball markers in the chart.
     *
     * @return Boolean value
     */
    public boolean isShowMarker() {
        return mShowMarker;
    }

    /**
     * This property used to set enable or disable the trackball markers in the chart.
     */
    public void setShowMarker(boolean value) {
        if (mShowMarker == value)
            return;
        mShowMarker = value;
    }

    Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    Paint getFillPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        // Fill colour is applied only when one was set; otherwise the paint keeps its previous
        // colour, possibly the stroke colour.
        if (mColor != Integer.MAX_VALUE) {
            mPaint.setColor(mColor);
        }
        return mPaint;
    }
}
