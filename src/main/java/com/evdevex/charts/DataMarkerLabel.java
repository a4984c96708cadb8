package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The data marker and label of one data point: the marker position and paints, the label text
 * and position, and the connector line. DataMarkerRenderer draws the marker, the connector and the
 * text. A custom view set through setView replaces the text: the series adds it as a child of the
 * DataMarkerRenderer, which lays it out at the label position and draws it.
 */
public class DataMarkerLabel {

    /**
     * Index of the data point this label belongs to.
     */
    int mIndex;

    String mLabel;

    /**
     * When set, this view is shown instead of mLabel; while it is null, the text is drawn.
     */
    View mView;

    float mXMarPos;

    float mYMarPos;

    float mXLblPos;

    float mYLblPos;

    /**
     * The paints are held per label, so each data point can carry its own marker and connector
     * paints.
     */
    Paint mMarFillPaint;

    Paint mMarStrokePaint;

    Paint mConnectorLinePaint;

    /**
     * Starts empty, so a point without a connector draws nothing when the renderer draws
     * connectors.
     */
    Path connectorLinePath = new Path();

    /**
     * Returns the index of the data point.
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Returns the label text.
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Sets the label text.
     */
    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Returns the custom label view, or null.
     */
    public View getView() {
        return mView;
    }

    /**
     * Sets a custom view to show instead of the label text. Set it from
     * OnDataMarkerLabelCreatedListener.onLabelCreated.
     */
    public void setView(View view) {
        mView = view;
    }
}
