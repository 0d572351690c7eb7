/*
 * Adds iteration to LongSparseArray by walking its values by index from 0 to size() - 1; since the
 * array keeps its keys sorted, the walk visits ids in ascending order.
 */
package launcher.guide;

import android.util.LongSparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Items keyed by their long id, iterated in ascending id order.
 */
public class BadgeCollection<E> extends LongSparseArray<E> implements Iterable<E> {

    public BadgeCollection(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // size() is read on each call, so entries added or removed during a walk shift
                // what the iterator sees instead of throwing.
                return index < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return valueAt(index++);
            }
        };
    }
}
