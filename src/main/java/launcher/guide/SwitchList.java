/*
 * A list typed to SwitchItem that adds nothing to ItemList.
 */
package launcher.guide;

public class SwitchList extends ItemList<SwitchItem> {
}
