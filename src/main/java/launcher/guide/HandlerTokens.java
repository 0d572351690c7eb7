package launcher.guide;

/**
 * Tokens under which handlers are bound to the launcher model.
 */
public class HandlerTokens {
    /**
     * The smart screen's handler; the model sends it this token as a message when the apps change.
     */
    public static final int DEFAULT = 1;
}
