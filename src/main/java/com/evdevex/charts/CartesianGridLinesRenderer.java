/*
 * Draws the grid lines for every chart axis, clipped to the series area. onDraw clips the canvas
 * and moves the origin to the axis area's top-left corner. For each axis, drawGridLines maps tick
 * values through valueToCoefficient onto the axis's rendered rectangle. It collects major and
 * minor lines into two paths, and each line spans the arranged extent of the crossing axes.
 * Nothing is drawn while mArea is null.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/// <summary>
/// Represents a grid lines rendering engine that is responsible for rendering the grids.
/// </summary>
public class CartesianGridLinesRenderer implements AxisLayout {
  //region Internal Variables

  SfChart mArea;

  //endregion Internal Variables

  //region Public Methods

  /// <summary>
  /// Draws the grids for axis.
  /// </summary>
  /// <param name="canvas">The canvas.</param>
  public void onDraw(Canvas canvas) {
    if (mArea != null) {
      // The save/restore pair keeps the clip and translation from affecting later drawing on the
      // same canvas.
      canvas.save();

      if (mArea.mSeriesClipRect != null) {
        canvas.clipRect(mArea.mSeriesClipRect);
      }

      canvas.translate(mArea.mAxisLeft, mArea.mAxisTop);

      for (ChartAxis axis : mArea.mAxes) {
        drawGridLines(axis, canvas);
      }

      canvas.restore();
    }
  }

  private final void drawGridLines(ChartAxis axis, Canvas canvas) {
    final ArrayList<Double> tickPositions = axis.tickPositions;

    // An axis with no major ticks draws nothing, not even its minor lines.
    if (tickPositions.size() > 0) {
      Path majorPath = new Path();
      Path minorPath = new Path();
      // Rectangle coordinates are shifted by mAxisLeft and mAxisTop to match the translated canvas
      // origin.
      float left = axis.mRenderedRect.left - mArea.mAxisLeft;
      float right = axis.mRenderedRect.right - mArea.mAxisLeft;
      float top = axis.mRenderedRect.top - mArea.mAxisTop;
      float bottom = axis.mRenderedRect.bottom - mArea.mAxisTop;
      final Paint majorPaint = axis.mMajorGridLineStyle.getPaint();
      final boolean useMinorGridLines = axis.mSmallTickRequired;
      // minorPaint is null unless minor ticks are required, and it is read only in that case.
      final Paint minorPaint = useMinorGridLines ? ((RangeAxisBase) axis).mMinorGridLineStyle
          .getPaint() : null;
      if (axis.mOrientation == Orientation.Horizontal) {
        float range = right - left;

        ArrayList<ChartAxis> axesList;
        
        // Vertical grid lines span the crossing axes. An axis with no registered series falls back
        // to the chart's secondary axis.
        if (axis.mRegisteredSeries.size() > 0) {
        	axesList = axis.getAssociatedAxes();
        } else {
        	axesList = new ArrayList<ChartAxis>();
        	axesList.add(mArea.mSecondaryAxis);
        }

        for (ChartAxis associatedAxis : axesList) {
          // Null entries in the list are skipped.
          if (associatedAxis != null) {
            float segTop = associatedAxis.mArrangeRect.top - mArea.mAxisTop;
            // Each associated axis contributes its own vertical band, so stacked vertical axes
            // each receive a separate stretch of line.
            float segBottom = segTop + associatedAxis.mArrangeRect.height();

            if (axis.canDrawMajorGridLines()) {
              for (double value : tickPositions) {
                double coeff = axis.valueToCoefficient(value);
                // The position is rounded to whole pixels. With left 10, range 300 and coefficient
                // 0.25, x is 10 + 75 = 85.
                float x = left + Math.round(range * coeff);
                majorPath.moveTo(x, segTop);
                majorPath.lineTo(x, segBottom);
              }
            }

            if (useMinorGridLines) {
              RangeAxisBase rangeAxis = ((RangeAxisBase) axis);

              if (rangeAxis.canDrawMinorGridLines()) {
                for (double value : rangeAxis.mSmallTickPoints) {
                  double coeff = axis.valueToCoefficient(value);
                  float x = left + Math.round(range * coeff);
                  minorPath.moveTo(x, segTop);
                  minorPath.lineTo(x, segBottom);
                }
              }
            }
          }
        }
      } else {
        float range = bottom - top;
        ArrayList<ChartAxis> axesList; 
        // A vertical axis with no series falls back to the chart's primary axis for the span of
        // its lines.
        if (axis.mRegisteredSeries.size() > 0) {
        	axesList = axis.getAssociatedAxes();
        } else {
        	axesList = new ArrayList<ChartAxis>();
        	axesList.add(mArea.mPrimaryAxis);
        }

        for (ChartAxis associatedAxis : axesList) {
          if (associatedAxis != null) {
            float segLeft = associatedAxis.mArrangeRect.left - mArea.mAxisLeft;
            float segRight = segLeft + associatedAxis.mArrangeRect.width();

            if (axis.canDrawMajorGridLines()) {
              for (double value : tickPositions) {
                double coeff = axis.valueToCoefficient(value);
                // 1 - coeff flips the direction because screen y grows downward, so coefficient 0
                // lands at the bottom. With top 20, range 200 and coefficient 0.25, y is 20 + 150
                // = 170.
                float y = top + Math.round(range * (1 - coeff));
                majorPath.moveTo(segLeft, y);
                majorPath.lineTo(segRight, y);
              }
            }

            if (useMinorGridLines) {
              RangeAxisBase rangeAxis = ((RangeAxisBase) axis);
              if (rangeAxis.canDrawMinorGridLines()) {
                for (double value : rangeAxis.mSmallTickPoints) {
                  double coeff = axis.valueToCoefficient(value);
                  float y = top + Math.round(range * (1 - coeff));
                  minorPath.moveTo(segLeft, y);
                  minorPath.lineTo(segRight, y);
                }
              }
            }
          }
        }
      }

      // All major lines of this axis are stroked in one call with the axis's major grid paint.
      canvas.drawPath(majorPath, majorPaint);
      
      // The minor path is drawn only when minor ticks are required, which is also the only time
      // minorPaint is not null.
      if (axis.mSmallTickRequired) {
        canvas.drawPath(minorPath, minorPaint);
      }
    }
  }

  /// <summary>
  /// Measures the size of grid line and returns the size of grid line.
  /// </summary>
  /// <param name="availableSize">The available size.</param>
  /// <returns>The size of the grid line.</returns>
  public Size measure(Size availableSize) {
    // Grid lines claim the whole space offered to them.
    return availableSize;
  }

  //endregion Public Methods
}
