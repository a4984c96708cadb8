package com.evdevex.sfbusyindicator.enums;

/**
 * The animations that SfBusyIndicator can show while it is busy.
 */
public enum AnimationTypes {
    Ball,
    Battery,
    Box,
    DoubleCircle,
    ECG,
    GearBox,
    Globe,
    HorizontalPulsingBox,
    MovieTimer,
    Print,
    Rectangle,
    RollingBall,
    SingleCircle,
    SlicedCircle,
    ZoomingTarget
}
