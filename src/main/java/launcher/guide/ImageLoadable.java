package launcher.guide;

/**
 * A view that loads its picture itself and can hold the load back while it is out of sight.
 */
public interface ImageLoadable {
    void pause();

    void resume();
}
