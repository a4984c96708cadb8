package com.evdevex.charts.enums;

/**
 * The shape of a data marker.
 */
public enum DataMarkerType {
    Ellipse,
    Cross,
    Square,
    Diamond,
    HorizontalLine,
    InvertedTriangle,
    Pentagon,
    Hexagon,
    Plus,
    Triangle,
    VerticalLine
}
