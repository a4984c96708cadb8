package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/// <summary>
/// Represents the element renderer engine that is responsible for rendering the Axis.
/// </summary>
public class CartesianAxisElementRenderer implements LayoutCalculator {
  //region Internal variables

  float mLeft;
  /// Indicate the top position of the axis label.
  float mTop;
  ChartAxis mChartAxis;
  //endregion Internal variables

  //region Private Variables

  /// Indicates the desired size of the axis.
  private Size mDesiredSize;
 
  //endregion Private Variables

  //region Constructor

  /// <summary>
  /// Creates new instance of this element renderer class.
  /// </summary>
  /// <param name="axis">The chart axis.</param>
  CartesianAxisElementRenderer(ChartAxis axis) {
    mChartAxis = axis;
  }

  //endregion Constructor
   
  //region Properties

  /// <summary>
  /// Gets the distance between the axis element and the left part of the enclosing 
  /// element when the element renderer is arranged.
  /// </summary>
  /// <value>The left part of the enclosing element.</value>
  public final float getLeft() {
    return mLeft;
  }

  public final void setLeft(float left) {
    mLeft = left;
  }

  /// <summary>
  /// Gets the distance between the axis element and the top part 
  /// of the enclosing element when the element renderer is arranged.
  /// </summary>
  /// <value>The top part of the enclosing element.</value>
  public final float getTop() {
    return mTop;
  }

  public final void setTop(float top) {
    mTop = top;
  }

  /// <summary>
  /// Gets the desired size of the axis element, measured by the layout calculator.
  /// Returns the desired size measured by the <see cref="Measure"/> method.
  /// </summary>
  /// <value>The desired size of the axis element.</value>
  public final Size getDesiredSize() {
    return mDesiredSize;
  }

  //endregion Properties

  //region Public Methods

  /// <summary>
  /// Draws the element in the canvas.
  /// </summary>
  /// <param name="canvas"> Provides a graphics surface to render the axis.</param>
  /// <param name="availableSize">The available size for rendering the Axis.</param>
  public final void onDraw(Canvas canvas, Size availableSize) {
    if (mChartAxis.mLineStyle.canDraw()) {
      drawAxisLine(canvas);
    }

    if (mChartAxis.mMajorTickStyle.canDraw()) {
      drawMajorTicks(canvas);
    }

    if (mChartAxis.mSmallTickRequired) {
      if (((RangeAxisBase) mChartAxis).getMinorTickStyle().canDraw()) {
        drawMinorTicks(canvas);
      }
    }
  }

  /// <summary>
  /// Measures the element minimum size and return that minimum size.
  /// </summary>
  /// <param name="availableSize">The available size of the element.</param>
  /// <returns>The minimum size of the element.</returns>
  public final Size measure(Size availableSize) {
    // Minor tick size is compared against the major tick size after density scaling, but is not
    // scaled itself.
    final float maxTickLength =
        mChartAxis.mSmallTickRequired ? ((RangeAxisBase) mChartAxis).mMinorTickStyle.size
            : 0;

    // Vertical axes need a width equal to the longer tick plus the line stroke; the length along
    // the axis is passed straight through from the available size.
    if (mChartAxis.mOrientation == Orientation.Vertical) {
      mDesiredSize =
          new Size(Math.max((mChartAxis.mMajorTickStyle.size * SfChart.DENSITY),
              maxTickLength)
              + mChartAxis.mLineStyle.getStrokeWidth(), availableSize.mHeight);
    } else {
      mDesiredSize =
          new Size(availableSize.mWidth,
              Math.max((mChartAxis.mMajorTickStyle.size * SfChart.DENSITY),
                  maxTickLength)
                  + mChartAxis.mLineStyle.getStrokeWidth());
    }

    return mDesiredSize;
  }

  //endregion Public Methods

  //region Private Methods

  /// <summary>
  /// Draws major ticks on the axis.
  /// </summary>
  /// <param name="canvas"> Provides a graphics surface to render the axis.</param>
  private void drawMajorTicks(Canvas canvas) {
    final Orientation orientation = mChartAxis.mOrientation;
    final AxisElementPosition tickPosition = mChartAxis.tickPosition;
    final boolean oppPosition = mChartAxis.mOpposedPosition;
    float tickSize = mChartAxis.mMajorTickStyle.size * SfChart.DENSITY;

    for (double value : mChartAxis.tickPositions) {
      drawTick(canvas, mChartAxis.mMajorTickStyle.getPaint(), orientation, tickPosition,
          oppPosition, tickSize, value);
    }
  }

