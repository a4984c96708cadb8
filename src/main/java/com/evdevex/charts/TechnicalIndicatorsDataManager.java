/*
 * Keeps a FinancialTechnicalIndicator's input data as parallel arrays of x, high, low, open and
 * close values, plus volume when the indicator is an AccumulationDistributionIndicator. The data
 * comes from a data source of ChartDataPoint items. setDataSource and bulk adds reload everything
 * through iterateDataPoints. When the source is an ObservableArrayList, one of two listeners
 * applies single inserts and removals in place, shifting every array together. The x type is
 * chosen from the first point: strings go into mXStringValues, while numbers and dates (as epoch
 * milliseconds) go into xValues. Every change keeps mSize and the indicator's mDataCount in step
 * and ends by calling the indicator's onDataChanged.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

/**
 * Slot i of every array describes the same point, for i from 0 to mSize-1; slots past mSize are
 * spare capacity kept at zero.
 */
class TechnicalIndicatorsDataManager {

    /**
     * Starting length of every value array, and the amount added when an array fills while it
     * holds fewer than 6 items.
     */
    static final int CAPACITY = 12;
    /**
     * @hide
     */
    double[] xValues;
    /**
     * @hide
     */
    double[] highValues;
    /**
     * @hide
     */
    double[] lowValues;
    /**
     * @hide
     */
    double[] openValues;
    /**
     * @hide
     */
    double[] closeValues;
    /**
     * @hide
     */
    double[] volumeValues;
    /**
     * @hide
     */
    int mSize;
    /**
     * Receives mXAxisValueType, mDataCount and change notifications; most paths dereference it, so
     * it is expected to be non-null.
     */
    FinancialTechnicalIndicator technicalIndicator;
    private Iterable mDataSource;
    private ArrayList<String> mXStringValues;

