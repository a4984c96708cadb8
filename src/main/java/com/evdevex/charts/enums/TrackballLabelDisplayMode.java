package com.evdevex.charts.enums;

/**
 * How the trackball shows the labels of its points.
 */
public enum TrackballLabelDisplayMode {
    FloatAllPoints,
    GroupAllPoints,
    /**
     * NearestPoint labels only the point closest to the trackball.
     */
    NearestPoint
}
