/*
 * Adds nothing to ItemListAdapter; AppSectionAdapter implements it.
 */
package launcher.guide;

public interface AppSectionSource extends ItemListAdapter {
}
