package com.evdevex.charts;

/**
 * The side of its anchor point on which a trackball label sits.
 */
public enum RectAlignment {
    Left,
    Top,
    Right,
    Bottom
}
