package launcher.guide;

/**
 * One attribute to store: its key, its value as text and its type.
 */
public interface AttributeSource {
    String getKey();

    String getValue();

    int getType();
}