  /// <summary>
  /// Draws the minor ticks for the axis.
  /// </summary>
  /// <param name="canvas"> Provides a graphics surface to render the axis.</param>
  private void drawMinorTicks(Canvas canvas) {
    final RangeAxisBase axis = (RangeAxisBase) mChartAxis;
    final Orientation orientation = axis.mOrientation;
    final AxisElementPosition tickPosition = axis.tickPosition;
    final boolean oppPosition = mChartAxis.mOpposedPosition;
    float tickSize = axis.mMinorTickStyle.size * SfChart.DENSITY;

    ArrayList<Double> points = axis.mSmallTickPoints;
    int len = points.size();
    for (int i = 0; i < len; i++) {
      drawTick(canvas, axis.mMinorTickStyle.getPaint(),
          orientation, tickPosition, oppPosition, tickSize, points.get(i));
    }
  }

  /**
   * Draws a single tick at the given axis value.
   *
   * @param canvas
   *            The canvas used for rendering.
   * @param value
   *            The axis value of the tick.
   */
  private void drawTick(Canvas canvas, Paint paint, Orientation orientation,
      AxisElementPosition tickPosition, boolean oppPosition, float tickSize, double value) {
    float x1;
    float x2;
    float y1;
    float y2;
    // Ticks start just past the axis line's stroke so they don't overlap it.
    float tickStrokeWidth = mChartAxis.mLineStyle.getPaint().getStrokeWidth();
    double coeff = mChartAxis.valueToCoefficient(value);
    if (orientation == Orientation.Horizontal) {
      // Horizontal ticks are placed by the value's coefficient along the rendered width, rounded
      // to whole pixels to match the grid lines.
      x1 =
          mChartAxis.mActualPlotOffset
              + Math.round(mChartAxis.mRenderedRect.width() * coeff);
      x2 = x1;
      y1 = tickStrokeWidth;
      y2 = y1 + tickSize;

      // Inside ticks on a non-opposed axis, and outside ticks on an opposed axis, are moved to the
      // far edge of the measured box; the other cases keep the near edge.
      if (tickPosition == AxisElementPosition.Inside) {
        if (!oppPosition) {
          y1 = mDesiredSize.mHeight - tickSize - tickStrokeWidth;
          y2 = y1 + tickSize;
        }
      } else {
        if (oppPosition) {
          y1 = mDesiredSize.mHeight - tickSize - tickStrokeWidth;
          y2 = y1 + tickSize;
        }
      }
    } else {
      // The vertical coefficient is inverted so larger values sit higher up on the screen.
      y1 = mChartAxis.mActualPlotOffset
          + Math.round(mChartAxis.mRenderedRect.height() * (1 - coeff));
      y2 = y1;
      x1 = tickStrokeWidth;
      x2 = x1 + tickSize;

      if (tickPosition == AxisElementPosition.Inside) {
        if (oppPosition) {
          x1 = mDesiredSize.mWidth - tickSize - tickStrokeWidth;
          x2 = x1 + tickSize;
        }
      } else {
        if (!oppPosition) {
          x1 = mDesiredSize.mWidth - tickSize - tickStrokeWidth;
          x2 = x1 + tickSize;
        }
      }
    }

    canvas.drawLine(x1, y1, x2, y2, paint);
  }

  private void drawAxisLine(Canvas canvas) {
    float startX;
    float startY;
    float endX;
    float endY;
    float width = mChartAxis.mArrangeRect.width();
    float height = mChartAxis.mArrangeRect.height();
    Orientation orientation = mChartAxis.mOrientation;
    // XOR: an inside tick position and an opposed axis cancel each other, so the line stays on the
    // same edge when both are set.
    boolean opposed = mChartAxis.tickPosition == AxisElementPosition.Inside; 
    opposed = opposed ^mChartAxis.isOpposedPosition();
    float offset = mChartAxis.axisLineOffset;
    // Half the stroke keeps the full line width inside the measured box.
    float strokeWidth = mChartAxis.mLineStyle.getStrokeWidth() / 2;
    
    if (orientation == Orientation.Horizontal) {
      startX = offset;
      endX = width - offset;
      startY = opposed ? mDesiredSize.mHeight - strokeWidth : strokeWidth;
      endY = startY;
    } else {
      startY = offset;
      endY = height - offset;
      startX = opposed ? strokeWidth : mDesiredSize.mWidth - strokeWidth;
      endX = startX;
    }

    // mDesiredSize must already be set by measure before drawing, because the line and tick
    // positions depend on it.
    Path path = new Path();
    path.moveTo(startX, startY);
    path.lineTo(endX, endY);
    canvas.drawPath(path, mChartAxis.mLineStyle.getPaint());
  }

  //endregion Private Methods
}
