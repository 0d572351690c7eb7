/*
 * Presenter contract: it attaches to and detaches from an ActivityHost view.
 */
package launcher.guide;

public interface SearchView<T extends ActivityHost> extends Callback {

    void attach(T view);

    void detach();
}
