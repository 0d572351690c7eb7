package launcher.guide;

/**
 * One campaign shown in the campaign float window: it says when it is ready to be shown and
 * hears what happens to the window.
 */
public interface GuideItem {

    boolean isReady();

    /**
     * The next show was asked for even while other guides hold the screen.
     */
    void setForceShow(boolean forceShow);

    void onShown();

    void onHidden();

    void onItemClick();

    void onBackPressed();

    void onDestroy();
}
