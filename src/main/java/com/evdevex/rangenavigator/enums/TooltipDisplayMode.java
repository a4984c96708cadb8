package com.evdevex.rangenavigator.enums;

/**
 * When the thumb tooltips are shown: always, or only while a thumb or the range is dragged.
 */
public enum TooltipDisplayMode {
    /**
     * ALWAYS shows the tooltips through canDrawTooltip; ON_DEMAND shows them only while dragging.
     */
    ALWAYS,
    ON_DEMAND
}
