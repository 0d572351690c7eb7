/*
 * Public mutable list of hot-word containers that starts empty rather than null.
 */
package launcher.guide;

import java.util.ArrayList;
import java.util.List;

public class AppHotWordList {
    public List<AppHotWordContainer> apps = new ArrayList<>();
}
