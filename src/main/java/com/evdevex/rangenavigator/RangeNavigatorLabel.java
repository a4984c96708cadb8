package com.evdevex.rangenavigator;

/**
 * A label of a range navigator scale: its text and the x position, in pixels, of the grid line at
 * the start of its cell.
 */
public class RangeNavigatorLabel {
    private String mText;
    /**
     * This is in pixels from the track start. There is no setter, so only a new label moves it.
     */
    private double mGridLinePosition;

    RangeNavigatorLabel(String text, double gridLinePosition) {
        mText = text;
        mGridLinePosition = gridLinePosition;
    }

    /**
     * Gets the text of the label.
     * @return The text of the label.
     */
    public String getText() {
        return mText;
    }

    /**
     * Sets the text of the label, for example from a labels create listener.
     * @param text The text of the label.
     */
    public void setText(String text) {
        // Text set after the labels are made is not fit-tested again; onDraw skips it if it is
        // wider than its cell.
        mText = text;
    }

    /**
     * Gets the x position of the label's grid line, in pixels from the start of the track.
     * @return The grid line position.
     */
    public double getGridLinePosition() {
        return mGridLinePosition;
    }
}
