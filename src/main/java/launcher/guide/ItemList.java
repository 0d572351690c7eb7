package launcher.guide;

import java.util.ArrayList;

/**
 * A list of items in their order.
 */
public class ItemList<T> extends ArrayList<T> {
}
