/*
 * Draws one candlestick and answers hit tests on it. onDraw orders the open and close corners so
 * that top ≤ bottom and left ≤ right, then draws the wicks toward high and low, then the body.
 * While the series animates, the wicks and body scale with mAnimationValue. When solid candles are
 * off, the body is an outline that is filled only when close < open; otherwise it is always
 * filled. hitTest repeats the same corner ordering and checks both the wick and the body.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/// <summary>
/// Represents the Candle Segment for <see cref="Evdevex.SfChart.Candle"/> series.
/// </summary>
public class CandleSegment extends HiLoOpenCloseSegment {
  //region private members

  private float centerTop;
  private float centerBottom;

  //endregion

  //region Protected Properties

  @Override
  protected Paint getStrokePaint() {
    Paint paint = super.getStrokePaint();
    // A series colour of -1 leaves the segment's own mStrokeColor in place. Any other value
    // overwrites mStrokeColor, so the series colour persists on the segment.
    if (chartSeries.strokeColor != -1) {
      mStrokeColor = chartSeries.strokeColor;
    }

    paint.setColor(getStrokeColor());
    return paint;
  }

  //endregion

  @Override
  public void onDraw(Canvas canvas) {
    // If any one of the four prices is missing, nothing is drawn for this point.
    if (Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low)
        || Double.isNaN(close)) {
      return;
    }

    float top = openPointY;
    float bottom = closePointY;
    float left = openPointX;
    float right = closePointX;

    // Screen y can put open above or below close, so the two are swapped to keep top ≤ bottom. For
    // example, openPointY 80 and closePointY 50 give top 50 and bottom 80.
    if (top > bottom) {
      float temp = top;
      top = bottom;
      bottom = temp;
    }

    if (right < left) {
      float temp = left;
      left = right;
      right = temp;
    }

    // These are the wick anchor points at the body's top and bottom edges. They are computed
    // before the animation shrinks top and bottom.
    centerTop = chartSeries.transformToVisibleX(centerX, top);
    centerBottom = chartSeries.transformToVisibleX(centerX, bottom);

    if (chartSeries.canAnimate()) {
      float diff;
      if (chartSeries.isActualTransposed()) {
        diff = (right - left) / 2;
        left = left + diff - mAnimationValue * diff;
        right = right - diff + mAnimationValue * diff;
      } else {
        // Shrinks the body toward its midpoint. With top 50 and bottom 80, diff is 15. At
        // mAnimationValue 0.5 this gives top 57.5 and bottom 72.5, and at 1 the body keeps its
        // full extent.
        diff = (bottom - top) / 2;
        top = top + diff - mAnimationValue * diff;
        bottom = bottom - diff + mAnimationValue * diff;
      }

      if (chartSeries.isActualTransposed()) {
        float mediumToLow = left - centerLow;
        float mediumToHigh = centerHigh - right;

        canvas.drawLine(left, highPointY, left - mediumToLow * mAnimationValue, lowPointY,
            getStrokePaint());
        canvas.drawLine(right, highPointY, right + mediumToHigh * mAnimationValue, lowPointY,
            getStrokePaint());
      } else {
        // When both wick ends fall on the same side of the body, that end is clamped to the body
        // edge. This writes the segment fields, so the clamped value remains for later draws.
        if (lowPointY > top && highPointY > top) {
          highPointY = top;
        } else if (highPointY < bottom && lowPointY < bottom) {
          lowPointY = bottom;
        }
        float mediumToHigh = top - highPointY;
        float mediumToLow = lowPointY - bottom;

        // The wick length is the full distance from the body edge to high or low, scaled by
        // mAnimationValue.
        canvas.drawLine(centerTop, top, centerHigh, top - mediumToHigh * mAnimationValue,
            getStrokePaint());
        canvas.drawLine(centerBottom, bottom, centerLow, bottom + mediumToLow * mAnimationValue,
            getStrokePaint());
      }
    } else {
      if (chartSeries.isActualTransposed()) {
        canvas.drawLine(left, lowPointY, centerLow, lowPointY, getStrokePaint());
        canvas.drawLine(right, lowPointY, centerHigh, lowPointY, getStrokePaint());
      } else {
        canvas.drawLine(centerHigh, highPointY, centerLow, top, getStrokePaint());
        canvas.drawLine(centerHigh, bottom, centerLow, lowPointY, getStrokePaint());
      }
    }

    // Hollow mode: only falling candles are filled.
    if (!((CandleSeries) chartSeries).mSolidCandlesEnabled) {
      if (mStrokeWidth > 0 && mStrokeColor != 0) {
        // The fill is inset by a quarter of the stroke so that it sits under the outline drawn
        // afterwards.
        float difference = mStrokeWidth / 4;
        // A zero-height body (open equals close) is drawn as a single line, because a rectangle
        // would be empty.
        if (!chartSeries.isActualTransposed() && top == bottom) {
          canvas.drawLine(left, top, right, bottom, getStrokePaint());
        } else if (chartSeries.isActualTransposed() && left == right) {
          canvas.drawLine(left, top, right, bottom, getStrokePaint());
        } else {
          if (close < open) {
            canvas.drawRect(left + difference, top + difference, right - difference,
                bottom - difference, getFillPaint());
          }

          // Insetting by half the stroke keeps the outline inside the body bounds. A width of 4
          // insets each side by 2.
          float diff = mStrokeWidth / 2;
          canvas.drawRect(left + diff, top + diff, right - diff, bottom - diff,
              getStrokePaint());
        }
      } else {
        if (close < open) {
          canvas.drawRect(left, top, right, bottom, getFillPaint());
        }
      }
    } else {
      if (mStrokeWidth > 0 && mStrokeColor != 0) {
        if (!chartSeries.isActualTransposed() && top == bottom) {
          canvas.drawLine(left, top, right, bottom, getStrokePaint());
        } else if (chartSeries.isActualTransposed() && left == right) {
          canvas.drawLine(left, top, right, bottom, getStrokePaint());
        } else {
          float diff = mStrokeWidth / 2;
          canvas.drawRect(left + diff, top + diff, right - diff, bottom - diff,
              getStrokePaint());
        }
      }

      // In solid mode every candle is filled, whatever its direction.
      canvas.drawRect(left, top, right, bottom, getFillPaint());
    }
  }

  //region Protected Override Method

  @Override
  protected int hitTest(float x, float y) {
    int index;
    float top = openPointY;
    float bottom = closePointY;
    float left = openPointX;
    float right = closePointX;

    if (top > bottom) {
      float temp = top;
      top = bottom;
      bottom = temp;
    }

    if (right < left) {
      float temp = left;
      left = right;
      right = temp;
    }

    // The wick is tested as a zero-width rectangle from high to low at the centre, with the series
    // stroke width passed as the extra argument.
    boolean candleTouched =
        isRectContains(centerPointX, highPointY, centerPointX, lowPointY, x, y,
            chartSeries.getStrokeWidth());
    boolean solidTouched = isRectContains(left, top, right, bottom, x, y);
    if (candleTouched || solidTouched) {
      // A hit returns this segment's position in the series list. A miss returns -1.
      index = chartSeries.getChartSegments().indexOf(this);
    } else {
      index = -1;
    }

    return index;
  }

  //endregion
}
