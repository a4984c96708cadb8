package com.evdevex.charts;

/**
 * Represents the title of an axis: its text and the style it is drawn with.
 * Supported members
 * <li>text</li>
 * <li>text color, size, background and border (from ChartLabelStyle)</li>
 * <li>margins around the title</li>
 */
public class AxisTitleStyle extends ChartLabelStyle {

    /**
     * The axis this title belongs to.
     */
    ChartAxis axis;
    /**
     * Null until set; an axis without text draws no title.
     */
    String text;

    /**
     * Gets the title text.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the title text. The axis thickness depends on it.
     */
    public void setText(String value) {
        // An equal text, including null to null, returns early so no change is raised.
        if (value == null ? text == null : value.equals(text))
            return;
        text = value;
        raiseValueChanged("AxisTitleStyle.text", true);
    }
}
