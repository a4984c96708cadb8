/*
 * Wraps an ArrayList so that each add, addAll, remove, set and clear made through these overrides
 * is reported to the registered listeners after the list has changed. Listeners are kept in
 * registration order and are called in that order. Removing a ChartDataPoint by object first
 * records its former index on the point, before any listener hears of it.
 */
package com.evdevex.charts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An ArrayList that tells its listeners of each change made through it. A data list shared by a
 * series and the indicators linked to it tells each of them.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    private final List<OnCollectionChangedListener> mListeners = new ArrayList<>();

    /** Adds the listener, once. */
    public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
        // Null and an already registered listener are ignored, so each listener hears of each
        // change once.
        if (listener != null && !mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeOnCollectionChangedListener(OnCollectionChangedListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean add(T object) {
        boolean added = super.add(object);
        for (OnCollectionChangedListener listener : mListeners)
            listener.onAddObject(object);
        return added;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        for (OnCollectionChangedListener listener : mListeners)
            listener.onAddIndex(index, object);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The size before the add is the index of the first new element: with 3 items and 2 added,
        // listeners get onAddAll(3) for items 3 and 4, while an empty collection adds nothing and
        // calls no listener.
        int start = size();
        boolean added = super.addAll(collection);
        if (added)
            for (OnCollectionChangedListener listener : mListeners)
                listener.onAddAll(start);
        return added;
    }

    @Override
    public boolean remove(Object object) {
        // Only the first equal element is removed, and when none is found no listener is called.
        int index = indexOf(object);
        if (index < 0)
            return false;
        // A data point learns where it stood, so that the listeners can drop its values.
        if (object instanceof ChartDataPoint)
            ((ChartDataPoint) object).index = index;
        // Calling super directly bypasses the overridden remove(int), so listeners get only
        // onRemoveObject for this change.
        super.remove(index);
        for (OnCollectionChangedListener listener : mListeners)
            listener.onRemoveObject(object);
        return true;
    }

    @Override
    public T remove(int index) {
        T object = super.remove(index);
        for (OnCollectionChangedListener listener : mListeners)
            listener.onRemoveIndex(index, object);
        return object;
    }

    @Override
    public T set(int index, T object) {
        // Listeners receive the new element; the replaced one is only returned.
        T old = super.set(index, object);
        for (OnCollectionChangedListener listener : mListeners)
            listener.onSetObject(index, object);
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        for (OnCollectionChangedListener listener : mListeners)
            listener.onClearList();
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
