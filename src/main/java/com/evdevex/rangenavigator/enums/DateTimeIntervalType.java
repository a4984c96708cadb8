package com.evdevex.rangenavigator.enums;

/**
 * The date-time units the range navigator's scales can be labelled in, largest first.
 */
public enum DateTimeIntervalType {
    /**
     * The ordinals index STEP_FIELDS and the pattern arrays of LabelsRenderer, so keep this order.
     */
    YEAR,
    QUARTER,
    MONTH,
    WEEK,
    DAY,
    HOUR
}
