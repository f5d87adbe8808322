/*
 * Links a bet class name and number to two polygons, a highlight area and a select area, which
 * RouletteAreaEnumerator visits in that order.
 */
package DE.prileTo.game.roulette;

import java.awt.Polygon;

class RouletteMapEntry
{
  String rouletteBetClass;
  int rouletteBetNumber;
  Polygon highlight;
  Polygon select;

  RouletteMapEntry()
  {
    // An empty entry with number -1 and null polygons; the enumerator skips null polygons.
    this(null, -1, null, null);
  }

  RouletteMapEntry(String rouletteBetClass, int rouletteBetNumber) {
    this(rouletteBetClass, rouletteBetNumber, null, null);
  }

  RouletteMapEntry(String rouletteBetClass, int rouletteBetNumber, Polygon highlight, Polygon select)
  {
    this.rouletteBetClass = rouletteBetClass;
    this.rouletteBetNumber = rouletteBetNumber;
    this.highlight = highlight;
    this.select = select;
  }
}
