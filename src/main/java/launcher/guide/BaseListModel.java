package launcher.guide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类
 *
 * @param <T> Item type.
 */
public class BaseListModel<T> implements Cloneable, ListModel<T> {

    /**
     * A list of items.
     */
    private ArrayList<T> items = new ArrayList<>();
    private ArrayList<T> spareList = null;

    private List<WeakReference<Listener<T>>> listeners = new ArrayList<>();
    private final Map<Integer, Object> tags = new LinkedHashMap<>();

    public <TItem extends T, TCollection extends Collection<TItem>> void addAll(TCollection items) {
        final ArrayList<T> addedItems = newItemList();

        for (T item : items) {
            if (-1 != addItem(item)) {
                addedItems.add(item);
            }
        }

        addItems(addedItems);
    }

    /**
     * Adds the item into the internal list in the order that is defined by the derived list-model.
     *
     * @param item A list item of type T.
     * @return Returns an index of the added item or -1 if the item already exists and has not
     * been added.
     */
    protected final int addItem(T item) {
        if (contains(item)) {
            return -1;
        } else {
            final int index = insertPosition(item);
            items.add(index, item);
            return index;
        }
    }

    /**
     * Notifies that items have been added and passed items.
     *
     * @param items An added list items.
     */
    protected void addItems(final List<T> items) {
        for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
            onItemAdded(items.get(i));
        }

        onItemsChanged();
        dispatch(addDispatch, null, null, 0, items);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        final ListModel<T> cloned = createEmptyModel(this);

        if (cloned == null) {
            throw new CloneNotSupportedException("Can't create empty instance!");
        }

        cloned.copyFrom(this);

        return cloned;
    }

    public final boolean contains(T item) {
        return items.contains(item);
    }

    @Override
    public void copyFrom(ListModel<T> source) {
        items = newItemList();
        listeners = new ArrayList<>();

        for (T item : source.getItems()) {
            items.add(item);
        }

        for (WeakReference<Listener<T>> listener : source.getListeners()) {
            if (listener.get() != null) {
                listeners.add(new WeakReference<>(listener.get()));
            }
        }
    }

    /**
     * Creates a new item list to be used as internal items collection.
     *
     * @return Returns a new list instance.
     */
    protected ArrayList<T> newItemList() {
        if (spareList == null) {
            spareList = new ArrayList<>(128);
        }

        return (ArrayList<T>) spareList.clone();
    }

    /**
     * Creates and returns a new instance. The instance is used as container for clone operation
     * and should be as close to the base object as possible: Should have copies of listeners,
     * should have corresponding fields - in short it should have the same type.
     *
     * @return Returns a new instance.
     */
    protected ListModel<T> createEmptyModel(ListModel<T> base) {
        throw new RuntimeException("The derived class didn't implement createEmptyModel() method!");
    }

    protected void dispatch(Dispatcher<T> dispatcher, T item1, T item2, int index, List<T> items) {
        int i = 0;
        while (i < listeners.size()) {
            final WeakReference<Listener<T>> listenerRef = listeners.get(i);
            final Listener<T> listener;

            if (listenerRef.get() == null) {
                listeners.remove(i);
            } else {
                listener = listenerRef.get();
                dispatcher.dispatch(listener, item1, item2, index, items);
                i++;
            }
        }
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Defines position at which the passed item should be added.
     *
     * @param item An item to define insert position for.
     * @return Insert position.
     */
    protected int insertPosition(T item) {
        return items.size();
    }

    /**
     * Returns an item at the specified index.
     *
     * @param position Index of the item to return.
     * @return An item by the given index.
     */
    @Override
    public T peekItem(int position) {
        return items.get(position);
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public List<WeakReference<Listener<T>>> getListeners() {
        return listeners;
    }

    @Override
    public int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * If items list contains no items.
     *
     * @return True as long as the list doesn't contain items.
     */
    public boolean isEmpty() {
        return size() < 1;
    }

    @Override
    public final void addListener(Listener<T> listener) {
        if (listener == null) {
            return;
        }

        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final void removeListener(Listener<T> listener) {
        for (WeakReference<Listener<T>> listenerRef : listeners) {
            if (listenerRef.get() == listener) {
                listeners.remove(listenerRef);
                break;
            }
        }
    }

    public void clear() {
        items.clear();
        dispatch(clearDispatch, null, null, 0, null);
    }

    protected void onItemAdded(T item) {
    }

    protected void onItemsChanged() {
    }

    //<editor-fold desc="EventDispatchers">
    private final Dispatcher<T> changeDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.itemChanged(item1, index);
        }
    };

    private final Dispatcher<T> insertDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.itemInserted(item1, index);
        }
    };

    private final Dispatcher<T> replaceDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.itemReplaced(item1, item2);
        }
    };

    private final Dispatcher<T> addDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.itemsAdded(items);
        }
    };

    private final Dispatcher<T> resetDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.listReset(items);
        }
    };

    private final Dispatcher<T> removeDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.itemsRemoved(items);
        }
    };

    private final Dispatcher<T> clearDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.onCleared();
        }
    };

    private final Dispatcher<T> emptyDispatch = new Dispatcher<T>() {
        @Override
        public void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items) {
            listener.onEmpty();
        }
    };
    //</editor-fold>

    //<editor-fold desc="Helper Types">

    /**
     * Helper interface to simplify calling of proper listener's callback.
     *
     * @param <T> Item type.
     */
    interface Dispatcher<T> {
        void dispatch(Listener<T> listener, T item1, T item2, int index, List<T> items);
    }
    //</editor-fold>
}
