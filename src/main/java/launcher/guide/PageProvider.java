/*
 * Exposes a DataManager through getPageProvider to whoever holds an implementation.
 */
package launcher.guide;

public interface PageProvider {
    DataManager getPageProvider();
}
