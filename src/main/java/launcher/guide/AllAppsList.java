package launcher.guide;

import java.util.ArrayList;

/**
 * The apps the all-apps drawer lists.
 */
public class AllAppsList {
    public final ArrayList<AppItemInfo> data = new ArrayList<>();
}
