package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/// <summary>
/// Represents a SeriesBase that contains the collection of <see cref="CandleDataPoint" />. 
/// This series can be plotted on Chart using data provided to the SeriesBase.
/// </summary>
///
///	<seealso cref="CandleSegment"/>
///
///<representation type="SeriesBase" parent="Evdevex.SfChart.CandleSegment" attType="Class"/>
public class CandleSeries extends HiLoOpenCloseSeries {

  //region Private Variables

  boolean mSolidCandlesEnabled;

  //endregion


  //region Public Properties
  /// <summary>
  /// Gets or sets a value indicating whether <see cref="Evdevex.SfChart.CandleSegment"/> renders segments with only Fill Color.
  /// </summary>
  /// <value>
  /// Set this value to true to render candle series only with Fill color. By default this is set to false.
  /// </value>
  /// <representation type="row" value="true/false" />
  /// <remarks>CandleSegment is a special type of <see cref="Evdevex.SfChart.HiLoOpenCloseSegment"/> which has four parameters High, Low, Open, Close.
  /// By default, the segments are rendered with Body (hollow) and Wick (line). To render segments with only Fill Color, set SolidCandlesEnable as true.
  /// </remarks>
  public boolean isSolidCandlesEnabled() {
    return mSolidCandlesEnabled;
  }

  public void setSolidCandlesEnabled(boolean value) {
    // Setting the same value again is a no-op, which avoids a needless relayout.
    if (mSolidCandlesEnabled == value) {
      return;
    }

    mSolidCandlesEnabled = value;
    // Switching between hollow and solid candles changes how every segment draws, so the whole
    // area is refreshed.
    updateArea();
  }

  /// <summary>
  /// Gets or sets the value to apply the stroke color for the series.
  /// </summary>
  public void setStrokeColor(int value) {
    // An unchanged value returns early, so onColorChanged only runs on a real change.
    if (strokeColor == value) {
      return;
    }

    strokeColor = value;
    onColorChanged();
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  //endregion

  //region Constructor

  /// <summary>
  /// Initializes a new instance of the <see cref="CandleSeries"/> class.
  /// </summary>
  public CandleSeries() {
    super();
    // -1 marks the stroke color as unset; CandleSegment then keeps each segment's own stroke
    // color.
    strokeColor = -1;
  }

  //endregion

  @Override
  protected ChartSegment createSegment() {
    return new CandleSegment();
  }

  //region protected Methods
  @Override
  void drawCloseValue(int index, DataMarkerLabel markerLabel, String textValue, float labelX,
      float labelY, Size labelSize) {
    CandleSegment segment = (CandleSegment) mChartSegments.get(index);
    float value;

    // Label padding is added only when there is no connector line; with a connector, the connector
    // already provides the gap.
    if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
      value = dataMarker.labelStyle.getLabelPaddingWithDensity();
    } else {
      value = 0;
    }

    // The close label goes on the body edge where close lies: for a falling candle close is the
    // lower edge, so it is placed with the open-side rule.
    if (segment.close < segment.open) {
      drawOpenLabel(index, markerLabel, textValue, labelX, labelY, labelSize, value);
    } else {
      drawCloseLabel(index, markerLabel, textValue, labelX, labelY, labelSize, value);
    }
  }

  private void drawCloseLabel(int index, DataMarkerLabel markerLabel, String textValue,
      float labelX, float labelY, Size labelSize, float value) {
    if (dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Inner) {
      if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
        if (isActualTransposed()) {
          labelX += labelSize.mWidth / 2 + value;
        } else {
          labelY -= labelSize.mHeight / 2 + value;
        }
      } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
        boolean isZoomed =
            (getXAxis().getZoomFactor() < 1) || (getYAxis().getZoomFactor() < 1);
        if (!isZoomed) {
          // In Auto mode, when not zoomed, the label center is clamped so the whole label stays
          // inside the series clip rectangle; for example, a 40 px wide label is kept at least 20
          // px from each side.
          if (labelX <= labelSize.mWidth / 2) {
            labelX = labelSize.mWidth / 2;
          } else if (labelX >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
            labelX = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
          }

          if (labelY <= (labelSize.mHeight / 2 + value)) {
            labelY = labelSize.mHeight / 2;
            labelY += value;
          } else if (labelY >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2) {
            labelY = mArea.mSeriesClipRect.height();
            labelY -= labelSize.mHeight / 2;
            labelY -= value;
          }
        }
      }
    } else {
      // An Inner label is moved into the body, the opposite way from Outer.
      if (isActualTransposed()) {
        labelX -= (labelSize.mWidth / 2 + value);
      } else {
        labelY += labelSize.mHeight / 2;
        labelY += value;
      }
    }

    setDataMarkerLabel(index, markerLabel, textValue, labelX, labelY);
  }

  private void drawOpenLabel(int index, DataMarkerLabel markerLabel, String textValue,
      float labelX, float labelY, Size labelSize, float value) {
    if (dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Inner) {
      if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
        if (isActualTransposed()) {
          labelX -= labelSize.mWidth / 2 + value;
        } else {
          labelY += labelSize.mHeight / 2;
          labelY += value;
        }
      } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
        boolean isZoomed =
            (getXAxis().getZoomFactor() < 1) || (getYAxis().getZoomFactor() < 1);
        if (!isZoomed) {
          if (labelX <= labelSize.mWidth / 2) {
            labelX = labelSize.mWidth / 2;
          } else if (labelX >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
            labelX = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
          }

          // The lower bound here also subtracts the padding, so a label near the bottom is pulled
          // up by the padding as well.
          if (labelY <= (labelSize.mHeight / 2 + value)) {
            labelY = labelSize.mHeight / 2;
            labelY += value;
          } else if (labelY >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2
              - value) {
            labelY = mArea.mSeriesClipRect.height();
            labelY -= labelSize.mHeight / 2;
            labelY -= value;
          }
        }
      }
    } else {
      if (isActualTransposed()) {
        labelX += (labelSize.mWidth / 2 + value);
      } else {
        labelY -= labelSize.mHeight / 2;
        labelY -= value;
      }
    }

    setDataMarkerLabel(index, markerLabel, textValue, labelX, labelY);
  }

  @Override
  void drawOpenValue(int index, DataMarkerLabel markerLabel, String textValue, float labelX,
      float labelY, Size labelSize) {
    CandleSegment segment = (CandleSegment) mChartSegments.get(index);
    float value;

    if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
      value = dataMarker.labelStyle.getLabelPaddingWithDensity();
    } else {
      value = 0;
    }

    // The open label mirrors drawCloseValue: for a rising candle open is the lower edge, so it
    // uses the open-side placement.
    if (segment.close > segment.open) {
      drawOpenLabel(index, markerLabel, textValue, labelX, labelY, labelSize, value);
    } else {
      drawCloseLabel(index, markerLabel, textValue, labelX, labelY, labelSize, value);
    }
  }

  //endregion
}
