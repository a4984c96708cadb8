/*
 * Builds marker and legend-icon outlines into a Path the caller supplies, and draws rounded label
 * backgrounds with a pointer. Each shape method appends a fixed outline in its own coordinate
 * space, then passes the path to drawShape. drawShape rescales the outline's bounding box to w by
 * h and centres it on (x, y), so the raw coordinates fix only proportions. drawBackground works
 * out where the pointer base sits on the label edge and passes the tip and base corners to
 * drawLabelBackground, which builds one path and paints it.
 */
package com.evdevex.charts.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;

/**
 * Every member is static and keeps no state; each call works only on the Path, Canvas and values
 * passed in.
 */
public class ChartShapeUtils {

    /**
     * Appends a closed outline with twelve vertices and changes the Path in place, so callers pass
     * an empty Path unless existing contours should be scaled and moved with it.
     */
    public static void drawCross(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(133.133F, 45.7109F);
        shapePath.lineTo(154.307F, 24.5363F);
        shapePath.lineTo(175.482F, 45.7109F);
        shapePath.lineTo(154.307F, 66.8856F);
        shapePath.lineTo(175.482F, 88.0603F);
        shapePath.lineTo(154.307F, 109.235F);
        shapePath.lineTo(133.133F, 88.0603F);
        shapePath.lineTo(111.958F, 109.235F);
        shapePath.lineTo(90.7835F, 88.0603F);
        shapePath.lineTo(111.958F, 66.8856F);
        shapePath.lineTo(90.7835F, 45.7109F);
        shapePath.lineTo(111.958F, 24.5363F);
        shapePath.lineTo(133.133F, 45.7109F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * Each of the four vertices lies on a different side of the bounds, so after drawShape the
     * outline touches all four sides of the w by h box.
     */
    public static void drawDiamond(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(136.56305F, 0.0F);
        shapePath.lineTo(285.30515F, 96.63024F);
        shapePath.lineTo(145.4154F, 191.49901F);
        shapePath.lineTo(0.0F, 103.70366F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The raw outline spans about 14.6 by 13.9 units, far from the origin; drawShape keeps neither
     * its size nor its place.
     */
    public static void drawPentagon(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(147.833F, 76.8112F);
        shapePath.lineTo(145.036F, 68.2032F);
        shapePath.lineTo(152.36F, 62.8845F);
        shapePath.lineTo(159.683F, 68.2032F);
        shapePath.lineTo(156.885F, 76.8112F);
        shapePath.lineTo(147.833F, 76.8112F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The extra vertices lie near the middle of each edge; the apex has the smallest y, so it ends
     * up at the top of the box.
     */
    public static void drawTriangle(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(133.308F, 46.7057F);
        shapePath.lineTo(144.803F, 66.6124F);
        shapePath.lineTo(156.295F, 86.5191F);
        shapePath.lineTo(133.308F, 86.5191F);
        shapePath.lineTo(110.324F, 86.5191F);
        shapePath.lineTo(121.812F, 66.6124F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The path has zero height, so drawShape leaves its vertical scale at 1.
     */
    static void drawHorizontalLine(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 0.0F);
        shapePath.lineTo(10F, 0.0F);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The path has zero width, so drawShape leaves its horizontal scale at 1.
     */
    static void drawVerticalLine(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 0.0F);
        shapePath.lineTo(0.0F, 10F);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * Here the apex has the largest y and the flat edge the smallest, so after drawShape it points
     * down.
     */
    public static void drawInvertedTriangle(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(133.31F, 86.5195F);
        shapePath.lineTo(121.815F, 66.6128F);
        shapePath.lineTo(110.323F, 46.7061F);
        shapePath.lineTo(133.31F, 46.7061F);
        shapePath.lineTo(156.294F, 46.7061F);
        shapePath.lineTo(147.833F, 66.6128F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The raw box is about 89.4 by 77.4; drawShape stretches it to w by h, so equal w and h make
     * the outline taller relative to its width than the raw one.
     */
    public static void drawHexagon(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(111.119F, 104.776F);
        shapePath.lineTo(88.7819F, 66.0827F);
        shapePath.lineTo(111.119F, 27.3893F);
        shapePath.lineTo(155.795F, 27.3893F);
        shapePath.lineTo(178.133F, 66.0827F);
        shapePath.lineTo(155.795F, 104.776F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The arms are about 24.1 units thick in a box of roughly 72.4 units, so after scaling each
     * arm is about a third of w or h.
     */
    public static void drawPlus(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(145.193F, 54.8249F);
        shapePath.lineTo(169.315F, 54.8249F);
        shapePath.lineTo(169.315F, 78.9463F);
        shapePath.lineTo(145.193F, 78.9463F);
        shapePath.lineTo(145.193F, 103.074F);
        shapePath.lineTo(121.071F, 103.074F);
        shapePath.lineTo(121.071F, 78.9463F);
        shapePath.lineTo(96.946F, 78.9463F);
        shapePath.lineTo(96.946F, 54.8249F);
        shapePath.lineTo(121.071F, 54.8249F);
        shapePath.lineTo(121.071F, 30.6983F);
        shapePath.lineTo(145.193F, 30.6983F);
        shapePath.lineTo(145.193F, 54.8249F);
        shapePath.close();
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The curves run from (0, 10) through (7, 7) to (15, 4), then back through (7, 7) to (0, 10)
     * without a close.
     */
    public static void drawSplineSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 10.0F);
        shapePath.cubicTo(0, 10, 3, 3, 7, 7);
        shapePath.cubicTo(7, 7, 11, 11, 15, 4);
        shapePath.cubicTo(15, 4, 11, 11, 7, 7);
        shapePath.cubicTo(7, 7, 3, 3, 0, 10);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * A curved top edge from (0, 4) to (15, 4), then straight edges meet at (7.5, 15) and return
     * to the start.
     */
    public static void drawPieSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 4.0F);
        shapePath.cubicTo(0, 4, 7, 0, 15, 4);
        shapePath.lineTo(7.5F, 15);
        shapePath.lineTo(0, 4);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The lower end is cut off by a shallow curve from (10, 15) to (5, 15) instead of meeting at a
     * point.
     */
    public static void drawDoughnutSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 4.0F);
        shapePath.cubicTo(0, 4, 7, 0, 15, 4);
        shapePath.lineTo(10, 15);
        shapePath.cubicTo(10, 15, 7.5F, 13, 5, 15);
        shapePath.lineTo(0, 4);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The segments go out to (15, 15) and back along the same points, so the path encloses nothing
     * and only a stroking paint shows it.
     */
    public static void drawLineSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 10.0F);
        shapePath.lineTo(0, 10);
        shapePath.lineTo(5, 10);
        shapePath.lineTo(10, 1);
        shapePath.lineTo(15, 15);
        shapePath.lineTo(10, 1);
        shapePath.lineTo(5, 10);
        shapePath.lineTo(0, 10);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * With no moveTo the path starts at (0, 0); the bounds span 15 by 25, so drawShape scales x by
     * w / 15 and y by h / 25.
     */
    public static void drawStepLineSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.lineTo(5F, 0F);
        shapePath.lineTo(5F, -10F);
        shapePath.lineTo(10F, -10F);
        shapePath.lineTo(10, 15);
        shapePath.lineTo(15, 15);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The bottom edge at y 15 runs the full raw width, so the filled area reaches the bottom of
     * the w by h box.
     */
    public static void drawAreaSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(0.0F, 3.0F);
        shapePath.lineTo(4, 6);
        shapePath.lineTo(10, 2);
        shapePath.lineTo(15, 6);
        shapePath.lineTo(15, 15);
        shapePath.lineTo(0, 15);
        shapePath.lineTo(0, 3);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * This also starts at (0, 0) with no moveTo; the bounds run from -5 to 10 on both axes, 15 by
     * 15 units.
     */
    public static void drawStepAreaSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.lineTo(0F, 0F);
        shapePath.lineTo(0F, -5F);
        shapePath.lineTo(5F, -5F);
        shapePath.lineTo(5F, 3F);
        shapePath.lineTo(10F, 3F);
        shapePath.lineTo(10F, 10F);
        shapePath.lineTo(-5F, 10F);
        shapePath.lineTo(-5F, 0F);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * The stem runs from (7.5, 0) to (7.5, 5), and the box below it covers x 0 to 15 and y 5 to
     * 15.
     */
    public static void drawCandleSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(7.5F, 0.0F);
        shapePath.lineTo(7.5F, 5F);
        shapePath.lineTo(0, 5);
        shapePath.lineTo(0, 15);
        shapePath.lineTo(15, 15);
        shapePath.lineTo(15, 5);
        shapePath.lineTo(7.5F, 5F);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * A full-height vertical at x 7.5, with a tick out to x 0 at the bottom and one out to x 15 at
     * mid height.
     */
    public static void drawHiLoOpenCloseSeriesShape(Path shapePath, float x, float y, float w, float h) {
        shapePath.moveTo(7.5F, 0.0F);
        shapePath.lineTo(7.5F, 15F);
        shapePath.lineTo(0, 15);
        shapePath.lineTo(7.5F, 15);
        shapePath.lineTo(7.5F, 7.5F);
        shapePath.lineTo(15, 7.5F);
        shapePath.lineTo(7.5F, 7.5F);
        drawShape(x, y, w, h, shapePath);
    }

    /**
     * Scales the path so its bounding box becomes w by h, then moves it so that box is centred on
     * (x, y). The scale is about the box centre, so the box centre stays put and only the
     * translation positions it. Example: bounds 10x0 scaled to w=20 gives a left edge of -5, and
     * the translation then adds x - 10 + 5 = x - 5, so the line runs from x-10 to x+10. A path
     * with zero width or height, as the horizontal and vertical lines, keeps scale 1 along that
     * side and is only moved onto (x, y) there.
     */
    private static void drawShape(float x, float y, float w, float h, Path shapePath) {
        RectF bounds = new RectF();
        // The bounds cover every contour already in shapePath, not only the one just added, so
        // leftover contours change both the scale and the offset.
        shapePath.computeBounds(bounds, true);
        Matrix translateMatrix = new Matrix();
        translateMatrix.preScale(bounds.width() == 0 ? 1 : w / bounds.width(), bounds.height() == 0 ? 1 : h / bounds.height(), bounds
                .centerX(),
                bounds.centerY
                        ());
        // This reduces to x - bounds.centerX() and y - bounds.centerY(), because the scale kept
        // the centre fixed; for example bounds from 100 to 120 are moved by x - 110.
        translateMatrix.postTranslate(x - w / 2 - bounds.left - (bounds.width() - w) / 2, y -
                h / 2 -
                bounds.top - (bounds.height() - h) / 2);
        // No canvas is used here; the result stays in shapePath for the caller to draw.
        shapePath.transform(translateMatrix);
    }

    /**
     * Draws a rounded label background with a pointer; near a corner the pointer base
     * is moved inside the rounded edge and drawn to one side only.
     */
    public static void drawBackground(Canvas canvas, RectF labelRect, float x, float y, Paint paint, Paint borderPaint
            , ChartElementPosition location, float pointerWidth, float cornerRadius, float pointerLength, float offset) {
        // Each case below rewrites these two values so the base runs from pointerX -
        // halfPointerWidth to pointerX + pointerEndOffset, always a span of pointerWidth.
        float halfPointerWidth = pointerWidth / 2;
        float pointerEndOffset = 0;
        if (location == ChartElementPosition.Top || location == ChartElementPosition.Bottom) {
            float pointerX;
            // Example: left 100, cornerRadius 4, pointerWidth 10 and x 102 give 97 <= 100, so the
            // base runs from 104 to 114 while the tip stays at x 102.
            if (x - halfPointerWidth <= labelRect.left) {
                pointerX = labelRect.left + cornerRadius;
                pointerEndOffset = halfPointerWidth * 2;
                halfPointerWidth = 0;
            } else if (x + halfPointerWidth >= labelRect.right) {
                pointerX = labelRect.right - cornerRadius;
                halfPointerWidth *= 2;
            } else {
                // The base is centred under the tip, so x 150 gives a base from 145 to 155.
                pointerX = x;
                pointerEndOffset = halfPointerWidth;
            }
            // Top puts the tip offset above y with the base on the label's bottom edge; Bottom
            // puts the tip offset below y with the base on the top edge.
            if (location == ChartElementPosition.Top) {
                drawLabelBackground(canvas, labelRect, paint, x, y - offset,
                        pointerX - halfPointerWidth, labelRect.bottom, pointerX + pointerEndOffset, labelRect.bottom,
                        borderPaint, pointerWidth, cornerRadius);
            } else {
                drawLabelBackground(canvas, labelRect, paint, x, y + offset,
                        pointerX - halfPointerWidth, labelRect.top, pointerX + pointerEndOffset, labelRect.top,
                        borderPaint, pointerWidth, cornerRadius);
            }
        } else {
            float pointerY;
            // These checks compare whole pixels: y - halfPointerWidth of 100.7 against a top of
            // 100.2 floors to 100 and 100, so it counts as reaching the top.
            if (Math.floor(y - halfPointerWidth) <= Math.floor(labelRect.top)) {
                pointerY = labelRect.top + cornerRadius;
                pointerEndOffset = halfPointerWidth * 2;
                halfPointerWidth = 0;
            } else if (Math.floor(y + halfPointerWidth) >= Math.floor(labelRect.bottom)) {
                pointerY = labelRect.bottom - cornerRadius;
                halfPointerWidth *= 2;
            } else {
                pointerY = y;
                pointerEndOffset = halfPointerWidth;
            }
            // Left puts the tip pointerLength left of x with the base on the label's right edge;
            // Right puts it pointerLength right of x with the base on the left edge.
            if (location == ChartElementPosition.Left) {
                drawLabelBackground(canvas, labelRect, paint, x - pointerLength, y, labelRect.right,
                        pointerY - halfPointerWidth, labelRect.right, pointerY + pointerEndOffset,
                        borderPaint, pointerWidth, cornerRadius);
            } else {
                drawLabelBackground(canvas, labelRect, paint, x + pointerLength, y, labelRect.left, pointerY - halfPointerWidth, labelRect.left, pointerY + pointerEndOffset, borderPaint, pointerWidth, cornerRadius);
            }
        }

    }

    /**
     * Builds one path from an optional triangle (start, tip, end, back to start) plus the rounded
     * rectangle, then draws it with borderPaint first and paint second, so paint lies on top.
     */
    static void drawLabelBackground(Canvas canvas, RectF labelRect, Paint paint, float pointerTipX, float pointerTipY,
            float pointerStartX, float pointerStartY,
                                    float pointerEndX, float pointerEndY, Paint borderPaint, float
                                            pointerWidth, float cornerRadius) {
        Path labelBgPath = new Path();
        labelBgPath.reset();
        // A pointerWidth of zero or less gives a plain rounded rectangle, and the pointer
        // coordinates are ignored.
        if (pointerWidth > 0) {
            labelBgPath.moveTo(pointerStartX, pointerStartY);
            labelBgPath.lineTo(pointerTipX, pointerTipY);
            labelBgPath.lineTo(pointerEndX, pointerEndY);
            labelBgPath.lineTo(pointerStartX, pointerStartY);
        }
        // The rectangle is added as its own contour after the triangle, so both are painted in one
        // call per paint.
        labelBgPath.addRoundRect(labelRect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(labelBgPath, borderPaint);
        canvas.drawPath(labelBgPath, paint);


    }
}
