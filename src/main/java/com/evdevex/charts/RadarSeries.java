package com.evdevex.charts;

/**
 * Represents the radar series: a polar series whose chart draws its grid rings and strip lines as
 * polygons through the axis labels instead of circles. It is drawn as an area or a line in the
 * same way as {@link PolarSeries}.
 */
public class RadarSeries extends PolarSeries {
}
