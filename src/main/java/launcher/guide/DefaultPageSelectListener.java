package launcher.guide;

/**
 * Told when the user marks a workspace page as the default home page.
 */
public interface DefaultPageSelectListener {

    void onDefaultPageSelected(int pageIndex);
}
