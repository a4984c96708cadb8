/*
 * Keeps the points of one chart series as parallel primitive arrays, so the series can read x, y,
 * high, low, open, close and size values by position. setDataSource stores an Iterable of
 * ChartDataPoint and rebuilds every array from it through iterateDataPoints. When the source is an
 * ObservableArrayList, it also registers one of four listeners, picked by series kind, which apply
 * later list edits one point at a time. The x storage is chosen from the first point seen while
 * the series type is still None: String x values go into a list, numbers and Dates into a double
 * array. Each builder and listener moves mSize and the series' mDataCount together, keeps cached
 * totals in step or clears them, and ends by calling the series' onDataChanged.
 */
package com.evdevex.charts;

import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public class ChartDataManager {

    /**
     * Owning series, fixed by the constructor. This manager reads its mXAxisValueType, dataMarker
     * and mDataMarkerRenderer, writes mXAxisValueType and mDataCount, and forwards change notices
     * to it; the instanceof checks on it decide which arrays exist.
     */
    ChartSeries chartSeries;

    /**
     * Starting length of every array allocated here. Growth everywhere follows one rule: a full
     * length n becomes n + 12 when n is below 6, otherwise n + n/2, so 12 grows to 18 and then to
     * 27.
     */
    static final int CAPACITY = 12;
    /**
     * Only one x store is live at a time. swapValueType keeps this list for String x values and
     * xValues for Double or Date x values, where Dates are kept as getTime milliseconds.
     */
    ArrayList<String> mXStringValues;
    double[] xValues;
    /**
     * Parallel arrays indexed by point position, valid in slots 0 to mSize - 1. iterateDataPoints
     * allocates y for plain series, y and size for bubble, high and low for range, and all four of
     * high, low, open, close for financial series; the others stay null. Resets and removals zero
     * the slots they vacate.
     */
    double[] yValues;
    double[] highValues;
    double[] lowValues;
    double[] openValues;
    double[] closeValues;
    double[] sizeValues;

    /**
     * A null total means it has not been computed yet. The getters fill it lazily, and listeners
     * adjust a cached value on add or remove, or set it back to null when a replaced, bulk-added
     * or cleared point can't be applied as a plain difference.
     */
    Double totalY;
    Double totalHigh, totalLow, totalOpen, totalClose;

    /**
     * Sums the first mDataCount y slots once and caches the result, skipping NaN entries: y values
     * 2, NaN and 5 give 7. The cache lasts until a listener or setDataSource sets totalY back to
     * null.
     */
    Double getTotalY() {
        if (totalY == null) {
            double sum = 0;
            for (int index = 0; index < chartSeries.mDataCount; index++) {
                if (!Double.isNaN(yValues[index])) {
                    sum += yValues[index];
                }
            }
            totalY = sum;
        }
        return totalY;
    }

    /**
     * Same lazy sum over highValues, but without a NaN check, so one NaN high makes the cached
     * total NaN. getTotalLow, getTotalOpen and getTotalClose follow this pattern over arrays that
     * iterateDataPoints allocates only for range series (high, low) or financial series (all
     * four).
     */
    Double getTotalHigh() {
        if (totalHigh == null) {
            double sum = 0;
            for (int index = 0; index < chartSeries.mDataCount; index++) {
                sum += highValues[index];
            }
            totalHigh = sum;
        }
        return totalHigh;
    }

    Double getTotalLow() {
        if (totalLow == null) {
            double sum = 0;
            for (int index = 0; index < chartSeries.mDataCount; index++) {
                sum += lowValues[index];
            }
            totalLow = sum;
        }
        return totalLow;
    }

    Double getTotalOpen() {
        if (totalOpen == null) {
            double sum = 0;
            for (int index = 0; index < chartSeries.mDataCount; index++) {
                sum += openValues[index];
            }
            totalOpen = sum;
        }
        return totalOpen;
    }

    Double getTotalClose() {
        if (totalClose == null) {
            double sum = 0;
            for (int index = 0; index < chartSeries.mDataCount; index++) {
                sum += closeValues[index];
            }
            totalClose = sum;
        }
        return totalClose;
    }

    /**
     * Count of filled slots and the position the next appended point is written to; every add,
     * remove and reset changes it together with chartSeries.mDataCount, which getTotalY and the
     * other getters use as their loop bound.
     */
    int mSize;

    /**
     * The three kind checks are always tested in the order financial, bubble, range, with anything
     * else treated as a plain xy series; in each if-chain the first match wins.
     */
    private boolean isFinanceSeries() {
        return chartSeries instanceof FinancialSeriesBase;
    }

    private boolean isBubbleSeries() {
        return chartSeries instanceof BubbleSeries;
    }

    private boolean isRangeSeriesBase() {
        return chartSeries instanceof RangeSeriesBase;
    }

    /**
     * No arrays are allocated here; they appear on the first setDataSource call through
     * iterateDataPoints and swapValueType.
     */
    public ChartDataManager(ChartSeries series) {
        chartSeries = series;
    }

    /**
     * Called after each add or insert, never after a remove, set or clear; it only flags
     * auto-scroll on the actual x axis of a Cartesian series that has one.
     */
    private final void enableAutoScroll(ChartSeries series) {
        if (series instanceof CartesianSeries) {
            ChartAxis axis = ((CartesianSeries) series).getActualXAxis();
            if (axis != null) {
                axis.canAutoScroll = true;
            }
        }
    }

    /**
     * Swap the value type of X values, based on the newly added data.
     */
    private void swapValueType(ChartValueType valueType) {
        // When the type already matches, the current x store is kept as it is. Otherwise any x
        // values stored so far are dropped, which is why each caller invokes this only while
        // mXAxisValueType is still None.
        if (chartSeries.mXAxisValueType == valueType) {
            return;
        }
        // Dates share the double array because every writer converts them with getTime.
        if (valueType == ChartValueType.Double || valueType == ChartValueType.Date) {
            mXStringValues = null;
            xValues = new double[CAPACITY];
        } else {
            xValues = null;
            mXStringValues = new ArrayList<String>();
        }
        // Recording the type on the series fixes it for later points: after a first x of "Q1",
        // every later x is cast to String and a non-String x throws ClassCastException.
        chartSeries.mXAxisValueType = valueType;
    }

    public Iterable getDataSource() {
        return mDataSource;
    }

    public double[] getActualYValues() {
        // Range and financial series never get yValues from this class, so their high values are
        // returned instead.
        return yValues != null ? yValues : highValues;
    }

    /**
     * Replaces the data source and drops every cached total. An ObservableArrayList gets the
     * listener that matches the series kind, so later list edits update the arrays point by point
     * instead of through a full rebuild; a previous list stops reporting to this manager.
     */
    public void setDataSource(Iterable source) {
        // All four listeners are removed because which one was attached depended on the series
        // kind. Passing the same list again skips this, so its listener stays registered.
        if (mDataSource instanceof ObservableArrayList && mDataSource != source) {
            ObservableArrayList old = (ObservableArrayList) mDataSource;
            old.removeOnCollectionChangedListener(financialDataChanged);
            old.removeOnCollectionChangedListener(bubbleDataChanged);
            old.removeOnCollectionChangedListener(rangeBaseDataChanged);
            old.removeOnCollectionChangedListener(xyDataChanged);
        }
        mDataSource = source;
        // Cached totals are cleared so the getters recount from the arrays rebuilt below.
        totalY = null;
        totalHigh = null;
        totalLow = null;
        totalOpen = null;
        totalClose = null;
        if (source instanceof ObservableArrayList) {
            // Same kind order as iterateDataPoints, so the listener always edits the arrays that
            // the rebuild allocated.
            if (isFinanceSeries()) {
                ((ObservableArrayList) source)
                        .setOnCollectionChangedListener(financialDataChanged);
            } else if (isBubbleSeries()) {
                ((ObservableArrayList) source)
                        .setOnCollectionChangedListener(bubbleDataChanged);
            } else if (isRangeSeriesBase()) {
                ((ObservableArrayList) source)
                        .setOnCollectionChangedListener(rangeBaseDataChanged);
            } else {
                ((ObservableArrayList) source).setOnCollectionChangedListener(xyDataChanged);
            }
        }
        // clear is true, so the old arrays are zeroed and mDataCount reset before the new source
        // is read from its first element.
        iterateDataPoints(true);
        onDataChanged();
    }

    /**
     * Iterated only by iterateDataPoints, which runs from setDataSource and from each listener's
     * onAddAll; a source that is not an ObservableArrayList is read only at those calls, so later
     * changes to it are not seen until then.
     */
    Iterable mDataSource;

    /**
     * Mirrors list edits for plain xy series onto the x store and yValues. Each handler keeps
     * mSize and mDataCount in step and ends with onDataChanged so the series redraws from the
     * updated arrays.
     */
    ObservableArrayList.OnCollectionChangedListener xyDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onSetObject(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            // The replaced point's old y is not passed in, so the cached sum can't be corrected
            // and is dropped for a lazy recount; mSize and mDataCount stay unchanged.
            totalY = null;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                // Covers a set arriving while no x type has been chosen yet; it allocates the
                // matching x store first.
                swapValueType(getXAxisValueType(data.getX()));
            }
            // isSet is true, so a String x replaces the list entry instead of inserting one.
            updateXValues(index, data.getX(), true);
            yValues[index] = yValue;
            onDataChanged();
        }

        @Override
        public void onAddObject(Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            // Adjusts only an already cached total: a cached 10 plus a new y of 5 becomes 15,
            // while a null total stays null for a full recount later.
            updateTotalYValues(yValue);
            if (chartSeries != null && chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            // Grows the arrays when they are full, so slot mSize exists before the writes below; a
            // full length of 12 grows to 18.
            checkXYValuesLength();
            // Appending means writing at index mSize; for String x this appends to the list.
            updateXValues(mSize, data.getX(), false);
            yValues[mSize] = yValue;
            mSize++;
            chartSeries.mDataCount++;

            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onAddIndex(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            updateTotalYValues(yValue);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            checkXYValuesLength();
            // The string list shifts itself on insert. The double array is shifted right by hand
            // first: with mSize 4 and index 1, slots 1 to 3 move to 2 to 4 and slot 1 is then
            // overwritten.
            if (xValues == null) {
                mXStringValues.add(index, (String) data.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, data.getX(), false);
            }
            // yValues is shifted the same way so both arrays keep the same position for the new
            // point.
            System.arraycopy(yValues, index, yValues, index + 1, mSize - index);
            yValues[index] = yValue;
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onRemoveIndex(int index, Object value) {
            // With no stored points there is nothing to shift, so the notice is ignored.
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            // Treats the marker renderer's children as one label view per point in point order,
            // removing the child at the same index only when it exists.
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(index);
            }
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            // Subtracting the removed y keeps a cached total right; a null total stays null.
            updateTotalYValues(-yValue);
            if (xValues != null) {
                // Shifts later entries left over the removed one: with size 5 and index 1, slots 2
                // to 4 move to 1 to 3, then slot 4 is zeroed.
                System.arraycopy(xValues, index + 1, xValues, index, size - 1 - index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            System.arraycopy(yValues, index + 1, yValues, index, size - 1 - index);
            // Pre-decrement zeroes the last old slot and leaves size at the new count, which is
            // then stored in mSize.
            yValues[--size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            updateTotalYValues(-yValue);
            // Removal by object uses the point's own index field, not a search, so that field must
            // match the point's current position in these arrays.
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > data.index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(data.index);
            }
            if (xValues != null) {
                System.arraycopy(xValues, data.index + 1, xValues, data.index, size - 1 - data.index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(data.index);
            }
            System.arraycopy(yValues, data.index + 1, yValues, data.index, size - 1 - data.index);
            yValues[--size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onClearList() {
            // resetData zeroes the filled slots, clears the string list, mSize and mDataCount, and
            // removes marker views when labels are shown.
            resetData();
            totalY = null;
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            onDataChanged();
        }

        @Override
        public void onAddAll(int count) {
            // The source already holds the added points, so it is read again from scratch.
            totalY = null;
            iterateDataPoints(true);
            onDataChanged();
        }
    };

    /**
     * Same steps as the xy listener, with sizeValues kept in parallel with yValues: each insert,
     * append, remove and set writes or moves the bubble size at the same index.
     */
    ObservableArrayList.OnCollectionChangedListener bubbleDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddIndex(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            updateTotalYValues(yValue);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            // Grows x, y and size independently, each when its own length equals mSize.
            checkBubbleValuesLength();
            if (xValues == null) {
                mXStringValues.add(index, (String) data.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, data.getX(), false);
            }
            System.arraycopy(yValues, index, yValues, index + 1, mSize - index);
            // Shifted with yValues so each size stays paired with its y after the insert.
            System.arraycopy(sizeValues, index, sizeValues, index + 1, mSize - index);
            yValues[index] = yValue;
            sizeValues[index] = data.getSize().doubleValue();
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onAddObject(Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            updateTotalYValues(yValue);
            if (chartSeries != null && chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            checkBubbleValuesLength();
            updateXValues(mSize, data.getX(), false);
            yValues[mSize] = yValue;
            sizeValues[mSize] = data.getSize().doubleValue();
            mSize++;
            chartSeries.mDataCount++;

            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onRemoveIndex(int index, Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            updateTotalYValues(-yValue);
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(index);
            }
            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, size - 1 - index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            System.arraycopy(yValues, index + 1, yValues, index, size - 1 - index);
            // Sizes move left in step with yValues, and the vacated last slot of both arrays is
            // zeroed below.
            System.arraycopy(sizeValues, index + 1, sizeValues, index, size - 1 - index);

            yValues[--size] = 0;
            sizeValues[size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            updateTotalYValues(-yValue);
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > data.index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(data.index);
            }
            if (xValues != null) {
                System.arraycopy(xValues, data.index + 1, xValues, data.index, size - 1 - data.index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(data.index);
            }
            System.arraycopy(yValues, data.index + 1, yValues, data.index, size - 1 - data.index);
            System.arraycopy(sizeValues, data.index + 1, sizeValues, data.index, size - 1 - data.index);
            yValues[--size] = 0;
            sizeValues[size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onClearList() {
            resetData();
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            totalY = null;
            onDataChanged();
        }

        @Override
        public void onAddAll(int count) {
            totalY = null;
            iterateDataPoints(true);
            onDataChanged();
        }

        @Override
        public void onSetObject(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double yValue = data.getY().doubleValue();
            // The old y is unknown here, so the cached total is dropped for a lazy recount; the
            // size value is replaced in place.
            totalY = null;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            updateXValues(index, data.getX(), true);
            yValues[index] = yValue;
            sizeValues[index] = data.getSize().doubleValue();
            onDataChanged();
        }
    };
    /**
     * Mirrors list edits for range series onto high and low arrays and the x store. Cached high
     * and low totals move as a pair, and marker labels are treated as two views per point.
     */
    ObservableArrayList.OnCollectionChangedListener rangeBaseDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddIndex(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            // Both cached totals change, or neither does, when either is null or either value is
            // NaN.
            updateRangeSeriesTotalValues(high, low);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            // Grows x, high and low independently, each when its own length equals mSize.
            checkRangeValuesLength();
            if (xValues == null) {
                mXStringValues.add(index, (String) data.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, data.getX(), false);
            }
            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            highValues[index] = high;
            lowValues[index] = low;
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onAddObject(Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            updateRangeSeriesTotalValues(high, low);
            if (chartSeries != null && chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            checkRangeValuesLength();
            updateXValues(mSize, data.getX(), false);
            highValues[mSize] = high;
            lowValues[mSize] = low;
            mSize++;
            chartSeries.mDataCount++;

            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onRemoveIndex(int index, Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                // Two labels per point start at child index * 2. After the first removal the next
                // child slides into that position, so both passes remove at index * 2: point 3
                // loses children 6 and 7.
                for (int id = 0; id < 2; id++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > index * 2) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(index * 2);
                    }
                }
            }
            ChartDataPoint data = (ChartDataPoint) value;
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            // Negated values make the shared update helper subtract the removed pair from the
            // cached totals.
            updateRangeSeriesTotalValues(-high, -low);
            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, size - 1 - index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            System.arraycopy(highValues, index + 1, highValues, index, size - 1 - index);
            System.arraycopy(lowValues, index + 1, lowValues, index, size - 1 - index);

            // Zeroes the vacated last slot of both arrays and sets size to the new count.
            highValues[--size] = 0;
            lowValues[size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            ChartDataPoint data = (ChartDataPoint) value;
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                for (int id = 0; id < 2; id++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > data.index * 2) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(data.index * 2);
                    }
                }
            }
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            updateRangeSeriesTotalValues(-high, -low);
            if (xValues != null) {
                System.arraycopy(xValues, data.index + 1, xValues, data.index, size - 1 - data.index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(data.index);
            }
            System.arraycopy(highValues, data.index + 1, highValues, data.index, size - 1 - data.index);
            System.arraycopy(lowValues, data.index + 1, lowValues, data.index, size - 1 - data.index);

            highValues[--size] = 0;
            lowValues[size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onClearList() {
            resetData();
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            // Drops the cached totals so they are recounted from the emptied arrays.
            totalY = null;
            totalHigh = null;
            totalLow = null;
            onDataChanged();
        }

        @Override
        public void onAddAll(int count) {
            // Only the range totals are cleared before the full rebuild from the source.
            totalHigh = totalLow = null;
            iterateDataPoints(true);
            onDataChanged();
        }

        @Override
        public void onSetObject(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            // The old high and low are not passed in, so both totals are cleared instead of
            // adjusted.
            totalHigh = totalLow = null;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            updateXValues(index, data.getX(), true);
            highValues[index] = high;
            lowValues[index] = low;
            onDataChanged();
        }
    };
    /**
     * Mirrors list edits for financial series onto the high, low, open and close arrays and the x
     * store. Marker labels are treated as four views per point, and all four cached totals move
     * together.
     */
    ObservableArrayList.OnCollectionChangedListener financialDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onSetObject(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            updateXValues(index, data.getX(), true);
            // Totals must be cleared before addFinancialValues runs: that helper only adds to
            // cached totals, so cached ones would gain the new values without losing the replaced
            // ones. Once they are null its update is skipped and the getters recount.
            totalHigh = totalLow = totalOpen = totalClose = null;
            addFinancialValues(data, index);
            onDataChanged();
        }

        @Override
        public void onAddObject(Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            if (chartSeries != null && chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            // Grows x and all four value arrays so slot mSize exists before addFinancialValues
            // writes to it.
            checkFinancialValuesLength();
            updateXValues(mSize, data.getX(), false);
            // Writes the four values at mSize and adds them to any cached totals; the capacity
            // check above must run first.
            addFinancialValues(data, mSize);
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onAddIndex(int index, Object value) {
            ChartDataPoint data = (ChartDataPoint) value;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(data.getX()));
            }
            // Unlike onAddObject, the values are stored first and then read back from the arrays
            // for the total update.
            checkFinancialValuesLength();

            if (xValues == null) {
                mXStringValues.add(index, (String) data.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, data.getX(), false);
            }
            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);
            highValues[index] = data.getHigh().doubleValue();
            lowValues[index] = data.getLow().doubleValue();
            openValues[index] = data.getOpen().doubleValue();
            closeValues[index] = data.getClose().doubleValue();
            updateFinancialSeriesTotalValues(highValues[index], lowValues[index], openValues[index], closeValues[index]);

            mSize++;
            chartSeries.mDataCount++;

            enableAutoScroll(chartSeries);

            onDataChanged();
        }

        @Override
        public void onRemoveIndex(int index, Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                // Four labels per point start at child index * 4, and each removal shifts the next
                // child into that position: point 2 loses children 8 to 11.
                for (int id = 0; id < 4; id++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > index * 4) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(index * 4);
                    }
                }
            }
            ChartDataPoint data = (ChartDataPoint) value;
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            double open = data.getOpen().doubleValue();
            double close = data.getClose().doubleValue();
            // Negated values make the helper subtract the removed point from all four cached
            // totals at once.
            updateFinancialSeriesTotalValues(-high, -low, -open, -close);
            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, size - 1 - index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            System.arraycopy(highValues, index + 1, highValues, index, size - 1 - index);
            System.arraycopy(lowValues, index + 1, lowValues, index, size - 1 - index);

            System.arraycopy(openValues, index + 1, openValues, index, size - 1 - index);
            System.arraycopy(closeValues, index + 1, closeValues, index, size - 1 - index);

            // Zeroes the vacated last slot of each of the four arrays and sets size to the new
            // count.
            highValues[--size] = 0;
            lowValues[size] = 0;
            openValues[size] = 0;
            closeValues[size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object value) {
            if (mSize == 0) {
                return;
            }
            int size = mSize;
            ChartDataPoint data = (ChartDataPoint) value;
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                for (int id = 0; id < 4; id++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > data.index * 4) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(data.index * 4);
                    }
                }
            }
            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            double open = data.getOpen().doubleValue();
            double close = data.getClose().doubleValue();
            updateFinancialSeriesTotalValues(-high, -low, -open, -close);
            if (xValues != null) {
                System.arraycopy(xValues, data.index + 1, xValues, data.index, size - 1 - data.index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(data.index);
            }
            System.arraycopy(highValues, data.index + 1, highValues, data.index, size - 1 - data.index);
            System.arraycopy(lowValues, data.index + 1, lowValues, data.index, size - 1 - data.index);

            System.arraycopy(openValues, data.index + 1, openValues, data.index, size - 1 - data.index);
            System.arraycopy(closeValues, data.index + 1, closeValues, data.index, size - 1 - data.index);

            highValues[--size] = 0;
            lowValues[size] = 0;
            openValues[size] = 0;
            closeValues[size] = 0;
            mSize = size;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onClearList() {
            resetData();
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            totalHigh = null;
            totalClose = null;
            totalOpen = null;
            totalLow = null;
            onDataChanged();
        }

        @Override
        public void onAddAll(int count) {
            // All four totals are cleared because the rebuild below rereads every point.
            totalHigh = totalLow = totalOpen = totalClose = null;
            iterateDataPoints(true);
            onDataChanged();
        }
    };

    /**
     * Rebuilds the arrays from mDataSource. It allocates the value arrays for the series kind when
     * missing, optionally resets, then picks a builder by kind and x type; the x store itself
     * comes only from swapValueType.
     */
    private void iterateDataPoints(boolean clear) {
        if (isFinanceSeries()) {
            if (highValues == null) {
                highValues = new double[CAPACITY];
            }
            if (lowValues == null) {
                lowValues = new double[CAPACITY];
            }
            if (openValues == null) {
                openValues = new double[CAPACITY];
            }
            if (closeValues == null) {
                closeValues = new double[CAPACITY];
            }

        } else if (isBubbleSeries()) {
            if (yValues == null) {
                yValues = new double[CAPACITY];
            }
            if (sizeValues == null) {
                sizeValues = new double[CAPACITY];
            }
        } else if (isRangeSeriesBase()) {
            if (highValues == null) {
                highValues = new double[CAPACITY];
            }
            if (lowValues == null) {
                lowValues = new double[CAPACITY];
            }
        } else {
            if (yValues == null) {
                yValues = new double[CAPACITY];
            }

        }
        // With clear set, every filled slot is zeroed and mSize and mDataCount return to 0, so the
        // builders append from position 0.
        if (clear) {
            resetData();
        }
        if (mDataSource != null) {
            Iterator iterator = mDataSource.iterator();
            ChartDataPoint data;
            // The first point is read only to choose the x type. The builders loop over the source
            // again from its start, so this point is not skipped. An empty source adds nothing and
            // leaves the counts at their reset values.
            if (iterator.hasNext()) {
                data = (ChartDataPoint) iterator.next();
                if (chartSeries.mXAxisValueType == ChartValueType.None) {
                    swapValueType(getXAxisValueType(data.getX()));
                }
                // Double and Date types both use the numeric builders; only String uses the
                // list-based ones.
                if (chartSeries.mXAxisValueType != ChartValueType.String) {
                    if (isFinanceSeries()) {
                        // Each builder returns how many points it appended, which is added to
                        // mDataCount after resetData set it to 0.
                        chartSeries.mDataCount += generateDoubleFinancialValues();
                    } else if (isBubbleSeries()) {
                        chartSeries.mDataCount += generateDoubleBubbleValues();
                    } else if (isRangeSeriesBase()) {
                        chartSeries.mDataCount += generateDoubleRangeValues();
                    } else {
                        chartSeries.mDataCount += generateDoubleValues();
                    }
                } else {
                    if (isFinanceSeries()) {
                        chartSeries.mDataCount += generateStringFinancialValues();
                    } else if (isBubbleSeries()) {
                        chartSeries.mDataCount += generateStringBubbleValues();
                    } else if (isRangeSeriesBase()) {
                        chartSeries.mDataCount += generateStringRangeValues();
                    } else {
                        chartSeries.mDataCount += generateStringValues();
                    }
                }
            }
        }
        onDataChanged();
    }

    /**
     * Appends every source point from mSize on. Growth is triggered only by xValues reaching its
     * length, and then all three arrays are regrown to the same new length.
     */
    private int generateDoubleBubbleValues() {
        int count = 0;
        if (yValues == null) {
            yValues = new double[CAPACITY];
        }
        if (sizeValues == null) {
            sizeValues = new double[CAPACITY];
        }

        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == xValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[newLen];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;

                double[] yValue = new double[newLen];
                System.arraycopy(yValues, 0, yValue, 0, mSize);
                yValues = yValue;

                double[] size = new double[newLen];
                System.arraycopy(sizeValues, 0, size, 0, mSize);
                sizeValues = size;
            }
            // Number x values become their double value, Dates their getTime milliseconds, and any
            // other x stays 0.
            double xValue = 0;
            Object x = data.getX();
            if (x instanceof Number) {
                xValue = ((Number) x).doubleValue();
            } else if (x instanceof Date) {
                xValue = ((Date) x).getTime();
            }
            double yValue = data.getY().doubleValue();
            double sizeValue = data.getSize().doubleValue();
            xValues[mSize] = xValue;
            yValues[mSize] = yValue;
            sizeValues[mSize] = sizeValue;
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends with String x values. y and size grow independently as each fills, and every x is
     * cast to String, so a non-String x throws ClassCastException.
     */
    private int generateStringBubbleValues() {
        int count = 0;
        if (yValues == null) {
            yValues = new double[CAPACITY];
        }
        if (sizeValues == null) {
            sizeValues = new double[CAPACITY];
        }
        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == yValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] yValue = new double[newLen];
                System.arraycopy(yValues, 0, yValue, 0, mSize);
                yValues = yValue;
            }
            if (mSize == sizeValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] size = new double[newLen];
                System.arraycopy(sizeValues, 0, size, 0, mSize);
                sizeValues = size;
            }
            mXStringValues.add((String) data.getX());
            double yValue = data.getY().doubleValue();
            double sizeValue = data.getSize().doubleValue();
            yValues[mSize] = yValue;
            sizeValues[mSize] = sizeValue;
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends range points with numeric x. The xValues length alone triggers growth, and then high
     * and low are regrown to the same length.
     */
    private int generateDoubleRangeValues() {
        int count = 0;
        if (highValues == null) {
            highValues = new double[CAPACITY];
        }
        if (lowValues == null) {
            lowValues = new double[CAPACITY];
        }
        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == xValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[newLen];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;

                double[] high = new double[newLen];
                System.arraycopy(highValues, 0, high, 0, mSize);
                highValues = high;

                double[] low = new double[newLen];
                System.arraycopy(lowValues, 0, low, 0, mSize);
                lowValues = low;
            }
            // Same x conversion as the other numeric builders: Number to double, Date to
            // milliseconds, anything else 0.
            double xValue = 0;
            Object x = data.getX();
            if (x instanceof Number) {
                xValue = ((Number) x).doubleValue();
            } else if (x instanceof Date) {
                xValue = ((Date) x).getTime();
            }

            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            xValues[mSize] = xValue;
            highValues[mSize] = high;
            lowValues[mSize] = low;
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends range points with String x values, growing high and low independently as each fills.
     */
    private int generateStringRangeValues() {
        int count = 0;
        if (highValues == null) {
            highValues = new double[CAPACITY];
        }
        if (lowValues == null) {
            lowValues = new double[CAPACITY];
        }

        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == highValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] high = new double[newLen];
                System.arraycopy(highValues, 0, high, 0, mSize);
                highValues = high;
            }
            if (mSize == lowValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] low = new double[newLen];
                System.arraycopy(lowValues, 0, low, 0, mSize);
                lowValues = low;
            }
            mXStringValues.add((String) data.getX());

            double high = data.getHigh().doubleValue();
            double low = data.getLow().doubleValue();
            highValues[mSize] = high;
            lowValues[mSize] = low;

            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends plain xy points with numeric x, regrowing xValues and yValues together whenever
     * xValues is full.
     */
    private int generateDoubleValues() {
        int count = 0;
        if (yValues == null) {
            yValues = new double[CAPACITY];
        }
        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == xValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[newLen];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;

                double[] yValue = new double[newLen];
                System.arraycopy(yValues, 0, yValue, 0, mSize);
                yValues = yValue;
            }
            double xValue = 0;
            Object x = data.getX();
            if (x instanceof Number) {
                xValue = ((Number) x).doubleValue();
            } else if (x instanceof Date) {
                xValue = ((Date) x).getTime();
            }
            double yValue = data.getY().doubleValue();
            xValues[mSize] = xValue;
            yValues[mSize] = yValue;
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends plain xy points with String x values; only yValues needs growing because the list
     * grows itself.
     */
    private int generateStringValues() {
        int count = 0;
        if (yValues == null) {
            yValues = new double[CAPACITY];
        }
        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == yValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] yValue = new double[newLen];
                System.arraycopy(yValues, 0, yValue, 0, mSize);
                yValues = yValue;
            }
            mXStringValues.add((String) data.getX());
            double yValue = data.getY().doubleValue();
            yValues[mSize] = yValue;
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends financial points with String x values. A full highValues triggers checkArrayLength,
     * which regrows all four value arrays together.
     */
    private int generateStringFinancialValues() {
        int count = 0;
        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == highValues.length) {
                checkArrayLength(mSize);
            }
            mXStringValues.add((String) data.getX());
            addFinancialValues(data, mSize);
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Appends financial points with numeric x. A full xValues triggers regrowing it and then the
     * four value arrays to the same new length, since both use mSize.
     */
    private int generateDoubleFinancialValues() {
        int count = 0;
        for (Object innerObj : mDataSource) {
            ChartDataPoint data = (ChartDataPoint) innerObj;

            if (mSize == xValues.length) {
                int newLen = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[newLen];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;
                checkArrayLength(mSize);
            }
            double xValue = 0;
            Object x = data.getX();
            if (x instanceof Number) {
                xValue = ((Number) x).doubleValue();
            } else if (x instanceof Date) {
                xValue = ((Date) x).getTime();
            }
            xValues[mSize] = xValue;
            addFinancialValues(data, mSize);
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Grows the four financial arrays from a filled count of index, copying only those slots: an
     * index of 12 gives arrays of 18 holding the first 12 values.
     */
    private void checkArrayLength(int index) {
        int newLen = index + (index < 6 ? 12 : (index >> 1));
        double[] high = new double[newLen];
        System.arraycopy(highValues, 0, high, 0, index);
        highValues = high;

        double[] low = new double[newLen];
        System.arraycopy(lowValues, 0, low, 0, index);
        lowValues = low;

        double[] open = new double[newLen];
        System.arraycopy(openValues, 0, open, 0, index);
        openValues = open;

        double[] close = new double[newLen];
        System.arraycopy(closeValues, 0, close, 0, index);
        closeValues = close;
    }

    /**
     * Adds the point to any cached totals first, then stores its four values at index; the caller
     * must already have made that slot exist.
     */
    private void addFinancialValues(ChartDataPoint data, int index) {
        double high = data.getHigh().doubleValue();
        double low = data.getLow().doubleValue();
        double open = data.getOpen().doubleValue();
        double close = data.getClose().doubleValue();
        updateFinancialSeriesTotalValues(high, low, open, close);
        highValues[index] = high;
        lowValues[index] = low;
        openValues[index] = open;
        closeValues[index] = close;
    }

    /**
     * Zero-fills only the filled part of each allocated array and clears the string list. Cached
     * totals are left alone, so callers that need a recount set them to null themselves.
     */
    void resetData() {
        if (mSize != 0) {
            if (xValues != null) {
                Arrays.fill(xValues, 0, mSize, 0);
            }
            if (yValues != null) {
                Arrays.fill(yValues, 0, mSize, 0);
            }
            if (highValues != null) {
                Arrays.fill(highValues, 0, mSize, 0);
            }
            if (lowValues != null) {
                Arrays.fill(lowValues, 0, mSize, 0);
            }
            if (openValues != null) {
                Arrays.fill(openValues, 0, mSize, 0);
            }
            if (closeValues != null) {
                Arrays.fill(closeValues, 0, mSize, 0);
            }
            if (sizeValues != null) {
                Arrays.fill(sizeValues, 0, mSize, 0);
            }
            if (mXStringValues != null) {
                mXStringValues.clear();
            }
            mSize = 0;
        }
        // Marker labels are removed only when labels are shown, a renderer exists and it has
        // children.
        if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && chartSeries.mDataMarkerRenderer != null && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > 0) {
            ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
        }
        // mDataCount is zeroed even when mSize was already 0.
        chartSeries.mDataCount = 0;
    }

    private ChartValueType getXAxisValueType(Object xValue) {
        // Anything that is neither a String nor a Date, including null, maps to Double.
        return xValue instanceof String ? ChartValueType.String : (xValue instanceof Date) ? ChartValueType.Date : ChartValueType.Double;
    }

    private final void onDataChanged() {
        // Every data change reaches the series through this single call.
        chartSeries.onDataChanged();
    }

    /**
     * Ensures slot mSize exists before an xy add. xValues is checked only in numeric mode, and
     * each array grows on its own when its length equals mSize.
     */
    private final void checkXYValuesLength() {
        if (xValues != null) {
            if (mSize == xValues.length) {
                int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[length];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;
            }
        }
        if (mSize == yValues.length) {
            int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
            double[] yValue = new double[length];
            System.arraycopy(yValues, 0, yValue, 0, mSize);
            yValues = yValue;
        }
    }

    /**
     * Same per-array growth check as for xy points, with sizeValues added.
     */
    private final void checkBubbleValuesLength() {
        if (xValues != null) {
            if (mSize == xValues.length) {
                int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[length];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;
            }
        }
        if (mSize == yValues.length) {
            int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
            double[] yValue = new double[length];
            System.arraycopy(yValues, 0, yValue, 0, mSize);
            yValues = yValue;
        }
        if (mSize == sizeValues.length) {
            int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
            double[] sizeValue = new double[length];
            System.arraycopy(sizeValues, 0, sizeValue, 0, mSize);
            sizeValues = sizeValue;
        }
    }

    /**
     * Same per-array growth check, applied to highValues and lowValues.
     */
    private final void checkRangeValuesLength() {
        if (xValues != null) {
            if (mSize == xValues.length) {
                int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[length];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;
            }
        }
        if (mSize == highValues.length) {
            int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
            double[] high = new double[length];
            System.arraycopy(highValues, 0, high, 0, mSize);
            highValues = high;
        }
        if (mSize == lowValues.length) {
            int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
            double[] low = new double[length];
            System.arraycopy(lowValues, 0, low, 0, mSize);
            lowValues = low;
        }
    }

    /**
     * When xValues grows, the recursive call finds it roomy and grows the four value arrays if
     * they are full. The check after it then sees them grown: with mSize 12 and every length 12,
     * all five arrays end at 18 with no second growth.
     */
    private final void checkFinancialValuesLength() {
        if (xValues != null) {
            if (mSize == xValues.length) {
                int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
                double[] xValue = new double[length];
                System.arraycopy(xValues, 0, xValue, 0, mSize);
                xValues = xValue;
                checkFinancialValuesLength();
            }
        }
        if (mSize == highValues.length) {
            int length = mSize + (mSize < 6 ? 12 : (mSize >> 1));
            double[] high = new double[length];
            System.arraycopy(highValues, 0, high, 0, mSize);
            highValues = high;

            double[] low = new double[length];
            System.arraycopy(lowValues, 0, low, 0, mSize);
            lowValues = low;

            double[] open = new double[length];
            System.arraycopy(openValues, 0, open, 0, mSize);
            openValues = open;

            double[] close = new double[length];
            System.arraycopy(closeValues, 0, close, 0, mSize);
            closeValues = close;
        }
    }

    /**
     * In numeric mode the slot is overwritten, and the caller has already shifted for an insert;
     * an x that is neither Number nor Date leaves the slot as it was. In string mode isSet chooses
     * between replacing and inserting at index.
     */
    private final void updateXValues(int index, Comparable xValue, boolean isSet) {
        if (xValues != null) {
            if (xValue instanceof Number) {
                xValues[index] = ((Number) xValue).doubleValue();
            } else if (xValue instanceof Date) {
                xValues[index] = ((Date) xValue).getTime();
            }
        } else {
            if (isSet) {
                mXStringValues.set(index, (String) xValue);
            } else {
                mXStringValues.add(index, (String) xValue);
            }
        }
    }

    private final void updateTotalYValues(double yValue) {
        // Removals pass a negated y. A null total is left for the getter to recount, and NaN is
        // skipped just as getTotalY skips it.
        if (totalY != null && !Double.isNaN(yValue)) {
            totalY += yValue;
        }
    }

    private final void updateRangeSeriesTotalValues(double high, double low) {
        // Both totals change, or neither does: the update needs both cached and both values not
        // NaN, and removals pass negated values.
        if (totalHigh != null && totalLow != null && !Double.isNaN(high) && !Double.isNaN(low)) {
            totalHigh += high;
            totalLow += low;
        }
    }

    private final void updateFinancialSeriesTotalValues(double high, double low, double open, double close) {
        // All four totals change only when all are cached and no value is NaN; removals pass
        // negated values to subtract.
        if (totalHigh != null && totalLow != null && totalOpen != null && totalClose != null && !Double.isNaN(high) && !Double.isNaN(low) && !Double.isNaN(open) && !Double.isNaN(close)) {
            totalHigh += high;
            totalClose += close;
            totalLow += low;
            totalOpen += open;
        }
    }

}
