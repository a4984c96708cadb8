package com.evdevex.charts;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that tells its listener of each change made through it.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    private OnCollectionChangedListener mListener;

    public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean add(T object) {
        boolean added = super.add(object);
        if (mListener != null)
            mListener.onAddObject(object);
        return added;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        if (mListener != null)
            mListener.onAddIndex(index, object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added && mListener != null)
            mListener.onAddAll(start);
        return added;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0)
            return false;
        // A data point learns where it stood, so that the listener can drop its values.
        if (object instanceof ChartDataPoint)
            ((ChartDataPoint) object).index = index;
        super.remove(index);
        if (mListener != null)
            mListener.onRemoveObject(object);
        return true;
    }

    @Override
    public T remove(int index) {
        T object = super.remove(index);
        if (mListener != null)
            mListener.onRemoveIndex(index, object);
        return object;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        if (mListener != null)
            mListener.onSetObject(index, object);
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        if (mListener != null)
            mListener.onClearList();
    }

    /**
     * Receives each change made to an ObservableArrayList.
     */
    public interface OnCollectionChangedListener {

        void onAddObject(Object object);

        void onAddIndex(int index, Object object);

        void onAddAll(int startIndex);

        void onRemoveObject(Object object);

        void onRemoveIndex(int index, Object object);

        void onSetObject(int index, Object object);

        void onClearList();
    }
}
