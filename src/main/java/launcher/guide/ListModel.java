package launcher.guide;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通用列表
 *
 * @param <T> 列表Item泛型
 */
public interface ListModel<T> extends Observable {

    /**
     * Returns an item from the list model by its index.
     *
     * @param index Index of the requested item.
     * @return An item by the given index.
     */
    T getItem(int index);

    /**
     * Adds the listener that receives updates about changes of this list.
     *
     * @param listener An observer of the list model.
     */
    void addListener(Listener<T> listener);

    /**
     * Copies data from the source instance. Should clear current models data
     * and add copies of data from the source instance.
     *
     * @param source An instance that holds the data being copied.
     */
    void copyFrom(ListModel<T> source);

    /**
     * Returns an item at the specified index.
     *
     * @param index Index of the item to return.
     * @return An item by the given index.
     */
    T peekItem(int index);

    /**
     * Returns the list of items.
     *
     * @return The items of this list.
     */
    List<T> getItems();

    /**
     * Returns the list of listeners of this list.
     *
     * @return Returns a list of list observers.
     */
    List<WeakReference<Listener<T>>> getListeners();

    /**
     * Removes the observer from this list.
     *
     * @param listener An observer of the list model.
     */
    void removeListener(Listener<T> listener);

    /**
     * Returns model's actual size.
     *
     * @return An integer value.
     */
    int size();

    /**
     * Returns index of the passed item.
     *
     * @param item Item to look for.
     * @return Index of the item or -1 if wasn't found.
     */
    int indexOf(T item);

    interface Listener<T> extends Observable.EmptyListener {
        /**
         * A callback to notify that items have been added.
         *
         * @param added An array of items that have been added.
         */
        void itemsAdded(List<T> added);

        void onCleared();

        /**
         * A callback to notify that an item has been inserted.
         *
         * @param inserted An item that has been inserted.
         * @param index    An index of the inserted item.
         */
        void itemInserted(T inserted, int index);

        /**
         * A callback to notify that a single item has been changed.
         *
         * @param changed A changed item.
         * @param position Index of the changed item.
         */
        void itemChanged(T changed, int position);

        /**
         * A callback to notify that the list has been reset.
         *
         * @param items An array of actual list items.
         */
        void listReset(List<T> items);

        /**
         * A callback to notify that items have been removed.
         *
         * @param removed An array of removed items.
         */
        void itemsRemoved(List<T> removed);

        /**
         * A callback to notify that an item in the list has been replaced with a new one. This
         * callback must be called instead of sequence of removing item one and then adding another
         * one.
         *
         * @param oldItem An item that has been replaced.
         * @param newItem A new item instance.
         */
        void itemReplaced(T oldItem, T newItem);
    }
}
