/*
 * Callback notified when the item at a position is replaced by a new item.
 */
package launcher.guide;

public interface ChessItemListener {
   void onItemChanged(BaseChessItem basePolymerSubItem, int pos, BaseChessItem newItem);
}
