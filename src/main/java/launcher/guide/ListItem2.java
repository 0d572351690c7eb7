package launcher.guide;

/**
 * One entry of a CommonRecyclerView list. Its type is the view type its holder is made for.
 */
public interface ListItem2 {

    int getType();
}
