/*
 * Lays out a circular series and its data markers, labels and connector lines inside the chart
 * area. invalidate sizes the radius from mCircularCoefficient and the smaller available side.
 * getActualCenter then shifts the center so a partial arc between mStartAngle and mEndAngle sits
 * in the area. drawMarkerAndLabel walks the points, builds each connector Path through
 * renderConnectorLine, then places marker and label through renderMarkerAndLabel and the
 * draw*Label method picked by the label position. Smart labels share state for one pass: placed
 * rectangles go into bounds, the candidate sits in mCurrentRect, isIntersect compares them, and
 * bounds and mDataMarkerOrder are cleared when the pass ends; getAngle, getMarkerXPos and
 * getMarkerYPos supply point geometry, answered here with a constant angle and zeros.
 */
package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.ConnectorType;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CircularSeries extends AccumulationSeries {
    /**
     * Start of the arc in degrees; getActualCenter wraps it with wrapAngle and converts it to
     * radians for the cosine and sine.
     */
    float mStartAngle;
    /**
     * Label size used only to clamp anchors into the clip rectangle in Auto label mode; an anchor
     * at an edge is pulled in by half of this width or height.
     */
    float labelHeight, labelWidth;
    /**
     * Set by invalidate from getActualCenter; the smart-label loops rotate moved labels around
     * this point.
     */
    PointF center;
    /**
     * Set by invalidate; it also scales the extended connector leg (one tenth of it), the extended
     * label columns and the smart-label orbit circles.
     */
    float radius;
    boolean mSmartLabelsEnabled;
    /**
     * Marks the current point's label as dropped or moved: while true, drawMarkerAndLabel does not
     * add the label and renderConnectorLine neither attaches the path nor renders the label.
     * Cleared before each point.
     */
    private boolean mLabelsIntersected;
    /**
     * Connector path of the point being processed; a new Path is created per point and per
     * smart-label redraw, then handed to the label.
     */
    private Path mConnectorLine;
    /**
     * Rectangle of the label being placed, which isIntersect tests against bounds; getEdges and
     * the smart-label loops overwrite it as the label moves.
     */
    private RectF mCurrentRect;
    /**
     * Rectangles of labels already placed during the current drawMarkerAndLabel pass; cleared when
     * that pass ends.
     */
    private ArrayList<RectF> bounds = new ArrayList<>();
    /**
     * Last rectangle placed in extended smart mode; an overlapping label is moved to just below
     * its bottom edge.
     */
    private RectF mPrevRect = new RectF();
    /**
     * Point indices in drawing order for extended smart labels: left-half points by ascending
     * marker y, then right-half points the same way.
     */
    private ArrayList<Integer> mDataMarkerOrder = new ArrayList<>();
    /**
     * -1 means not yet set; the first drawMarkerAndLabel pass copies the connector style's stroke
     * color into it.
     */
    int connectorLineColor = -1;
    /**
     * Fraction of half the smaller available side used as radius: with 0.8 and a 400 by 300 area,
     * radius is 0.8 * 150 = 120.
     */
    float mCircularCoefficient = 0.8F;

    /**
     * Distance an exploded segment is pushed outward; explodeBounds scales it by SfChart.DENSITY,
     * while the outside smart connector adds it unscaled.
     */
    float mExplodeRadius = 10.0F;

    float mEndAngle = 360.0F;
    /**
     * Line connectors add straight segments; Bezier ones use one quadratic curve from the first
     * leg's end to the label.
     */
    ConnectorType mConnectorType = ConnectorType.Line;
    /**
     * With a connector, Inside anchors the label at the first leg's end, Outside a short step past
     * it, and OutsideExtended in aligned columns on both sides.
     */
    CircularSeriesDataMarkerPosition mDataMarkerPosition = CircularSeriesDataMarkerPosition.Inside;

    public boolean isSmartLabelsEnabled() {
        return mSmartLabelsEnabled;
    }

    /**
     * Like the coefficient and explode-radius setters, it calls updateArea only when the value
     * actually changes.
     */
    public void setSmartLabelsEnabled(boolean value) {
        if (mSmartLabelsEnabled != value) {
            mSmartLabelsEnabled = value;
            updateArea();
        }
    }

    /**
     * @return the type of connector will be created for label mapping
     */
    public ConnectorType getConnectorType() {
        return mConnectorType;
    }

    /**
     * Only schedules an area update when the series already has an area; otherwise the value is
     * just stored.
     */
    public void setConnectorType(ConnectorType value) {
        if (mConnectorType != value) {
            mConnectorType = value;
            if (mArea != null)
                mArea.scheduleUpdateArea();
        }
    }

    /**
     * @return the position of the data marker label.
     */
    public CircularSeriesDataMarkerPosition getDataMarkerPosition() {
        return mDataMarkerPosition;
    }

    /**
     * Same change check and conditional scheduling as setConnectorType.
     */
    public void setDataMarkerPosition(CircularSeriesDataMarkerPosition value) {
        if (mDataMarkerPosition != value) {
            mDataMarkerPosition = value;
            if (mArea != null)
                mArea.scheduleUpdateArea();
        }
    }

    /**
     * Gets and sets the radius value of the series.
     */
    public float getCircularCoefficient() {
        return mCircularCoefficient;
    }

    /**
     * The new value reaches radius only on the next invalidate.
     */
    public void setCircularCoefficient(float value) {
        if (mCircularCoefficient != value) {
            mCircularCoefficient = value;
            updateArea();
        }
    }

    /**
     * Gets and sets the value of radius for exploded segments.
     */
    public float getExplodeRadius() {
        return mExplodeRadius;
    }

    public void setExplodeRadius(float value) {
        if (mExplodeRadius != value) {
            mExplodeRadius = value;
            updateArea();
        }
    }

    /**
     * @return the end angle of the series control.
     */
    public float getEndAngle() {
        return mEndAngle;
    }

    /**
     * Besides updating the area it clears mSegmentsCreated, which the coefficient and
     * explode-radius setters leave alone; setStartAngle does the same.
     */
    public void setEndAngle(float value) {
        if (mEndAngle != value) {
            mEndAngle = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * @return the start angle of the series control
     */
    public float getStartAngle() {
        return mStartAngle;
    }

    public void setStartAngle(float value) {
        if (mStartAngle != value) {
            mStartAngle = value;
            mSegmentsCreated = false;
            updateArea();
        }
    }

    /**
     * Returns where the circle's center should go so a partial arc fills the area; Width and
     * Height are the half sizes, the nominal center. It collects the multiples of 90 degrees
     * strictly between the wrapped angles, normalised to 0..359, and picks a case by their count.
     * With three or more, as for 0 to 360 (90, 180, 270), no case matches and the nominal center
     * comes back unchanged.
     */
    PointF getActualCenter(float Width, float Height, float radius) {
        PointF center = new PointF(Width, Height);
        float startAngle = wrapAngle(mStartAngle, -630, 630);
        float endAngle = wrapAngle(mEndAngle, -630, 630);
        // Every multiple of 90 across the wrap range, so an arc in either direction finds each
        // axis direction it crosses.
        float[] baseAngle = new float[]{-630, -540, -450, -360, -270, -180, -90, 0, 90, 180, 270, 360, 450, 540, 630};
        ArrayList<Integer> updatedIntegers = new ArrayList<Integer>();

        // The arc can run either way; the comparisons swap so crossings stay strict inequalities
        // and the arc ends themselves never count.
        if (startAngle < endAngle)
            for (int i = 0; i < baseAngle.length; i++) {
                if (baseAngle[i] > startAngle && baseAngle[i] < endAngle) {
                    // Java's % keeps the sign, so negatives get 360 added: -90 becomes 270, 450
                    // becomes 90 and 360 becomes 0.
                    updatedIntegers.add((baseAngle[i] % 360) < 0 ? (int) ((baseAngle[i] % 360) + 360) : (int) (baseAngle[i] % 360));
                }
            }
        else
            for (int i = 0; i < baseAngle.length; i++) {
                if (baseAngle[i] < startAngle && baseAngle[i] > endAngle) {
                    updatedIntegers.add((baseAngle[i] % 360) < 0 ? (int) ((baseAngle[i] % 360) + 360) : (int) (baseAngle[i] % 360));
                }
            }

        // Arc end points on the full circle; screen y grows downward, so sin(90 degrees) gives the
        // lowest point.
        double startPie = (startAngle) * Math.PI / 180;
        double endPie = (endAngle) * Math.PI / 180;
        PointF start = new PointF((float) (Width + radius * Math.cos(startPie)),
                (float) (Height + radius * Math.sin(startPie)));
        PointF end = new PointF((float) (Width + radius * Math.cos(endPie)),
                (float) (Height + radius * Math.sin(endPie)));

        switch (updatedIntegers.size()) {
            // Two axis crossings: edge is the corner built from the two axis points and position
            // the opposite extreme of the arc ends from getMinMaxValue. For 0 to 270 (crossings 90
            // and 180) both spans equal a diameter, so pivot is (0, 0) and the center stays put.
            case 2:
                double a0 = updatedIntegers.get(0);
                double a1 = updatedIntegers.get(1);
                double a0Pie = (float) (a0 * Math.PI / 180);
                double a1Pie = (float) (a1 * Math.PI / 180);
                PointF height = new PointF((float) (Width + radius * Math.cos(a1Pie)),
                        (float) (Height + radius * Math.sin(a1Pie)));
                PointF width = new PointF((float) (Width + radius * Math.cos(a0Pie)),
                        (float) (Height + radius * Math.sin(a0Pie)));
                PointF edge;
                // The corner takes x from the first axis point for the 0/90 and 180/270 pairs, and
                // from the second one otherwise.
                if (updatedIntegers.get(0) == 0 && updatedIntegers.get(1) == 90
                        || updatedIntegers.get(0) == 180 && updatedIntegers.get(1) == 270)
                    edge = new PointF(width.x, height.y);
                else
                    edge = new PointF(height.x, width.y);
                PointF position;
                // 0 and 180 are horizontal extremes, so the first crossing chooses x and the
                // second y; otherwise the roles swap.
                if (updatedIntegers.get(0) == 0 || updatedIntegers.get(0) == 180) {
                    float rx = getMinMaxValue(start, end, updatedIntegers.get(0));
                    float ry = getMinMaxValue(start, end, updatedIntegers.get(1));
                    position = new PointF(rx, ry);
                } else {
                    float ry = getMinMaxValue(start, end, updatedIntegers.get(0));
                    float rx = getMinMaxValue(start, end, updatedIntegers.get(1));
                    position = new PointF(rx, ry);
                }
                // A span of at least a full diameter on an axis means no shift on that axis,
                // signalled by 0.
                float left = Math.abs((edge.x - position.x)) / 2 >= radius ? 0 : (edge.x + position.x) / 2;
                float top = Math.abs((edge.y - position.y)) / 2 >= radius ? 0 : (edge.y + position.y) / 2;
                PointF pivot = new PointF(left, top);
                // The center moves by the gap between nominal center and pivot, except that a gap
                // of a radius or more gives no shift.
                center.x = (pivot.x == 0 ? 0 : (Width - pivot.x >= radius ? 0 : (Width - pivot.x))) + Width;
                center.y = Height + (pivot.y == 0 ? 0 : (Height - pivot.y >= radius ? 0 : (Height - pivot.y)));
                break;
            // One axis crossing. For 180 to 360 (crossing 270), start is (W - r, H), end (W + r,
            // H) and the crossing (W, H - r); the averaged point is (W, H - r / 2), so the center
            // moves down by r / 2 and the upper half circle sits centred vertically.
            case 1:
                PointF startPoint = new PointF(); //start point of x and y position
                PointF endPoint = new PointF(); //end point of x and y position
                double aPi = (float) (updatedIntegers.get(0) * Math.PI / 180);
                PointF middle = new PointF((float) (Width + radius * Math.cos(aPi)),
                        (float) (Height + radius * Math.sin(aPi)));
                switch (updatedIntegers.get(0)) {
                    case 0:
                    case 360:
                        endPoint = new PointF(Width, end.y);
                        startPoint = new PointF(middle.x, start.y);
                        break;
                    case 90:
                        endPoint = new PointF(end.x, Height);
                        startPoint = new PointF(start.x, middle.y);
                        break;
                    case 180:
                        endPoint = new PointF(middle.x, start.y);
                        startPoint = new PointF(Width, end.y);
                        break;
                    case 270:
                        endPoint = new PointF(start.x, middle.y);
                        startPoint = new PointF(end.x, Height);
                        break;
                }
                // Midpoint of the two chosen points; the center is pushed by its distance from the
                // nominal center, with no shift where that distance reaches a radius.
                middle = new PointF((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
                float x = (Width - middle.x >= radius ? 0 : (Width - middle.x)) + Width;
                float y = Height + (Height - middle.y >= radius ? 0 : (Height - middle.y));
                center.x = x;
                center.y = y;
                break;
            // No axis crossing, so the arc lies within one quadrant. pt takes the end farther from
            // the center on each axis, averages it with the nominal center, and the center is
            // mirrored away from it. For 0 to 45 degrees pt is (W + r / 2, H + 0.354 r), so the
            // center goes to (W - r / 2, H - 0.354 r).
            case 0:
                PointF pt = new PointF();
                pt.x = Math.abs((Width - start.x)) > Math.abs((Width - end.x)) ? start.x : end.x;
                pt.y = Math.abs((Height - start.y)) > Math.abs((Height - end.y)) ? start.y : end.y;
                pt.x = Math.abs((pt.x + Width)) / 2;
                pt.y = Math.abs((pt.y + Height)) / 2;
                pt = new PointF(pt.x, pt.y);
                center.x = Width - pt.x + Width;
                center.y = Height - pt.y + Height;
                break;
        }
        return center;
    }

    /**
     * Picks one extreme coordinate of the two arc ends for an axis angle: 0 and 360 give the
     * smaller x, 90 the smaller y, 180 the larger x, 270 the larger y; any other value gives 0.
     */
    float getMinMaxValue(PointF start, PointF end, int value) {
        float minX = Math.min(start.x, end.x);
        float minY = Math.min(start.y, end.y);
        float maxX = Math.max(start.x, end.x);
        float maxY = Math.max(start.y, end.y);
        switch (value) {
            case 0:
                return minX;
            case 90:
                return minY;
            case 180:
                return maxX;
            case 270:
                return maxY;
            case 360:
                return minX;
            default:
                return 0;
        }
    }

    /**
     * Moves rect outward along angle, in radians, by the explode radius scaled to screen density;
     * with radius 10, density 2 and angle 0 it shifts 20 to the right.
     */
    void explodeBounds(RectF rect, float angle) {
        rect.offset(
                (float) (mExplodeRadius * Math.cos(angle) * SfChart.DENSITY),
                (float) (mExplodeRadius * Math.sin(angle)) * SfChart.DENSITY);
    }

    /**
     * Angle of a point, used by callers in radians with cos, sin and 2 * PI; here every index gets
     * the connector style's rotation angle.
     */
    protected float getAngle(int pointIndex) {
        return dataMarker.connectorLineStyle.connectorRotationAngle;
    }

    /**
     * Marker anchor x for a point; this class returns 0 for every point.
     */
    protected float getMarkerXPos(int pointIndex, double xPosition) {
        return 0;
    }

    /**
     * Marker anchor y for a point, also 0 here; the extended ordering sorts by this value.
     */
    protected float getMarkerYPos(int pointIndex, double yPosition) {
        return 0;
    }

    /**
     * Positions every point's marker, label and connector in one pass. With extended outside
     * labels and smart labels on, it first fills mDataMarkerOrder so labels are placed left half
     * top to bottom, then right half, which is the order the stacking under mPrevRect relies on.
     * Angles in (1.57, 4.71), about PI/2 to 3PI/2, count as left; a negative angle keeps its sign
     * under % and so counts as right.
     */
    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();

        boolean isOutsideExtended = mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended;

        if (isOutsideExtended && mSmartLabelsEnabled) {
            HashMap<Integer, Float> labelYPosition = new HashMap<Integer, Float>();
            for (int index = 0; index < mDataCount; index++) {
                if ((getAngle(index) % (2 * Math.PI)) > 1.57 && (getAngle(index) % (2 * Math.PI)) < 4.71) {
                    labelYPosition.put(index, getMarkerYPos(index, yValues[index]));
                }
            }
            sortByValues(labelYPosition);
            // The map is reused for the right half; sortByValues appends, so the left indices stay
            // first in mDataMarkerOrder.
            labelYPosition.clear();
            for (int index = 0; index < mDataCount; index++) {
                // The complement of the left test, so every point lands in exactly one half and
                // getIndex can map each drawing position.
                if ((getAngle(index) % (2 * Math.PI)) <= 1.57 || (getAngle(index) % (2 * Math.PI)) >= 4.71) {
                    labelYPosition.put(index, getMarkerYPos(index, yValues[index]));
                }
            }
            sortByValues(labelYPosition);
            // Empty only when there are no points; stale labels are then cleared and nothing is
            // drawn.
            if (mDataMarkerOrder.size() == 0) {
                dataMarkerLabels.clear();
                return;
            }
        }
            float connectorLength;
            // Extended labels use a first connector leg of a tenth of the radius (20 for radius
            // 200); other positions take the style's connector height, and 0 skips the connector
            // altogether.
            connectorLength = isOutsideExtended ? 0.1f * radius : dataMarker.connectorLineStyle.connectorHeight;
            // labelColumnX holds the left column x in [0] and the right column x in [1]. It is
            // computed only for extended labels.
            float[] labelColumnX = isOutsideExtended ? getLabelPosition() : null;
            if (connectorLineColor == -1)
                connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

            for (int i = 0; i < mDataCount; i++) {
                // i is the drawing position and index the data point; reused labels are looked up
                // by i, so dataMarkerLabels must follow the drawing order.
                int index = getIndex(i);
                int color = mChartSegments.get(index).getColor();
                double xPosition = xValues[index];
                double yPosition = yValues[index];

                // A NaN value gets an empty placeholder on creation passes so later labels keep
                // their positions in dataMarkerLabels.
                if (Double.isNaN(yPosition)) {
                    if (mCanCreateNewDataMarker)
                        dataMarkerLabels.add(new DataMarkerLabel());
                    continue;
                }

                DataMarkerLabel label = mCanCreateNewDataMarker ? new DataMarkerLabel() : dataMarkerLabels.get(i);
                float x = getMarkerXPos(index, xPosition);
                float y = getMarkerYPos(index, yPosition);

                // The first leg runs from the marker along the point's angle: at angle 0 with
                // length 20, angledX is x + 20 and angledY is y.
                if (connectorLength > 0) {
                    mConnectorLine = new Path();
                    float angle = getAngle(index);
                    float angledX = (float) (x + connectorLength * Math.cos(angle));
                    float angledY = (float) (y + connectorLength * Math.sin(angle));

                    mConnectorLine.moveTo(x, y);
                    // Cleared per point so an earlier dropped label does not suppress this one.
                    mLabelsIntersected = false;
                    renderConnectorLine(index, angle, angledX, angledY, x, y, labelColumnX, mConnectorLine, label);
                } else
                    renderMarkerAndLabel(index, x, y, x, y, color, label);

                // Reused labels are already in the list; new ones are added only if they were not
                // dropped.
                if (!dataMarkerLabels.contains(label))
                    if (!mLabelsIntersected) dataMarkerLabels.add(label);

                // View-based labels are positioned through ChartDataMarkerHelper and handed to the
                // renderer only on creation passes.
                if (label.mView != null && dataMarker.showLabel) {
                    View child = label.mView;
                    PointF pos = ChartDataMarkerHelper.getDataMarkerPosition(child, dataMarker, label);
                    child.setX(pos.x);
                    child.setY(pos.y);
                    if (mCanCreateNewDataMarker)
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(child);
                }
            }

            // Collision checks only compare labels within one pass, so both lists start empty next
            // time.
            bounds.clear();
            mDataMarkerOrder.clear();

    }

    /**
     * Sorts the map entries by value, breaking ties by the smaller key, and appends the keys to
     * mDataMarkerOrder without clearing it. {3: 50, 1: 20, 2: 20} appends 1, 2, 3.
     */
    @SuppressWarnings("rawtypes")
    private void sortByValues(HashMap values) {
        List list = new ArrayList(values.entrySet());
        Collections.sort(list, new Comparator() {
            @Override
            @SuppressWarnings({"unchecked"})
            public int compare(Object o1, Object o2) {

                if (((Map.Entry<Integer, Float>) (o1)).getValue().compareTo(((Map.Entry<Integer, Float>) (o2)).getValue()) == 0) {
                    return ((Map.Entry<Integer, Float>) (o1)).getKey().compareTo(((Map.Entry<Integer, Float>) (o2)).getKey());
                } else {
                    return ((Map.Entry<Integer, Float>) (o1)).getValue().compareTo(((Map.Entry<Integer, Float>) (o2)).getValue());
                }
            }
        });

        for (Object aList : list) {
            Map.Entry entry = (Map.Entry) aList;
            mDataMarkerOrder.add((Integer) (entry.getKey()));
        }

    }

    /**
     * Maps a drawing position to a point index; identity unless extended smart labels are on,
     * where it reads mDataMarkerOrder and needs it filled for this pass.
     */
    private int getIndex(int index) {
        return mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended && mSmartLabelsEnabled
                ? mDataMarkerOrder.get(index) : index;
    }

    /**
     * Recomputes geometry from the available size before the base invalidate: a 400 by 300 area
     * with coefficient 0.8 gives radius 120, and getActualCenter starts from (200, 150). radius is
     * set first because the center calculation takes it.
     */
    @Override
    void invalidate() {
        radius = mCircularCoefficient * (Math.min(mArea.mAvailableSize.mWidth, mArea.mAvailableSize.mHeight) / 2);
        center = getActualCenter((float) (mArea.mAvailableSize.mWidth * 0.5),
                (float) (mArea.mAvailableSize.mHeight * 0.5), radius);
        super.invalidate();
    }

    /**
     * Builds the connector from the first leg's end to the label and chooses the label anchor.
     * Outside and OutsideExtended move the anchor away from the leg end; any other position ends
     * the connector there. The anchor then replaces the leg end and, unless the label was dropped,
     * the path is attached and the label rendered.
     */
    private void renderConnectorLine(int index, float angle, float angledX,
                                     float angledY, float x, float y, float[] labelColumnX, Path connectorPath, DataMarkerLabel label) {
        float offset;
        boolean isLeft;
        // Same left-half band as drawMarkerAndLabel, so a point's side agrees in every method.
        double normalizedAngle = angle % (2 * Math.PI);
        int color = mChartSegments.get(index).getColor();
        isLeft = normalizedAngle > 1.57 && normalizedAngle < 4.71;
        dataMarker.connectorLineStyle.getPaint();
        if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended
                || mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            float labelX;
            float labelY = angledY;
            // x of the bend drawn when an overlapping label is moved below the previous one
            float bendX = 0;
            boolean hasBend = false;
            // Extended labels sit at their side's column from getLabelPosition, nudged toward the
            // circle by a tenth of the distance from the marker to the column edge. For a left
            // column at 100 and that distance 150, labelX is 115; on the right it is column - 15,
            // since halfWidth is negative there.
            if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
                Size size = label.mView != null ? dataMarker.labelStyle.getViewSize(label.mView) : dataMarker.labelStyle
                        .measureLabel(String.valueOf(getYValues()[index]));
                float startX = isLeft ? labelColumnX[0] - size.mWidth / 2 : labelColumnX[1] - size.mWidth / 2;
                float halfWidth = (isLeft ? size.mWidth : -size.mWidth) / 2;
                offset = (float) Math.sqrt(Math.pow((x - startX), 2) + Math.pow((y - angledY), 2)) / 10;
                labelX = isLeft ? startX + offset + halfWidth : startX - offset - halfWidth;
                // A label overlapping an earlier one drops to just below mPrevRect; bendX, where
                // the connector turns, is labelX plus halfWidth plus a tenth of the radius on the
                // left, mirrored on the right.
                if (mSmartLabelsEnabled) {
                    mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, angledY, size.mWidth, size.mHeight);
                    if (isIntersect()) {
                        bendX = isLeft ? (float) (halfWidth + labelX + radius / 2 * 0.2)
                                : (float) (halfWidth + labelX - radius / 2 * 0.2);
                        labelY = mPrevRect.bottom + dataMarker.labelStyle.marginBottom + mCurrentRect.height() / 2;
                        mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, size.mWidth, size.mHeight);
                        hasBend = true;
                    }

                    mPrevRect = mCurrentRect;
                    bounds.add(mPrevRect);
                    // A label pushed past the bottom of the clip rectangle is flagged and is
                    // neither attached nor drawn.
                    if (mCurrentRect.bottom > mArea.mSeriesClipRect.height())
                        mLabelsIntersected = true;
                }

            } else {
                // Outside labels sit half a connector height past the leg end, away from the
                // circle horizontally: height 20 moves a left label 10 further left.
                offset = dataMarker.connectorLineStyle.connectorHeight / 2;
                labelX = isLeft ? (angledX - offset) : (angledX + offset);
            }

            // In Auto mode without smart labels both the leg end and the anchor are clamped: a
            // value at or below 0 becomes half the label size, and one at or beyond the clip size
            // becomes that size minus half.
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !mSmartLabelsEnabled) {
                if (angledX <= 0) angledX = labelWidth / 2;
                else if (angledX >= mArea.mSeriesClipRect.width())
                    angledX = mArea.mSeriesClipRect.width() - labelWidth / 2;
                if (angledY <= 0) angledY = labelHeight / 2;
                else if (angledY >= mArea.mSeriesClipRect.height())
                    angledY = mArea.mSeriesClipRect.height() - labelHeight / 2;

                if (labelX <= 0) labelX = labelWidth / 2;
                else if (labelX >= mArea.mSeriesClipRect.width())
                    labelX = mArea.mSeriesClipRect.width() - labelWidth / 2;
                if (labelY <= 0) labelY = labelHeight / 2;
                else if (labelY >= mArea.mSeriesClipRect.height())
                    labelY = mArea.mSeriesClipRect.height() - labelHeight / 2;
            }

            // A line goes to the leg end, then to the label; a stacked label gets an extra corner
            // at bendX only when bendX lies further out than the leg end.
            if (mConnectorType == ConnectorType.Line) {
                connectorPath.lineTo(angledX, angledY);

                if (hasBend) {
                    if (isLeft ? bendX < angledX : bendX > angledX) {
                        connectorPath.lineTo(bendX, (labelHeight / 2) + labelY);
                    }
                    connectorPath.lineTo(labelX, labelY);
                } else {
                    connectorPath.lineTo(labelX, labelY);
                }
            } else if (mConnectorType == ConnectorType.Bezier) {
                connectorPath.quadTo(angledX, angledY, labelX,
                        labelY);
            }
            // From here the anchor is the label point, so the label is rendered there rather than
            // at the leg end.
            angledY = labelY;
            angledX = labelX;
        } else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
                if (angledX <= 0) angledX = labelWidth / 2;
                else if (angledX >= mArea.mSeriesClipRect.width())
                    angledX = mArea.mSeriesClipRect.width() - labelWidth / 2;
                if (angledY <= 0) angledY = labelHeight / 2;
                else if (angledY >= mArea.mSeriesClipRect.height())
                    angledY = mArea.mSeriesClipRect.height() - labelHeight / 2;
            }
            connectorPath.lineTo(angledX, angledY);
        }

        // With smart labels off, or in extended mode, and a drawable style, this path goes to the
        // label; other smart modes build their own in getSmartLabelsFor*.
        if ((!mSmartLabelsEnabled || mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) && dataMarker.connectorLineStyle.canDraw()) {
            if (!mLabelsIntersected)
                label.connectorLinePath = connectorPath;

        }

        if (!mLabelsIntersected)
            renderMarkerAndLabel(index, x, y, angledX, angledY, color, label);

    }

    /**
     * Sets the marker at the data point and the label at labelX, labelY, shifted by the style
     * offsets and the label position rule. Markers are skipped here for non-extended smart labels
     * because getSmartLabelsForInside and getSmartLabelsForOutside set them.
     */
    private void renderMarkerAndLabel(int index, float x, float y,
                                      float labelX, float labelY, int color, DataMarkerLabel label) {
        if (dataMarker.showMarker) {
            if (!mSmartLabelsEnabled || mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended)
                setDataMarker(index, label, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, x, y);
        }
        if (dataMarker.showLabel) {
            float offsetX = dataMarker.labelStyle.offsetX;
            float offsetY = dataMarker.labelStyle.offsetY;

            // The marker and a label holding the raw y value are set first; the label then gets
            // its content and is moved by the position rule below.
            if (dataMarker.showMarker)
                setDataMarker(index, label, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, x, y);
            if (dataMarker.showLabel)
                setDataMarkerLabel(index, label, String.valueOf(getYValues()[index]), labelX, labelY);

            // New labels get fresh content; reused ones keep their current text.
            String labelContent = mCanCreateNewDataMarker ? getMarkerLabelContent(index, label) : label.getLabel();
            label.setLabel(labelContent);
            Size size = label.mView != null ? dataMarker.labelStyle.getViewSize(label.mView) : dataMarker.labelStyle
                    .measureLabel(labelContent);
            // isLeft matches the side test used elsewhere; isUp holds for any angle below 3.14,
            // negatives included.
            double angle = getAngle(index) % (2 * Math.PI);
            boolean isLeft = angle > 1.57 && angle < 4.71;
            boolean isUp = angle < 3.14;
            // The padding length applies only when the connector height is 0; with a connector the
            // label gets no extra gap.
            float length = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle
                    .getLabelPaddingWithDensity() : 0;

            switch (dataMarker.labelStyle.labelPosition) {
                case Inner:
                    drawInnerLabel(index, label, labelContent, labelX + offsetX, labelY
                            + offsetY, isLeft, isUp, size.mWidth, size.mHeight, length);
                    break;
                case Auto:
                    drawAutoLabel(index, label, labelContent, labelX + offsetX, labelY
                            + offsetY, size.mWidth, size.mHeight, length);
                    break;
                case Outer:
                    drawOuterLabel(index, label, labelContent, labelX + offsetX, labelY
                            + offsetY, isLeft, isUp, size.mWidth, size.mHeight, length);
                    break;
                // Center ignores offsetX and offsetY and, with non-extended smart labels, takes
                // the smart position directly.
                case Center:
                    if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
                        PointF position = getSmartLabelsPosition(index, label, labelContent, labelX, labelY,
                                size.mWidth, size.mHeight);
                        labelX = position.x;
                        labelY = position.y;
                    }
                    setDataMarkerLabel(index, label, labelContent, labelX, labelY);
                    break;
            }
        }
    }

    /**
     * Shifts the label from its anchor toward the circle's center: a left label moves right by
     * half its width plus length, and one with isUp moves up by half its height plus length; width
     * 40, length 5 takes a left label from 100 to 125. Outside with a connector shifts only x,
     * extended shifts x by half the width only, then smart labels may move it again.
     */
    void drawInnerLabel(int index, DataMarkerLabel label, String labelContent, float labelX, float labelY,
                        boolean isLeft, boolean isUp, float width, float height, float length) {
        if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            if (isLeft) {
                labelX = labelX + width / 2 + length;
                labelY = isUp ? labelY - height / 2 - length : labelY + height / 2
                        + length;
            } else {
                labelX = labelX - width / 2 - length;
                labelY = isUp ? labelY - height / 2 - length : labelY + height / 2
                        + length;
            }
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
                if (isLeft) {
                    labelX = labelX + width / 2 + length;
                    labelY = isUp ? labelY - height / 2 - length : labelY + height / 2
                            + length;
                } else {
                    labelX = labelX - width / 2 - length;
                    labelY = isUp ? labelY - height / 2 - length : labelY + height / 2
                            + length;
                }
            } else {
                labelX = isLeft ? labelX + width / 2 + length : labelX - width / 2
                        + length;
            }
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
            labelX = isLeft ? labelX + width / 2 : labelX - width / 2;
        }
        if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
            PointF position = getSmartLabelsPosition(index, label, labelContent, labelX, labelY,
                    width, height);
            labelX = position.x;
            labelY = position.y;
        }
        setDataMarkerLabel(index, label, labelContent, labelX, labelY);
    }

    /**
     * Mirror of drawInnerLabel, moving the label away from the center by the same amounts: a left
     * label of width 40 with length 5 goes from 100 to 75.
     */
    void drawOuterLabel(int index, DataMarkerLabel label, String labelContent, float labelX, float labelY,
                        boolean isLeft, boolean isUp, float width, float height, float length) {
        if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            if (isLeft) {
                labelX = labelX - width / 2 - length;
                labelY = isUp ? labelY + height / 2 + length : labelY - height / 2
                        - length;
            } else {
                labelX = labelX + width / 2 + length;
                labelY = isUp ? labelY + height / 2 + length : labelY - height / 2
                        - length;
            }
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.Outside) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
                if (isLeft) {
                    labelX = labelX - width / 2 - length;
                    labelY = isUp ? labelY + height / 2 + length : labelY - height / 2
                            - length;
                } else {
                    labelX = labelX + width / 2 + length;
                    labelY = isUp ? labelY + height / 2 + length : labelY - height / 2
                            - length;
                }
            } else {
                labelX = isLeft ? labelX - width / 2 - length : labelX + width / 2
                        + length;
            }
        } else if (mDataMarkerPosition == CircularSeriesDataMarkerPosition.OutsideExtended) {
            labelX = isLeft ? labelX - width / 2 : labelX + width / 2;
        }
        if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
            PointF position = getSmartLabelsPosition(index, label, labelContent, labelX, labelY,
                    width, height);
            labelX = position.x;
            labelY = position.y;
        }
        setDataMarkerLabel(index, label, labelContent, labelX, labelY);
    }

    /**
     * Clamps the label box plus the length margin inside the clip rectangle on each axis. With
     * clip width 300, width 40 and length 5, labelX 290 becomes 275.
     */
    void drawAutoLabel(int index, DataMarkerLabel label, String labelContent, float labelX, float labelY,
                       float width, float height, float length) {
        if (labelX - width / 2 - length <= 0) {
            labelX = width / 2 + length;
        } else if (labelX + width / 2 + length >= mArea.mSeriesClipRect.width()) {
            labelX = mArea.mSeriesClipRect.width() - width / 2 - length;
        }

        if (labelY - height / 2 - length <= 0)
            labelY = height / 2 + length;
        else if (labelY + height / 2 + length >= mArea.mSeriesClipRect.height())
            labelY = mArea.mSeriesClipRect.height() - height / 2 - length;
        // Smart placement starts from the already clamped point.
        if (mSmartLabelsEnabled && mDataMarkerPosition != CircularSeriesDataMarkerPosition.OutsideExtended) {
            PointF position = getSmartLabelsPosition(index, label, labelContent, labelX, labelY,
                    width, height);
            labelX = position.x;
            labelY = position.y;
        }
        setDataMarkerLabel(index, label, labelContent, labelX, labelY);
    }

    /**
     * Returns the x of the two extended label columns, measured from the raw y strings:
     * labelWidth2 collects the widest left label and labelWidth1 the widest right one. The left
     * column is availableWidth / 2 - 1.5 * radius but at least the widest left width; the right is
     * availableWidth / 2 + 1.5 * radius but at most availableWidth minus the widest right width.
     * Width 600, radius 120 and widths 50 and 60 give 120 and 480.
     */
    private float[] getLabelPosition() {
        float labelWidth1 = 0, labelWidth2 = 0;
        float width1, width2;
        String text;
        boolean isLeft;
        double angle;
        for (int i = 0; i < mDataCount; i++) {
            text = String.valueOf(getYValues()[i]);
            angle = getAngle(i) % (2 * Math.PI);
            isLeft = angle > 1.57 && angle < 4.71;
            Size size = dataMarker.labelStyle.measureLabel(text);
            if (isLeft) labelWidth2 = Math.max(labelWidth2, size.mWidth);
            else labelWidth1 = Math.max(labelWidth1, size.mWidth);
        }
        width1 = mArea.mAvailableSize.getWidth() - labelWidth1;
        width2 = mArea.mAvailableSize.getWidth() / 2 - radius - radius * 0.5f;
        labelWidth1 = width2 < labelWidth2 ? labelWidth2 : width2;
        width2 = mArea.mAvailableSize.getWidth() / 2 + radius + radius * 0.5f;
        labelWidth2 = width2 > width1 ? width1 : width2;
        float[] position = new float[2];
        position[0] = labelWidth1;
        position[1] = labelWidth2;
        return position;
    }

    /**
     * Clamps mCurrentRect into the clip rectangle and returns the resulting center. When the box
     * crosses both sides of an axis, the left or top rule runs last and wins. mCurrentRect is
     * rebuilt only if something moved.
     */
    private PointF getEdges(float x, float y, float width, float height) {
        float edgeX = x;
        float edgeY = y;
        boolean check = false;

        if (mCurrentRect.right > mArea.mSeriesClipRect.width()) {
            edgeX = mArea.mSeriesClipRect.width() - mCurrentRect.width() / 2;
            check = true;
        }
        if (mCurrentRect.bottom > mArea.mSeriesClipRect.height()) {
            edgeY = mArea.mSeriesClipRect.height() - mCurrentRect.height() / 2;
            check = true;
        }
        if (mCurrentRect.left < 0) {
            edgeX = mCurrentRect.width() / 2;
            check = true;
        }
        if (mCurrentRect.top < 0) {
            edgeY = mCurrentRect.height() / 2;
            check = true;
        }
        if (check) {
            mCurrentRect = dataMarker.labelStyle.getLabelRect(edgeX, edgeY, width, height);
        }


        return new PointF(edgeX, edgeY);
    }

    /**
     * Runs the outside or inside collision routine, then records the final rectangle in bounds so
     * later labels avoid it. mLabelsIntersected is reset here because the connector routines set
     * it, and drawMarkerAndLabel would otherwise not add this label.
     */
    private PointF getSmartLabelsPosition(int index, DataMarkerLabel label, String labelContent, float labelX,
                                          float labelY, float width, float height) {
        PointF position;
        mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, width, height);

        // Every position other than Outside, Inside included, takes the inside routine.
        if (getDataMarkerPosition() == CircularSeriesDataMarkerPosition.Outside) {
            position = getSmartLabelsForOutside(index, labelX, labelY, width, height, label);
        } else {
            position = getSmartLabelsForInside(index, labelX, labelY, width, height, label);
        }
        labelX = position.x;
        labelY = position.y;

        mLabelsIntersected = false;
        bounds.add(mCurrentRect);
        return new PointF(labelX, labelY);
    }

    private PointF getSmartLabelsForInside(int index, float labelX, float labelY, float width, float height,
                                           DataMarkerLabel label) {
        float angle = getAngle(index);
        // Moved labels orbit a circle of twice the radius plus the connector height plus half the
        // label's width plus height: radius 100, connector 10 and a 40 by 20 label give 240.
        float labelRadius = radius * 2 + dataMarker.getConnectorLineStyle().connectorHeight + (mCurrentRect
                .width() + mCurrentRect.height()) / 2;
        double[] xValues = getXValues();
        double[] yValues = getYValues();

        boolean hasConnector = false;
        boolean isMoved = false;
        // The label is kept inside the clip rectangle before any overlap test.
        PointF position = getEdges(labelX, labelY, width, height);
        labelX = position.x;
        labelY = position.y;

        // A connector is drawn only when the style has a height; a moved label gets a new one
        // below.
        if (dataMarker.connectorLineStyle.connectorHeight > 0) {
            hasConnector = drawSmartLabelsConnectorLineForInside(labelX, labelY, xValues, yValues, index);
        }

        boolean intersects;
        // Each overlap turns the label 0.01 radians about the center and re-clamps it to the
        // edges. The loop exits once no earlier rectangle overlaps, or after one full turn.
        do {
            intersects = isIntersect();
            if (intersects) {
                isMoved = true;
                angle += 0.01;
                labelX = center.x + (float) (labelRadius * Math.cos(angle));
                labelY = center.y + (float) (labelRadius * Math.sin(angle));
                mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, width, height);
                position = getEdges(labelX, labelY, width, height);
                labelX = position.x;
                labelY = position.y;
            }
        } while (intersects && angle < getAngle(index) + 2 * Math.PI);

        // A moved label always gets a straight connector from the marker to its new place.
        if (isMoved) {
            mLabelsIntersected = true;
            hasConnector = drawSmartLabelsConnectorLineForInside(labelX, labelY, xValues, yValues, index);
        }

        if (hasConnector) {
            label.connectorLinePath = mConnectorLine;
            label.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
        }

        // The marker is set here because renderMarkerAndLabel skips it for non-extended smart
        // labels.
        if (dataMarker.showMarker) {
            float x = getMarkerXPos(index, xValues[index]);
            float y = getMarkerYPos(index, yValues[index]);
            setDataMarker(index, label, dataMarker.markerFillPaint,
                    dataMarker.markerStrokePaint, x, y);
        }

        return new PointF(labelX, labelY);
    }

    private PointF getSmartLabelsForOutside(int index, float labelX, float labelY, float width, float height,
                                            DataMarkerLabel label) {
        float angle = getAngle(index);
        // The outside orbit is the radius plus connector height plus half of width plus height:
        // 100, 10 and a 40 by 20 label give 140.
        float labelRadius = radius + dataMarker.getConnectorLineStyle().connectorHeight + (width + height) / 2;
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        boolean hasConnector = false;
        boolean isMoved = false;
        PointF position = getEdges(labelX, labelY, width, height);
        labelX = position.x;
        labelY = position.y;
        if (dataMarker.connectorLineStyle.connectorHeight > 0) {
            hasConnector = drawSmartLabelsConnectorLineForOutside(labelX, labelY, xValues, yValues, index, angle);
        }

        // the label is rotated around the center until it no longer overlaps another one, for at
        // most one full turn
        float labelAngle = angle;
        // labelAngle moves while angle stays fixed, so the loop limit and the connector's first
        // leg keep the point's own direction.
        boolean intersects;
        do {
            intersects = isIntersect();
            if (intersects) {
                isMoved = true;
                labelAngle += 0.01;
                labelX = center.x + (float) (labelRadius * Math.cos(labelAngle));
                labelY = center.y + (float) (labelRadius * Math.sin(labelAngle));
                mCurrentRect = dataMarker.labelStyle.getLabelRect(labelX, labelY, width, height);
                position = getEdges(labelX, labelY, width, height);
                labelX = position.x;
                labelY = position.y;
            }
        } while (intersects && labelAngle < angle + 2 * Math.PI);

        if (isMoved) {
            hasConnector = drawSmartLabelsConnectorLineForOutside(labelX, labelY, xValues, yValues, index, angle);
        }

        if (hasConnector) {
            label.connectorLinePath = mConnectorLine;
            label.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
        }

        if (dataMarker.showMarker) {
            float x = getMarkerXPos(index, xValues[index]);
            float y = getMarkerYPos(index, yValues[index]);
            setDataMarker(index, label, dataMarker.markerFillPaint,
                    dataMarker.markerStrokePaint, x,
                    y);
        }
        return new PointF(labelX, labelY);
    }

    /**
     * Straight line from the marker to the label; it also flags the label as moved and always
     * returns true.
     */
    private boolean drawSmartLabelsConnectorLineForInside(float labelX, float labelY, double[] xValues,
                                                          double[] yValues, int index) {
        mConnectorLine = new Path();
        mLabelsIntersected = true;

        mConnectorLine.moveTo(getMarkerXPos(index, xValues[index]), getMarkerYPos(index, yValues[index]));
        mConnectorLine.lineTo(labelX, labelY);

        return true;
    }

    /**
     * The first leg runs along angle for connectorHeight + mExplodeRadius - connectorHeight / 1.5,
     * so height 15 and explode radius 10 give 15. Line mode then goes straight to the label,
     * otherwise a quadratic curve uses the leg end as control point. Flags the label and always
     * returns true.
     */
    private boolean drawSmartLabelsConnectorLineForOutside(float labelX, float labelY, double[] xValues,
                                                           double[] yValues, int index, float angle) {
        mConnectorLine = new Path();
        mLabelsIntersected = true;

        mConnectorLine.moveTo(getMarkerXPos(index, xValues[index]), getMarkerYPos(index, yValues[index]));
        if (mConnectorType == ConnectorType.Line) {
            mConnectorLine.lineTo((float) (getMarkerXPos(index, xValues[index]) + Math.cos(angle)
                            * (dataMarker.connectorLineStyle.connectorHeight + mExplodeRadius
                            - dataMarker.connectorLineStyle.connectorHeight / 1.5)),
                    (float) (getMarkerYPos(index, yValues[index]) + Math.sin(angle)
                            * (dataMarker.connectorLineStyle.connectorHeight + mExplodeRadius
                            - dataMarker.connectorLineStyle.connectorHeight / 1.5)));
            mConnectorLine.lineTo(labelX, labelY);
        } else {
            mConnectorLine.quadTo((float) (getMarkerXPos(index, xValues[index]) + Math.cos(angle)
                            * (dataMarker.connectorLineStyle.connectorHeight + mExplodeRadius
                            - dataMarker.connectorLineStyle.connectorHeight / 1.5)),
                    (float) (getMarkerYPos(index, yValues[index]) + Math.sin(angle)
                            * (dataMarker.connectorLineStyle.connectorHeight + mExplodeRadius
                            - dataMarker.connectorLineStyle.connectorHeight / 1.5)),
                    labelX, labelY);
        }

        return true;
    }

    /**
     * True when mCurrentRect overlaps any rectangle in bounds, false for an empty list.
     * RectF.intersects needs a positive overlap, so labels that only touch edges do not count.
     */
    boolean isIntersect() {
        int count = bounds.size();
        RectF rect;
        for (int i = 0; i < count; i++) {
            rect = bounds.get(i);
            if (RectF.intersects(rect, mCurrentRect))
                return true;
        }

        return false;
    }

    /**
     * Wraps value into [min, max) by the span max - min, adding the span while Java's signed %
     * leaves it below min; values already in range, such as 360 in [-630, 630), come back
     * unchanged. A zero span returns min.
     */
    private float wrapAngle(float value, int min, int max) {
        int mod = max - min;
        if (mod != 0) {
            float wrappedValue = (value - min) % mod + min;
            while (wrappedValue < min) {
                wrappedValue += mod;
            }
            return wrappedValue;
        }
        return min;
    }

}
