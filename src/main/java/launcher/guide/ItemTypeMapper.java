package launcher.guide;

/**
 * The names the news statistics use for the kinds of feed item.
 */
public class ItemTypeMapper {

    /**
     * "news" for an article (1), "photo" for a photo set (5), else the type number.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "news";
            case 5:
                return "photo";
            default:
                return String.valueOf(type);
        }
    }
}
