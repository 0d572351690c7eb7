package launcher.guide;

/**
 * What the user has done with the smart center page, kept in the "l_guide_sp" preferences.
 */
public class SmartCenterState {
    private static SmartCenterState instance;

    public static synchronized SmartCenterState getInstance() {
        if (instance == null) {
            instance = new SmartCenterState();
        }
        return instance;
    }

    /**
     * Whether the tip pointing to the smart center page has been tapped.
     */
    public void setGuideClicked(boolean clicked) {
        PrefUtils.putBoolean(AppContextHolder.getContext(), "l_guide_sp",
                "sp_key_smart_center_guide_clicked", clicked);
    }
}
