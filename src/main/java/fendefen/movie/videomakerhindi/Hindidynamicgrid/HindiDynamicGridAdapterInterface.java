/*
 * Contract a grid adapter fulfils: per-position reorder permission, column count, and moving one
 * item between positions.
 */
package fendefen.movie.videomakerhindi.Hindidynamicgrid;

public interface HindiDynamicGridAdapterInterface {
  boolean canReorder(int position);

  int getColumnCount();

  void reorderItems(int originalPosition, int newPosition);
}
