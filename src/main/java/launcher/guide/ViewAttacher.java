/*
 * Interface for a view that receives its presenter through a setter.
 */
package launcher.guide;

public interface ViewAttacher<T extends SearchView> {
    void setPresenter(T presenter);
}
