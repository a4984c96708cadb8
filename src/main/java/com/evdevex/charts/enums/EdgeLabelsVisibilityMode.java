package com.evdevex.charts.enums;

/**
 * Whether the labels at the edges of a logarithmic axis are shown.
 */
public enum EdgeLabelsVisibilityMode {
    Visible,
    AlwaysVisible
}