    /**
     * Listener attached for every indicator except AccumulationDistributionIndicator; none of its
     * handlers touch volumeValues.
     */
    ObservableArrayList.OnCollectionChangedListener financialDataChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddObject(Object object) {
            ChartDataPoint dataPoint = (ChartDataPoint) object;

            // The first point seen decides whether x values are kept as strings or as doubles.
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(dataPoint.getX()));
            }
            // Grows the arrays before slot mSize is written; it reads highValues.length, so
            // iterateDataPoints must already have allocated the arrays.
            checkFinancialValuesLength();
            // Writes x and prices into slot mSize, then increments mSize, so the new point
            // occupies the old end.
            addXValue(mSize, dataPoint.getX());
            addFinancialValues(dataPoint, mSize);
            mSize++;
            if (technicalIndicator != null) {
                technicalIndicator.mDataCount += 1;
            }

            onDataChanged();
        }

        public void onAddIndex(int index, Object object) {
            ChartDataPoint dataPoint = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(dataPoint.getX()));
            }
            checkFinancialValuesLength();
            // A null xValues means string x values; the list insert shifts later categories by
            // itself.
            if (xValues == null) {
                String category = (String) dataPoint.getX();
                mXStringValues.add(index, category);
            } else {
                // Moves the tail right by one to free the slot; with mSize 5 and index 2, slots
                // 2..4 move to 3..5.
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                addXValue(index, dataPoint.getX());
            }

            // The price arrays are shifted with the same bounds as x so that their slots stay
            // aligned.
            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);


            highValues[index] = dataPoint.getHigh().doubleValue();
            lowValues[index] = dataPoint.getLow().doubleValue();
            openValues[index] = dataPoint.getOpen().doubleValue();
            closeValues[index] = dataPoint.getClose().doubleValue();

            mSize++;

            technicalIndicator.mDataCount += 1;

            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object object) {

        }

        public void onRemoveIndex(int index, Object object) {

            // Removing from an empty store does nothing, leaving mSize and mDataCount unchanged.
            if (mSize == 0)
                return;

            int size = mSize;

            if (xValues != null) {
                // Moves the tail left over the removed slot; with size 5 and index 1, slots 2..4
                // move to 1..3 and slot 4 is cleared.
                System.arraycopy(xValues, index + 1, xValues, index, size - 1 - index);
                xValues[size - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }

            System.arraycopy(highValues, index + 1, highValues, index, size - 1 - index);
            System.arraycopy(lowValues, index + 1, lowValues, index, size - 1 - index);
            System.arraycopy(openValues, index + 1, openValues, index, size - 1 - index);
            System.arraycopy(closeValues, index + 1, closeValues, index, size - 1 - index);


            // After the decrement, size indexes the old last slot, which is zeroed so nothing past
            // mSize holds data.
            --size;
            highValues[size] = 0;
            lowValues[size] = 0;
            openValues[size] = 0;
            closeValues[size] = 0;

            mSize = size;

            technicalIndicator.mDataCount -= 1;

            onDataChanged();

        }

        public void onSetObject(int index, Object object) {

        }

        // Zeroes the used slots and sets the counts to 0 while keeping the allocated arrays for
        // reuse.
        public void onClearList() {
            resetData();
            onDataChanged();
        }

        public void onAddAll(int sizeChanged) {
            // The source already holds the added points, so it is read again from scratch.
            iterateDataPoints(true);
            onDataChanged();
        }
    };
    /**
     * Listener used for AccumulationDistributionIndicator; it does the same as the financial
     * listener and also keeps volumeValues aligned.
     */
    ObservableArrayList.OnCollectionChangedListener accumulationDataChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddObject(Object object) {
            ChartDataPoint dataPoint = (ChartDataPoint) object;

            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(dataPoint.getX()));
            }
            checkFinancialValuesLength();
            addXValue(mSize, dataPoint.getX());
            addFinancialValues(dataPoint, mSize);
            mSize++;
            if (technicalIndicator != null) {
                technicalIndicator.mDataCount += 1;
            }

            onDataChanged();
        }

        public void onAddIndex(int index, Object object) {
            ChartDataPoint dataPoint = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(dataPoint.getX()));
            }
            checkFinancialValuesLength();
            if (xValues == null) {
                String category = (String) dataPoint.getX();
                mXStringValues.add(index, category);
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                addXValue(index, dataPoint.getX());
            }

            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                System.arraycopy(volumeValues, index, volumeValues, index + 1, mSize - index);
                // Here a missing volume is stored as 0 in the freed slot.
                volumeValues[index] = dataPoint.getVolume() != null ? dataPoint.getVolume().doubleValue() : 0;
            }

            highValues[index] = dataPoint.getHigh().doubleValue();
            lowValues[index] = dataPoint.getLow().doubleValue();
            openValues[index] = dataPoint.getOpen().doubleValue();
            closeValues[index] = dataPoint.getClose().doubleValue();

            mSize++;

            technicalIndicator.mDataCount += 1;

            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object object) {

        }

        public void onRemoveIndex(int index, Object object) {

            if (mSize == 0)
                return;

            int size = mSize;

            ChartDataPoint dataPoint = (ChartDataPoint) object;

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

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                // volumeValues is shifted with the same bounds as the price arrays so every slot
                // still matches its point.
                System.arraycopy(volumeValues, index + 1, volumeValues, index, size - 1 - index);
            }

            --size;
            highValues[size] = 0;
            lowValues[size] = 0;
            openValues[size] = 0;
            closeValues[size] = 0;
            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                volumeValues[size] = 0;
            }

            mSize = size;

            technicalIndicator.mDataCount -= 1;

            onDataChanged();

        }

        public void onSetObject(int index, Object object) {

        }

        public void onClearList() {
            resetData();
            onDataChanged();
        }

        public void onAddAll(int sizeChanged) {
            iterateDataPoints(true);
            onDataChanged();
        }
    };

    /**
     * Arrays are not allocated here; the first setDataSource call allocates them through
     * iterateDataPoints.
     */
    public TechnicalIndicatorsDataManager(FinancialTechnicalIndicator parent) {
        technicalIndicator = parent;
    }

    /**
     * Returns early when the type already matches. Otherwise it replaces the x storage with an
     * empty array or list, dropping any x values held, so it is only called before points are
     * loaded.
     */
    private void swapValueType(ChartValueType valueType) {
        if (technicalIndicator != null && technicalIndicator.mXAxisValueType == valueType) {
            return;
        }

        // Date x values share the numeric array because they are stored as epoch milliseconds.
        if (valueType == ChartValueType.Double || valueType == ChartValueType.Date) {
            mXStringValues = null;
            xValues = new double[CAPACITY];
        } else {
            xValues = null;
            mXStringValues = new ArrayList<String>();
        }

        if (technicalIndicator != null) {
            // Recording the type makes later calls skip detection, since they only detect when the
            // type is None.
            technicalIndicator.mXAxisValueType = valueType;
        }
    }

    public void setDataSource(Iterable value) {
        // Both listeners are detached from the old observable list, so switching indicator kinds
        // leaves neither attached.
        if (mDataSource instanceof ObservableArrayList && mDataSource != value) {
            ((ObservableArrayList) mDataSource).removeOnCollectionChangedListener(accumulationDataChanged);
            ((ObservableArrayList) mDataSource).removeOnCollectionChangedListener(financialDataChanged);
        }
        mDataSource = value;

        if (value instanceof ObservableArrayList) {
            // Only one listener is attached, chosen by whether volume has to be tracked.
            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                ((ObservableArrayList) value).setOnCollectionChangedListener(accumulationDataChanged);
            } else {
                ((ObservableArrayList) value).setOnCollectionChangedListener(financialDataChanged);
            }
        }

        if (technicalIndicator != null) {
            // Reloads with a reset, so data from the previous source is cleared first.
            iterateDataPoints(true);
        }

        onDataChanged();
    }

    public Iterable getDataSource() {
        return mDataSource;
    }

    /**
     * The x values, or for string categories the positions 0..mSize-1, as a series places them.
     */
    double[] getXValues() {
        // Returns the backing array itself, whose length can exceed mSize; entries past mSize are
        // zero.
        if (xValues != null) {
            return xValues;
        }
        // String categories are placed at their index; for mSize 3 this gives {0, 1, 2}.
        double[] positions = new double[mSize];
        for (int i = 0; i < mSize; i++) {
            positions[i] = i;
        }
        return positions;
    }

    /**
     * Appends every point in the source after the current mSize and returns how many it appended;
     * iterateDataPoints resets first, so mSize starts at 0.
     */
    private int generateStringFinancialValues() {
        int size = 0;
        ChartDataPoint dataPoint;
        for (Object item : mDataSource) {
            dataPoint = (ChartDataPoint) item;
            // Only the price arrays need growing here, since the string list grows itself.
            if (mSize == highValues.length) {
                checkArrayLength(mSize);
            }
            mXStringValues.add((String) dataPoint.getX());
            addFinancialValues(dataPoint, mSize);
            mSize = mSize + 1;
            size += 1;
        }

        return size;
    }

    /**
     * Appends every point of a numeric or date source from slot mSize onward and returns the
     * count. It grows xValues and the price arrays at the same mSize so they keep equal usable
     * length.
     */
    private int generateDoubleFinancialValues() {
        double x;
        int size = 0;
        ChartDataPoint dataPoint;
        Comparable xValue;
        for (Object item : mDataSource) {
            dataPoint = (ChartDataPoint) item;
            if (mSize == xValues.length) {
                // Growth adds CAPACITY below 6 items, otherwise half the size; at 12 items, 12 >>
                // 1 = 6 gives a new length of 18.
                int arrayLength = (mSize < 6) ? CAPACITY : (mSize >> 1);
                double[] numArray = new double[mSize + arrayLength];
                System.arraycopy(xValues, 0, numArray, 0, mSize);
                xValues = numArray;
                checkArrayLength(mSize);
            }

            xValue = dataPoint.getX();
            // An x value that is neither Number nor Date is stored as 0.
            x = 0;

            if (xValue instanceof Number) {
                x = ((Number) xValue).doubleValue();
            } else if (xValue instanceof Date) {
                x = ((Date) xValue).getTime();
            }

            xValues[mSize] = x;

            addFinancialValues(dataPoint, mSize);
            mSize = mSize + 1;
            size += 1;
        }

        return size;
    }

    /**
     * Replaces each price array, and volume for AccumulationDistributionIndicator, with a longer
     * copy of its first length items; length 18 gives 18 + 9 = 27.
     */
    private void checkArrayLength(int length) {
        int arrayLength = (length < 6) ? CAPACITY : (length >> 1);
        double[] numArray = new double[length + arrayLength];
        System.arraycopy(highValues, 0, numArray, 0, length);
        highValues = numArray;

        arrayLength = (length < 6) ? CAPACITY : (length >> 1);
        numArray = new double[length + arrayLength];
        System.arraycopy(lowValues, 0, numArray, 0, length);
        lowValues = numArray;

        arrayLength = (length < 6) ? CAPACITY : (length >> 1);
        numArray = new double[length + arrayLength];
        System.arraycopy(openValues, 0, numArray, 0, length);
        openValues = numArray;

        arrayLength = (length < 6) ? CAPACITY : (length >> 1);
        numArray = new double[length + arrayLength];
        System.arraycopy(closeValues, 0, numArray, 0, length);
        closeValues = numArray;

        if (technicalIndicator instanceof AccumulationDistributionIndicator) {
            arrayLength = (length < 6) ? CAPACITY : (length >> 1);
            numArray = new double[length + arrayLength];
            System.arraycopy(volumeValues, 0, numArray, 0, length);
            volumeValues = numArray;
        }
    }

    /**
     * The caller must ensure index is within the arrays. Volume is written only for
     * AccumulationDistributionIndicator with a non-null volume; otherwise that slot keeps its
     * previous value.
     */
    private void addFinancialValues(ChartDataPoint dataPoint, int index) {
        double high = dataPoint.getHigh().doubleValue();
        double low = dataPoint.getLow().doubleValue();
        double open = dataPoint.getOpen().doubleValue();
        double close = dataPoint.getClose().doubleValue();
        if (technicalIndicator instanceof AccumulationDistributionIndicator && dataPoint.getVolume() != null) {
            volumeValues[index] = dataPoint.getVolume().doubleValue();
        }

        highValues[index] = high;
        lowValues[index] = low;
        openValues[index] = open;
        closeValues[index] = close;
    }

    /**
     * Zeroes only slots 0..mSize-1 and keeps array lengths. It sets mDataCount to 0 even when
     * mSize was already 0.
     */
    void resetData() {
        if (mSize != 0) {
            if (xValues != null) {
                Arrays.fill(xValues, 0, mSize, 0);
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
            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                if (volumeValues != null) {
                    Arrays.fill(volumeValues, 0, mSize, 0);
                }
            }
            if (mXStringValues != null) {
                mXStringValues.clear();
            }

            mSize = 0;

        }

        if (technicalIndicator != null) {
            technicalIndicator.mDataCount = 0;
        }
    }

    /**
     * Any value other than String or Date, null included, is treated as Double.
     */
    private ChartValueType getXAxisValueType(Object x) {
        if (x instanceof String)
            return ChartValueType.String;
        else if (x instanceof Date)
            return ChartValueType.Date;

        return ChartValueType.Double;
    }

    private final void onDataChanged() {

        if (technicalIndicator != null) {
            technicalIndicator.onDataChanged();
        }
    }

    /**
     * Grows arrays only when mSize has reached a length, so it must run before every append or
     * insert at mSize.
     */
    private final void checkFinancialValuesLength() {
        int arrayLength;

        if (xValues != null) {
            if (mSize == xValues.length) {
                arrayLength = (mSize < 6) ? CAPACITY : (mSize >> 1);
                double[] numArray = new double[mSize + arrayLength];
                System.arraycopy(xValues, 0, numArray, 0, mSize);
                xValues = numArray;
                // Re-entering checks the price arrays against the same mSize right after xValues
                // has grown.
                checkFinancialValuesLength();
            }
        }

        if (mSize == highValues.length) {
            arrayLength = (mSize < 6) ? CAPACITY : (mSize >> 1);
            double[] numArray = new double[mSize + arrayLength];
            System.arraycopy(highValues, 0, numArray, 0, mSize);
            highValues = numArray;

            arrayLength = (mSize < 6) ? CAPACITY : (mSize >> 1);
            numArray = new double[mSize + arrayLength];
            System.arraycopy(lowValues, 0, numArray, 0, mSize);
            lowValues = numArray;

            arrayLength = (mSize < 6) ? CAPACITY : (mSize >> 1);
            numArray = new double[mSize + arrayLength];
            System.arraycopy(openValues, 0, numArray, 0, mSize);
            openValues = numArray;

            arrayLength = (mSize < 6) ? CAPACITY : (mSize >> 1);
            numArray = new double[mSize + arrayLength];
            System.arraycopy(closeValues, 0, numArray, 0, mSize);
            closeValues = numArray;

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                // Uses the same growth rule as the other arrays, written in reverse order.
                arrayLength = (mSize >= 6) ? (mSize >> 1) : CAPACITY;
                numArray = new double[mSize + arrayLength];
                System.arraycopy(volumeValues, 0, numArray, 0, mSize);
                volumeValues = numArray;
            }
        }
    }

    /**
     * In numeric mode it overwrites slot pos; in string mode pos is ignored and the value is
     * appended, which matches pos only when pos is the list's end.
     */
    private final void addXValue(int pos, Comparable xval) {
        if (xValues != null) {
            if (xval instanceof Number) {
                xValues[pos] = ((Number) xval).doubleValue();
            } else if (xval instanceof Date) {
                xValues[pos] = ((Date) xval).getTime();
            }
        } else {
            mXStringValues.add((String) xval);
        }
    }

    /**
     * Allocates any missing arrays, optionally clears them, detects the x type from the first
     * point, then loads the whole source and adds the loaded count to mDataCount.
     */
    private void iterateDataPoints(boolean resetData) {
        // Sets up a numeric x array until the x type is chosen; swapValueType below replaces it when
        // string x values are used.
        if (xValues == null && mXStringValues == null) {
            // Allocated here so the generate methods always have an array to grow.
            xValues = new double[CAPACITY];
        }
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

        // volumeValues exists only for AccumulationDistributionIndicator; other indicators leave
        // it null.
        if (technicalIndicator instanceof AccumulationDistributionIndicator && volumeValues == null) {
            volumeValues = new double[CAPACITY];
        }

        if (resetData) {
            resetData();
        }


        if (mDataSource != null) {
            Iterator iterator = mDataSource.iterator();

            if (iterator.hasNext()) {
                if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                    // Consumes the first item only to inspect its x value; the generate methods
                    // iterate the source again from its start, so that point is still loaded.
                    swapValueType(getXAxisValueType(((ChartDataPoint) iterator.next()).getX()));
                }

                // Both Double and Date sources take the numeric path.
                if (technicalIndicator.mXAxisValueType != ChartValueType.String) {
                    technicalIndicator.mDataCount += generateDoubleFinancialValues();
                } else {
                    technicalIndicator.mDataCount += generateStringFinancialValues();
                }
            }
        }

        // Notifies the indicator once the reload is complete, even when the source is null or
        // empty.
        onDataChanged();
    }
}
