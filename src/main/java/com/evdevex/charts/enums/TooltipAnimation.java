package com.evdevex.charts.enums;

/**
 * How a tooltip appears and disappears.
 */
public enum TooltipAnimation {
    /**
     * None shows and hides the tooltip at once, without animation.
     */
    None,
    Fade,
    Pop
}
