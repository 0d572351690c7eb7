package common;

/**
 * Picks items out of a list: accept returns true for the ones it picks.
 */
public interface ItemFilter<T> {
    boolean accept(T item);
}
