package com.evdevex.charts;

/**
 * Base of the chart style classes. A style reports each change of its look to the listener of its
 * owner (an axis, a data marker), which then lays out or redraws the affected part.
 */
public abstract class ChartStyle {

    /**
     * Receives the changes of a style.
     */
    public interface OnValueChangedListener {
        /**
         * Called after a style property changed.
         *
         * @param propertyName  the changed property, as "Class.property"
         * @param notifyChanges true when the change affects size or layout, false when a repaint
         *                      is enough
         */
        void onValueChanged(String propertyName, boolean notifyChanges);
    }

    /**
     * Null until the owner attaches itself; changes are then only stored.
     */
    OnValueChangedListener valueChangedListener;

    /**
     * Does nothing while no owner listens, so setters can run before the style is attached.
     */
    void raiseValueChanged(String propertyName, boolean notifyChanges) {
        // notifyChanges tells the owner whether to lay out again or only redraw.
        if (valueChangedListener != null)
            valueChangedListener.onValueChanged(propertyName, notifyChanges);
    }
}
