package com.evdevex.rangenavigator.enums;

/**
 * Whether a scale's labels sit over the content (INSIDE) or beside it (OUTSIDE).
 */
public enum ScalePosition {
    INSIDE,
    /**
     * OUTSIDE is the default position of ScaleStyle.
     */
    OUTSIDE
}
