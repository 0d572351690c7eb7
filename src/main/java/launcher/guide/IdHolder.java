/*
 * Immutable event payload carrying one int id, posted by EventTracker.
 */
package launcher.guide;

public class IdHolder {
    public final int id;

    public IdHolder( int id ){
        this.id = id;
    }
}
