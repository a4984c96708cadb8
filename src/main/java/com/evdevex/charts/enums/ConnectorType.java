package com.evdevex.charts.enums;

/**
 * The shape of the line that connects a data marker label to its segment.
 */
public enum ConnectorType {
    Line,
    /**
     * Bezier draws the connector as a curve, not a straight line.
     */
    Bezier
}
