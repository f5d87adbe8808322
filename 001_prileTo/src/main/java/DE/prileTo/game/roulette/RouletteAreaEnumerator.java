/*
 * Walks a two-dimensional table of map entries row by row and column by column, yielding each
 * entry's highlight polygon and then its select polygon. The constructor and nextElement both
 * prefetch the next polygon, looping past nulls, so entries without polygons are skipped. A shared
 * empty sentinel marks the end of the walk.
 */
package DE.prileTo.game.roulette;

import java.awt.Polygon;
import java.util.Enumeration;

class RouletteAreaEnumerator
  implements Enumeration
{
  /**
   * Compared by identity, so an empty polygon stored in the table is never mistaken for the end.
   */
  private static final Polygon EOF = new Polygon();
  private Polygon nextPolygon;
  private RouletteMapEntry[][] table;
  /**
   * Phase 0 yields the highlight polygon, phase 1 the select polygon, and phase 2 moves on to the
   * next column.
   */
  private int phase;
  private int column;
  private int row;

  RouletteAreaEnumerator(RouletteMapEntry[][] table)
  {
    this.table = table;
    this.phase = 0;
    this.column = 0;
    this.row = 0;
    while ((nextPolygon = next()) == null);
  }

  public boolean hasMoreElements()
  {
    return nextPolygon != EOF;
  }

  public synchronized Object nextElement()
  {
    Polygon current = nextPolygon;
    while ((nextPolygon = next()) == null);
    return current;
  }

  private synchronized Polygon next()
  {
    if (phase >= 2)
    {
      column++;
      phase = 0;
    }
    if (column >= table[row].length)
    {
      row++;
      column = 0;
    }
    if (row >= table.length)
      return EOF;
    Polygon polygon = phase == 0 ? table[row][column].highlight : table[row][column].select;

    phase++;
    return polygon;
  }
}
