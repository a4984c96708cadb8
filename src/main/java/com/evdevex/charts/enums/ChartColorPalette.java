package com.evdevex.charts.enums;

/**
 * The palettes from which series and data points take their colours.
 */
public enum ChartColorPalette {
    None,
    Metro,
    Custom,
    Pineapple,
    TomatoSpectrum
}
