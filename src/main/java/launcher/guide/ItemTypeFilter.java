package launcher.guide;

/**
 * The feed items' show values that the list has a layout for: news 11 to 14, photos 21 to 24 and
 * video 25.
 */
public class ItemTypeFilter {

    public static boolean isSupported(int show) {
        return (show >= 11 && show <= 14) || (show >= 21 && show <= 25);
    }
}
