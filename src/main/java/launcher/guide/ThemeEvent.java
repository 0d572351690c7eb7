package launcher.guide;

/**
 * Event posted on ThemeEventBus to the theme screens; type says what happened (10001: the
 * bottom indicator has to be refreshed).
 */
public class ThemeEvent {
    public int type;
}
