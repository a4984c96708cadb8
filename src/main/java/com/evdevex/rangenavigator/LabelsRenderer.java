package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.rangenavigator.enums.DateTimeIntervalType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * View - the label row of the major (top) or the minor (bottom) scale. Its height is the label
 * text height plus padding; it spans the track, so label x positions come from valueToPoint.
 */
class LabelsRenderer extends View {

    /** Horizontal room, in dp, kept free on each side of a label inside its cell. */
    private static final float LABEL_GAP = 2f;
    /** Vertical padding, in dp, above and below the label text. */
    private static final float LABEL_PADDING = 5f;

    /** Calendar field and amount of one step of each DateTimeIntervalType, by ordinal. */
    private static final int[] STEP_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.MONTH,
            Calendar.DAY_OF_MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY};
    /**
     * QUARTER steps 3 months and WEEK steps 7 days. These arrays and the pattern arrays must keep
     * the enum's order and length.
     */
    private static final int[] STEP_AMOUNTS = {1, 3, 1, 7, 1, 1};
    /** Label patterns by ordinal; major labels carry the context of the coarser units. Quarter
     * labels are prefixed with "Q" and the quarter number. */
    private static final String[] MAJOR_PATTERNS = {"yyyy", " yyyy", "MMMM yyyy", "MMM d, yyyy",
            "MMM d, yyyy", "MMM d, HH:mm"};
    /**
     * QUARTER has no minor pattern, so its minor text is only the prefix, such as "Q2". Its major
     * text is the prefix, a space and the year.
     */
    private static final String[] MINOR_PATTERNS = {"yyyy", "", "MMM", "MMM d", "d", "HH:mm"};

    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    GridLinesRenderer mGridLinesRenderer;
    ThumbRenderer mThumbRenderer;
    float maximumLabelHeight;
    int mAvailableWidth;
    int mAvailableHeight;
    LabelsLayout labelsLayout;
    private boolean mIsMajor;

    public LabelsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes this the row of the major (true) or the minor (false) scale.
     */
    void loadLayout(boolean major) {
        mIsMajor = major;
        // A fresh layout drops the labels made in the previous mode.
        labelsLayout = new LabelsLayout();
    }

    private ScaleStyle getScaleStyle() {
        return mIsMajor ? mDateTimeRangeNavigator.mMajorScaleStyle : mDateTimeRangeNavigator.mMinorScaleStyle;
    }

    /**
     * Keeps the size offered by the parent as the available track size. The minor row takes no
     * height when there is at most one interval, as only the major scale is shown then.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
        mAvailableHeight = MeasureSpec.getSize(heightMeasureSpec);
        maximumLabelHeight = 0;
        if (mIsMajor || mDateTimeRangeNavigator.mIntervals.size() > 1) {
            Paint.FontMetrics metrics = getScaleStyle().getTextPaint().getFontMetrics();
            // Example: ascent -11, descent 3 and density 2 give 14 + 20 = 34 px.
            maximumLabelHeight = metrics.descent - metrics.ascent
                    + 2 * LABEL_PADDING * SfDateTimeRangeNavigator.DENSITY;
        }
        // The height is rounded up so an int height never cuts off the text and padding.
        setMeasuredDimension(mAvailableWidth, (int) Math.ceil(maximumLabelHeight));
    }

    /**
     * The labels are made once every renderer is measured, so valueToPoint uses the current
     * width; the grid lines are drawn from them and so repainted too.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        labelsLayout.createLabels();
        if (mIsMajor) {
            mDateTimeRangeNavigator.raiseOnMajorScaleLabelsCreateListener(labelsLayout.getLabels());
        } else {
            mDateTimeRangeNavigator.raiseOnMinorScaleLabelsCreateListener(labelsLayout.getLabels());
        }
        invalidate();
        mGridLinesRenderer.invalidate();
    }

    /**
     * Each label is centred in its cell, which runs from its grid line to the next one (or the
     * track end); a label wider than its cell is not drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getScaleStyle().getTextPaint();
        // ascent is negative, so the baseline sits one ascent below the top padding.
        float baseline = LABEL_PADDING * SfDateTimeRangeNavigator.DENSITY - paint.getFontMetrics().ascent;
        ArrayList<RangeNavigatorLabel> labels = labelsLayout.getLabels();
        for (int i = 0; i < labels.size(); i++) {
            double start = labels.get(i).getGridLinePosition();
            // The last cell runs to the end of the track.
            double end = i + 1 < labels.size() ? labels.get(i + 1).getGridLinePosition() : mAvailableWidth;
            String text = labels.get(i).getText();
            float width = paint.measureText(text);
            if (width <= end - start) {
                canvas.drawText(text, (float) ((start + end - width) / 2), baseline, paint);
            }
        }
    }

    /**
     * Makes the labels of this row. Both rows choose the same units: the minor unit is the finest
     * interval whose minor labels fit their cells, the major unit the next coarser interval
     * (skipping WEEK when a coarser one exists). When only the coarsest interval fits, it becomes
     * the major unit and the minor row is empty. Major labels too wide for their cells fall back
     * to the short minor text.
     */
    class LabelsLayout {
        private ArrayList<RangeNavigatorLabel> mLabels = new ArrayList<>();

        ArrayList<RangeNavigatorLabel> getLabels() {
            return mLabels;
        }

        void createLabels() {
            ArrayList<DateTimeIntervalType> units = new ArrayList<>(mDateTimeRangeNavigator.mIntervals);
            Paint minorPaint = mDateTimeRangeNavigator.mMinorScaleStyle.getTextPaint();
            int minor = -1;
            // Units run coarsest first. The loop stops at the first finer unit that does not fit,
            // so minor is -1 when even the coarsest does not fit. Each test builds a full label
            // list.
            while (minor + 1 < units.size() && fits(createLabels(units.get(minor + 1), false), minorPaint)) {
                minor++;
            }
            // With minor at -1 or 0, the major unit is the coarsest interval.
            int major = Math.max(minor - 1, 0);
            // Example: with units YEAR, QUARTER, MONTH, WEEK, DAY and minor DAY, the major unit
            // skips WEEK and becomes MONTH.
            if (major > 0 && units.get(major) == DateTimeIntervalType.WEEK) {
                major--;
            }
            // The minor row is empty when minor is 0 or -1. The major row is empty only when there
            // are no intervals.
            int unit = mIsMajor ? (units.isEmpty() ? -1 : major) : (minor > 0 ? minor : -1);
            mLabels = unit < 0 ? new ArrayList<RangeNavigatorLabel>() : createLabels(units.get(unit), mIsMajor);
            // The fallback is not tested again; onDraw skips any label that is still too wide.
            if (mIsMajor && !fits(mLabels, getScaleStyle().getTextPaint())) {
                mLabels = createLabels(units.get(unit), false);
            }
        }

        /**
         * Whether every whole cell holds its label; the first and last cells may be cut by the
         * bounds and are not tested.
         */
        private boolean fits(ArrayList<RangeNavigatorLabel> labels, Paint paint) {
            // Example: density 2 gives 8 px, 4 on each side of the text.
            float gap = 2 * LABEL_GAP * SfDateTimeRangeNavigator.DENSITY;
            // The loop skips both edge cells, so fewer than three labels always fit.
            for (int i = 1; i < labels.size() - 1; i++) {
                if (paint.measureText(labels.get(i).getText()) + gap
                        > labels.get(i + 1).getGridLinePosition() - labels.get(i).getGridLinePosition()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * One label per unit period overlapping [minimum, maximum]; the first one's grid line is
         * clamped to the minimum, so it sits at 0.
         */
        private ArrayList<RangeNavigatorLabel> createLabels(DateTimeIntervalType unit, boolean major) {
            SfDateTimeRangeNavigator navigator = mDateTimeRangeNavigator;
            long minimum = navigator.mMinimum.getTime();
            long maximum = navigator.mMaximum.getTime();
            int index = unit.ordinal();
            // The pattern and the calendar use the default locale and time zone, so labels and
            // period starts follow the device.
            SimpleDateFormat format = new SimpleDateFormat(major ? MAJOR_PATTERNS[index] : MINOR_PATTERNS[index]);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(minimum);
            truncate(calendar, unit);
            ArrayList<RangeNavigatorLabel> labels = new ArrayList<>();
            // A period that starts exactly at maximum gets no label.
            for (; calendar.getTimeInMillis() < maximum; calendar.add(STEP_FIELDS[index], STEP_AMOUNTS[index])) {
                String text = format.format(calendar.getTime());
                if (unit == DateTimeIntervalType.QUARTER) {
                    // MONTH is 0-based, so months 0 to 2 are Q1 and months 9 to 11 are Q4.
                    text = "Q" + (calendar.get(Calendar.MONTH) / 3 + 1) + text;
                }
                labels.add(new RangeNavigatorLabel(text,
                        navigator.valueToPoint(Math.max(calendar.getTimeInMillis(), minimum))));
            }
            return labels;
        }

        /** Moves the calendar back to the start of the unit period that holds it. */
        private void truncate(Calendar calendar, DateTimeIntervalType unit) {
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            // HOUR periods start on the hour; every coarser unit also clears the hour.
            if (unit == DateTimeIntervalType.HOUR) {
                return;
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            if (unit == DateTimeIntervalType.WEEK) {
                // Example: Wednesday (4) with Sunday first (1) goes back (4 - 1 + 7) % 7 = 3 days.
                // The +7 keeps the result non-negative: Sunday with Monday (2) first goes back 6
                // days.
                calendar.add(Calendar.DAY_OF_MONTH,
                        -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
            } else if (unit != DateTimeIntervalType.DAY) {
                int month = calendar.get(Calendar.MONTH);
                // YEAR moves to January. QUARTER moves to its first month, so August (7) becomes 7
                // / 3 * 3 = 6, July. MONTH keeps its month.
                calendar.set(Calendar.MONTH, unit == DateTimeIntervalType.YEAR ? 0
                        : unit == DateTimeIntervalType.QUARTER ? month / 3 * 3 : month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
