package DE.prileTo.game.roulette;

import DE.prileTo.game.client.GameClientException;
import DE.prileTo.math.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import DE.prileTo.mmedia.MediaMap;
import DE.prileTo.mmedia.MediaPanel;
import DE.prileTo.mmedia.Sprite;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Maps roulette table cells in user space to bet classes, bet numbers and device-space areas, and
 * keeps the cash column at user x 0 and the win column at user x 2. Methods that change
 * winnerState or the cash columns lock on the map.
 */
public class RouletteMap extends MediaMap
{
   /**
    * Cash values of the coins, ascending.
    */
   private int[] cashValues;

   /**
    * Y position of smallest cash amount.
    */
   private int cashPos;

   /**
    * Images for bet cash values, or null for no cash mechanics.
    */
   private Sprite[] coins;

   /**
    * Image for the win mark, or null for none.
    */
   private Sprite winner;

   /**
    * User space coordinate of the table origin.
    */
   private Point offset;

   /**
    * User space coordinate of the origin of range for table position mapping.
    */
   private Point zero;

   /**
    * User space size of range for table position mapping.
    */
   private Dimension size;

   /**
    * Geographic positions for bet edge highlight and selection center effect.
    */
   private RouletteMapEntry[][] tableMap;

   /**
    * True while the win state is active and table actions are blocked.
    */
   private transient boolean winnerState = false;

   /**
    * Drag enable state of the panel before entering the win state.
    */
   private transient boolean previousDrag;

   /**
    * List of components to notify of roulette game status changes.
    */
   private transient Vector rouletteMapListeners = new Vector();

   /**
    * Constructor with arbitrary corners/offset/cash position for fully customized table map.
    *
    * @param upperLeft position of roulette map upper left corner in device space
    * @param lowerLeft position of roulette map lower left corner in device space
    * @param lowerRight position of roulette map lower right corner in device space
    * @param upperRight position of roulette map upper right corner in device space, or null
    * @param offset position of logical origin within actual origin user space coordinates
    * @param cashPos position for smallest cash value, must not be negative
    * @param coins list of all bet cash value sprites, or null for no cash mechanics
    */
   public RouletteMap(Point upperLeft, Point lowerLeft, Point lowerRight, Point upperRight,
                      Point offset, int cashPos, Sprite[] coins)
   {
      if (cashPos < 0)
      {
         throw new IllegalArgumentException("cashPos must be >= 0!");
      }
      this.cashPos = cashPos;

      int cashPosMax = cashPos;
      if (coins != null)
      {
         // Cash positions lie two units apart, one per coin value. With cashPos 16 and four coins
         // the last one sits at 22.
         cashPosMax += 2 * (coins.length - 1);
      }

      Rectangle rg = new Rectangle();
      // The range must hold the table cells, which run from -4 to 6 table units around offset, and
      // also the user space origin column where the cash sits. With the default offset (7, 3) this
      // gives x 0..13, width 14.
      rg.x = Math.min(offset.x - 4, 0);
      int xmax = Math.max(offset.x + 6, 0);
      rg.width = xmax - rg.x + 1;
      rg.y = Math.min(offset.y - 3, 0);
      // Rows span from 3 units above offset, for the zero peaks, to 26 below, for the column bets,
      // or further if the cash column reaches lower. Default offset (7, 3) with cashPos 16 and no
      // coins gives y 0..29, height 30.
      int ymax = Math.max(offset.y + 26, cashPosMax);
      rg.height = ymax - rg.y + 1;
      setMaxRange(rg);

      // zero is subtracted from every user space coordinate to index tableMap, so index [0][0]
      // corresponds to this corner.
      zero = rg.getLocation();
      size = rg.getSize();
      this.offset = offset;

      try
      {
         if (upperRight == null)
         {
            // three corners
            Point[] usr = { new Point(-4, 0), new Point(-4, 24), new Point(6, 24) };
            Point[] dev = { upperLeft, lowerLeft, lowerRight };
            for (int i = 0; i < usr.length; i++)
            {
               usr[i].translate(offset.x, offset.y);
            }
            makePlaneTransform(usr, dev);
         }
         else
         {
            // four corners
            Point[] usr = { new Point(-4, 0), new Point(-4, 24), new Point(6, 0), new Point(6, 24) };
            Point[] dev = { upperLeft, lowerLeft, upperRight, lowerRight};
            for (int i = 0; i < usr.length; i++)
            {
               usr[i].translate(offset.x, offset.y);
            }
            makePlaneTransform(usr, dev);
         }
      }
      catch (NoninvertibleTransformException e)
      {
         // A noninvertible corner set is only reported; construction goes on to build the table
         // map.
         System.out.println("RouletteMap construction failed: " + e);
      }

      makeTableMap();
      if (coins != null)
      {
         // The cash cells need the transform and the table map made above.
         setCoins(coins);
      }
   }

   /**
    * Constructor with four table corners.
    *
    * @param upperLeft position of roulette  map upper left corner in device space
    * @param lowerLeft position of roulette  map lower left corner in device space
    * @param lowerRight position of roulette  map lower right corner in device space
    * @param upperRight position of roulette  map upper right corner in device space
    */
   public RouletteMap(Point upperLeft, Point lowerLeft, Point lowerRight, Point upperRight)
   {
      this(upperLeft, lowerLeft, lowerRight, upperRight, new Point(7, 3), 16, null);
   }

   /**
    * Constructor with three table corners.
    *
    * @param upperLeft position of roulette  map upper left corner in device space
    * @param lowerLeft position of roulette  map lower left corner in device space
    * @param lowerRight position of roulette  map lower right corner in device space
    */
   public RouletteMap(Point upperLeft, Point lowerLeft, Point lowerRight)
   {
      this(upperLeft, lowerLeft, lowerRight, null);
   }

   /**
    * Permits clicks during the win state or on cash positions.
    *
    * @param uSource user space click origin position
    * @return true during the win state or for cash positions
    */
   public synchronized boolean isClickPermitted(Point uSource)
   {
      // Any click is accepted during the win state; clickActionPerformed then only leaves that
      // state.
      return winnerState || isCashPosition(uSource);
   }

   /**
    * Allows selection where a select area is defined.
    *
    * @param uSource user space drag origin position
    * @return true where a select area is defined
    */
   public synchronized boolean isSelectPermitted(Point uSource)
   {
      try
      {
         // The array is indexed [row][column], y before x. Coordinates outside the range,
         // including ones left of or above zero, end in the caught exception and yield false.
         return tableMap[uSource.y - zero.y][uSource.x - zero.x].select != null;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return false;
      }
   }

   /**
    * Allow dragging of bets.
    *
    * @param uSource user space drag origin position
    * @return true where a select area is defined
    */
   public synchronized boolean isDragPermitted(Point uSource)
   {
      // allow dragging of bets
      return isSelectPermitted(uSource);
   }

   /**
    * Allow dropping of bets.
    *
    * @param uSource user space drag origin position
    * @param uTarget user space drag target position
    * @return true where a highlight area is defined at the target
    */
   public synchronized boolean isDropPermitted(Point uSource, Point uTarget)
   {
      // allow dropping of bets
      try
      {
         return tableMap[uTarget.y - zero.y][uTarget.x - zero.x].highlight != null;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return false;
      }
   }

   /**
    * Translates selection origin position to area relative to device space, giving the region
    * for selection (center) area.
    *
    * @param uSource user space select origin position
    * @return area in device space associated with source position, or null if selection is not
    * permitted for the target position
    */
   public Polygon getSelectArea(Point2D uSource)
   {
      // block actions during win confirmation
      if (winnerState)
      {
         return null;
      }

      // Adding 0.5 before the cast rounds to the nearest cell for non-negative coordinates, e.g.
      // 3.6 becomes 4.
      Point u = new Point((int) (uSource.getX() + 0.5), (int) (uSource.getY() + 0.5));
      try
      {
         return tableMap[u.y - zero.y][u.x - zero.x].select;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return null;
      }
   }

   /**
    * Translates drag source position and target position to area relative to device space, giving
    * the region for dragged (edge) area.
    *
    * @param uSource user space drag origin position
    * @param uTarget user space drag target position
    * @return area in device space associated with target position, or null if a drop in the target
    * is not permitted
    */
   public Polygon getDropArea(Point2D uSource, Point2D uTarget)
   {
      Point u = new Point((int) (uTarget.getX() + 0.5), (int) (uTarget.getY() + 0.5));
      try
      {
         return tableMap[u.y - zero.y][u.x - zero.x].highlight;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return null;
      }
   }

   /**
    * Enumerates the areas of the roulette map.
    *
    * @return enumeration of areas of this RouletteMap
    */
   public Enumeration importantAreas()
   {
      return new RouletteAreaEnumerator(tableMap);
   }

   /**
    * Creates and fills the proper mapping between geographic positions and user space.
    */
   private void makeTableMap()
   {
      // Every cell gets a default entry first, so scans over the whole range never meet null. Only
      // the cells assigned below carry a bet class.
      tableMap = new RouletteMapEntry[size.height][size.width];
      for (int y = 0; y < size.height; y++)
      {
         for (int x = 0; x < size.width; x++)
         {
            tableMap[y][x] = new RouletteMapEntry();
         }
      }

      // Layout in table units relative to offset: numbers on odd x 1..5 and odd y 1..23, splits
      // and corners on the even cells between them, zeros on row -1, streets and lines at x 6,
      // column bets at y 25, dozens at x -1 and even-money bets at x -3. No two blocks assign the
      // same cell, so their order does not matter.
      String betname = "RouletteBetStraight";

      // zeros
      Polygon singleZero = makeHighlight5(0, -3, 3, 3, 1);
      // Both cells of each zero share one area and report the same bet; 37 stands for the double
      // zero. showBet and setWinnerState take the first match in row order, so chips and marks for
      // 0 go to (1, -1) and for 37 to (4, -1).
      setTableEntry(1, -1, new RouletteMapEntry(betname, 0, singleZero, makeSelect(1, -1)));
      setTableEntry(2, -1, new RouletteMapEntry(betname, 0, singleZero, makeSelect(2, -1)));
      Polygon doubleZero = makeHighlight5(3, -3, 3, 3, 1);
      setTableEntry(4, -1, new RouletteMapEntry(betname, 37, doubleZero, makeSelect(4, -1)));
      setTableEntry(5, -1, new RouletteMapEntry(betname, 37, doubleZero, makeSelect(5, -1)));

      // single numbers
      for (int y = 1; y <= 23; y += 2)
      {
         for (int x = 1; x <= 5; x += 2)
         {
            int i = getNumber(x, y);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(x - 1, y - 1, 2, 2),
                                                     makeSelect(x, y)));
         }
      }

      // 0/00
      betname = "RouletteBetSplitHorizontal";
      Polygon bothZero = makeHighlight7(0, -3, 6, 3, 1);
      setTableEntry(3, -1, new RouletteMapEntry(betname, 0, bothZero, makeSelect(3, -1)));

      for (int y = 1; y <= 23; y += 2)
      {
         for (int x = 2; x <= 4; x += 2)
         {
            // A horizontal split is reported by its left number, e.g. (2, 1) gives 1 for the split
            // 1/2.
            int i = getNumber(x - 1, y);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(x - 2, y - 1, 4, 2),
                                                     makeSelect(x, y)));
         }
      }

      // column splits
      betname = "RouletteBetSplitVertical";
      for (int y = 2; y <= 22; y += 2)
      {
         for (int x = 1; x <= 5; x += 2)
         {
            // A vertical split is reported by the number above it, e.g. (1, 2) gives 1 for the
            // split 1/4.
            int i = getNumber(x, y - 1);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(x - 1, y - 2, 2, 4),
                                                     makeSelect(x, y)));
         }
      }

      // streets
      betname = "RouletteBetStreet";
      for (int y = 1; y <= 23; y += 2)
      {
         for (int x = 6; x <= 6; x++)
         {
            // A street is reported by its first number, e.g. y 3 gives 4.
            int i = getNumber(1, y);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(0, y - 1, 6, 2),
                                                     makeSelect(x, y)));
         }
      }

      // corners
      betname = "RouletteBetCorner";
      for (int y = 2; y <= 22; y += 2)
      {
         for (int x = 2; x <= 4; x += 2)
         {
            // A corner is reported by its upper left number, e.g. (2, 2) gives 1.
            int i = getNumber(x - 1, y - 1);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(x - 2, y - 2, 4, 4),
                                                     makeSelect(x, y)));
         }
      }

      // 1-5
      betname = "RouletteBetFive";
      // Height 5 starting at -3 takes in the zeros and the first number row, so the area covers 0,
      // 00, 1, 2 and 3.
      Polygon fiveZero = makeHighlight7(0, -3, 6, 5, 1);
      setTableEntry(6, 0, new RouletteMapEntry(betname, 0, fiveZero, makeSelect(6, 0)));

      // 1-6 lines
      betname = "RouletteBetLine";
      for (int y = 2; y <= 22; y += 2)
      {
         for (int x = 6; x <= 6; x++)
         {
            int i = getNumber(1, y - 1);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(0, y - 2, 6, 4),
                                                     makeSelect(x, y)));
         }
      }

      // columns
      betname = "RouletteBetColumn";
      for (int y = 25; y <= 25; y += 2)
      {
         for (int x = 1; x <= 5; x += 2)
         {
            // Columns are reported by their top number 1, 2 or 3, and the highlight runs the full
            // 26 rows.
            int i = getNumber(x, 1);
            setTableEntry(x, y, new RouletteMapEntry(betname, i,
                                                     makeHighlight(x - 1, 0, 2, 26),
                                                     makeSelect(x, y)));
         }
      }

      // dozens
      betname = "RouletteBetDozen";
      // Dozens start at y 1, 9 and 17 and fill seven cells each. They report 1, 13 and 25.
      for (int y = 1; y <= 17; y += 8)
      {
         for (int x = -1; x <= -1; x++)
         {
            int i = getNumber(x + 2, y);
            Polygon dozen = makeHighlight(x - 1, y - 1, 8, 8);
            for (int yy = y; yy <= y + 6; yy++)
            {
               setTableEntry(x, yy, new RouletteMapEntry(betname, i, dozen, makeSelect(x, yy)));
            }
         }
      }

      // even-money bets
      int x0 = -3;

      // red
      betname = "RouletteBetRedBlack";
      // Each even-money bet fills three cells. The number within a class tells the two sides
      // apart: red 1, black 2, odd 1, even 2, lower 1, upper 19.
      int y0 = 9;
      Polygon red = makeHighlight(x0 - 1, y0 - 1, 2, 4);
      for (int y = y0; y <= y0 + 2; y++)
      {
         setTableEntry(x0, y, new RouletteMapEntry(betname, 1, red, makeSelect(x0, y)));
      }

      // black
      y0 = 13;
      Polygon black = makeHighlight(x0 - 1, y0 - 1, 2, 4);
      for (int y = y0; y <= y0 + 2; y++)
      {
         setTableEntry(x0, y, new RouletteMapEntry(betname, 2, black, makeSelect(x0, y)));
      }

      // even
      betname = "RouletteBetOddEven";
      y0 = 5;
      Polygon even = makeHighlight(x0 - 1, y0 - 1, 2, 4);
      for (int y = y0; y <= y0 + 2; y++)
      {
         setTableEntry(x0, y, new RouletteMapEntry(betname, 2, even, makeSelect(x0, y)));
      }

      // odd
      y0 = 17;
      Polygon odd = makeHighlight(x0 - 1, y0 - 1, 2, 4);
      for (int y = y0; y <= y0 + 2; y++)
      {
         setTableEntry(x0, y, new RouletteMapEntry(betname, 1, odd, makeSelect(x0, y)));
      }

      // lower
      betname = "RouletteBetLowerUpper";
      y0 = 1;
      Polygon lower = makeHighlight(x0 - 1, y0 - 1, 2, 4);
      for (int y = y0; y <= y0 + 2; y++)
      {
         setTableEntry(x0, y, new RouletteMapEntry(betname, 1, lower, makeSelect(x0, y)));
      }

      // upper
      y0 = 21;
      Polygon upper = makeHighlight(x0 - 1, y0 - 1, 2, 4);
      for (int y = y0; y <= y0 + 2; y++)
      {
         setTableEntry(x0, y, new RouletteMapEntry(betname, 19, upper, makeSelect(x0, y)));
      }
   }

   /**
    * Test whether source position is a valid cash position.
    *
    * @param uSource zero relative user space click/drag origin position
    * @return true if source is on the cash accumulation x and y position pattern
    */
   private synchronized boolean isCashPosition(Point uSource)
   {
      int cashPosMax = cashPos;
      if (cashValues != null)
      {
         cashPosMax += 2 * (cashValues.length - 1);
      }
      // Cash positions are tested in user space, not relative to offset. x must be 0 and y a whole
      // number of two-unit steps from cashPos. With cashPos 16 and three values, y 16, 18 and 20
      // qualify. Without coin values only cashPos itself does.
      return uSource.x == 0 && uSource.y >= cashPos && uSource.y <= cashPosMax &&
         (uSource.y - cashPos) % 2 == 0;
   }

   /**
    * Converts x, y geographic location to table number position.
    *
    * @param rx zero relative x position
    * @param ry zero relative y position
    * @return table bet number of target position
    */
   private int getNumber(int rx, int ry)
   {
      // Three numbers per two-unit row: (1, 1) is 1, (5, 1) is 3, (1, 3) is 4 and (3, 23) is 35.
      // Even coordinates fold onto the number up and to the left.
      return 3 * ((ry - 1) / 2) + (rx - 1) / 2 + 1;
   }

   /**
    * Creates a rectangular highlight area in device space.
    *
    * @param rx left edge coordinate in table relative units
    * @param ry upper edge coordinate in table relative units
    * @param uw width in table relative units
    * @param uh height in table relative units
    * @return polygon specification of highlight area relative to device space
    */
   private Polygon makeHighlight(int rx, int ry, int uw, int uh)
   {
      int ux = rx + offset.x;
      int uy = ry + offset.y;
      Point2D.Double[] pt = { new Point2D.Double(ux, uy),
                              new Point2D.Double(ux + uw, uy),
                              new Point2D.Double(ux + uw, uy + uh),
                              new Point2D.Double(ux, uy + uh) };

      // The corners are converted from table units to device pixels in place and then rounded.
      // Adding 0.5 rounds to nearest only for non-negative device coordinates.
      getUser2DevTransform().transform(pt, 0, pt, 0, pt.length);

      int[] xp = new int[pt.length];
      int[] yp = new int[pt.length];
      for (int i = 0; i < pt.length; i++)
      {
         xp[i] = (int) (pt[i].getX() + 0.5);
         yp[i] = (int) (pt[i].getY() + 0.5);
      }

      return new Polygon(xp, yp, pt.length);
   }

   /**
    * Creates a five-cornered highlight area with one peak on top, in device space.
    *
    * @param rx left edge coordinate in table relative units
    * @param ry upper edge coordinate in table relative units
    * @param uw width in table relative units
    * @param uh height in table relative units
    * @param udh height of the peak in table relative units
    * @return polygon specification of highlight area relative to device space
    */
   private Polygon makeHighlight5(int rx, int ry, int uw, int uh, int udh)
   {
      int ux = rx + offset.x;
      int uy = ry + offset.y;
      // The peak sits at half the width on the top edge, and the sides start udh lower. The zero
      // area (0, -3, 3, 3, 1) peaks at x 1.5, y -3, with shoulders at y -2.
      Point2D.Double[] pt = { new Point2D.Double(ux, uy + udh),
                              new Point2D.Double(ux + uw * 0.5, uy),
                              new Point2D.Double(ux + uw, uy + udh),
                              new Point2D.Double(ux + uw, uy + uh),
                              new Point2D.Double(ux, uy + uh) };

      getUser2DevTransform().transform(pt, 0, pt, 0, pt.length);

      int[] xp = new int[pt.length];
      int[] yp = new int[pt.length];
      for (int i = 0; i < pt.length; i++)
      {
         xp[i] = (int) (pt[i].getX() + 0.5);
         yp[i] = (int) (pt[i].getY() + 0.5);
      }

      return new Polygon(xp, yp, pt.length);
   }

   /**
    * Creates a seven-cornered highlight area with two peaks on top, in device space.
    *
    * @param rx left edge coordinate in table relative units
    * @param ry upper edge coordinate in table relative units
    * @param uw width in table relative units
    * @param uh height in table relative units
    * @param udh height of the peaks in table relative units
    * @return polygon specification of highlight area relative to device space
    */
   private Polygon makeHighlight7(int rx, int ry, int uw, int uh, int udh)
   {
      int ux = rx + offset.x;
      int uy = ry + offset.y;
      // Two peaks, at a quarter and three quarters of the width, with a dip at the middle, one
      // peak per zero.
      Point2D.Double[] pt = { new Point2D.Double(ux, uy + udh),
                              new Point2D.Double(ux + uw * 0.25, uy),
                              new Point2D.Double(ux + uw * 0.5, uy + udh),
                              new Point2D.Double(ux + uw * 0.75, uy),
                              new Point2D.Double(ux + uw, uy + udh),
                              new Point2D.Double(ux + uw, uy + uh),
                              new Point2D.Double(ux, uy + uh) };

      getUser2DevTransform().transform(pt, 0, pt, 0, pt.length);

      int[] xp = new int[pt.length];
      int[] yp = new int[pt.length];
      for (int i = 0; i < pt.length; i++)
      {
         xp[i] = (int) (pt[i].getX() + 0.5);
         yp[i] = (int) (pt[i].getY() + 0.5);
      }

      return new Polygon(xp, yp, pt.length);
   }

   /**
    * Creates a small rectangular select area around a table position.
    *
    * @param rx x coordinate in table relative geographic units
    * @param ry y coordinate in table relative geographic units
    * @return {@link Polygon} specification of select action area relative to device space
    */
   private Polygon makeSelect(int rx, int ry)
   {
      double xrad = 0.5;
      // The select box is 1 unit wide and 1.5 units tall, so the boxes of vertically adjacent
      // cells overlap by half a unit.
      double yrad = xrad * 1.5;
      int ux = rx + offset.x;
      int uy = ry + offset.y;

      Point2D.Double[] pt = { new Point2D.Double(ux - xrad, uy - yrad),
                              new Point2D.Double(ux + xrad, uy - yrad),
                              new Point2D.Double(ux + xrad, uy + yrad),
                              new Point2D.Double(ux - xrad, uy + yrad) };

      getUser2DevTransform().transform(pt, 0, pt, 0, pt.length);

      int[] xp = new int[pt.length];
      int[] yp = new int[pt.length];
      for (int i = 0; i < pt.length; i++)
      {
         xp[i] = (int) (pt[i].getX() + 0.5);
         yp[i] = (int) (pt[i].getY() + 0.5);
      }

      return new Polygon(xp, yp, pt.length);
   }

   /**
    * Assigns table definition list element.
    *
    * @param rx x coordinate in table relative geographic units
    * @param ry y coordinate in table relative geographic units
    * @param entry area information to associate with geographic location
    */
   private void setTableEntry(int rx, int ry, RouletteMapEntry entry)
   {
      // Converts table units to array indices through offset and zero. The cell must lie within
      // the range set in the constructor, or the array access throws.
      tableMap[ry + offset.y - zero.y][rx + offset.x - zero.x] = entry;
   }

   /**
    * Retrieves selection action and drop highlight areas from mapping specification.
    *
    * @param rx x coordinate in table relative geographic units
    * @param ry y coordinate in table relative geographic units
    * @return selectAction/dropTarget area specification at geographic location, or null if out of
    * defined bounds
    */
   private RouletteMapEntry getTableEntry(int rx, int ry)
   {
      try
      {
         return tableMap[ry + offset.y - zero.y][rx + offset.x - zero.x];
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return null;
      }
   }

   /**
    * Retrieves selection action and drop highlight area from mapping specification.
    *
    * @param ux x coordinate in user space positions
    * @param uy y coordinate in user space positions
    * @return selectAction/dropTarget area at specified user space location, or null if out of
    * defined bounds
    */
   private RouletteMapEntry getTableEntryNoOff(int ux, int uy)
   {
      try
      {
         return tableMap[uy - zero.y][ux - zero.x];
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         return null;
      }
   }

   /**
    * Registers a RouletteMapListener to be notified of interested events.
    *
    * @param l RouletteMapListener to be registered
    */
   public void addRouletteMapListener(RouletteMapListener l)
   {
      rouletteMapListeners.addElement(l);
   }

   /**
    * Removes a RouletteMapListener to no longer be notified of interested events.
    *
    * @param l RouletteMapListener to be removed
    */
   public void removeRouletteMapListener(RouletteMapListener l)
   {
      rouletteMapListeners.removeElement(l);
   }

   /**
    * Notify all subscribers that an attempt has been made to use more cash than available.
    *
    * @param mediaPanel MediaPanel that produced the event
    * @param needAmount value of the requested coin
    */
   protected void fireOutOfCashEvent(MediaPanel mediaPanel, int needAmount)
   {
      Vector targets;
      synchronized (this)
      {
         // The list is copied under the map's lock and listeners are called from the copy, so
         // adding or removing a listener during dispatch only affects later events.
         targets = (Vector) rouletteMapListeners.clone();
      }

      for (int i = 0; i < targets.size(); i++)
      {
         RouletteMapListener target = (RouletteMapListener) targets.elementAt(i);
         target.outOfCashPerformed(this, mediaPanel, needAmount);
      }
   }

   /**
    * Notify all subscribers that a bet has been placed or removed.
    *
    * @param mediaPanel MediaPanel that produced the event
    * @param rouletteBetClass class name of bet
    * @param move move within bet class
    * @param amount cash quantity wagered, negative for a removed bet
    */
   protected void fireBetEvent(MediaPanel mediaPanel, String rouletteBetClass, int move, int amount)
   {
      Vector targets;
      synchronized (this)
      {
         targets = (Vector) rouletteMapListeners.clone();
      }

      for (int i = 0; i < targets.size(); i++)
      {
         RouletteMapListener target = (RouletteMapListener) targets.elementAt(i);
         target.betPerformed(this, mediaPanel, rouletteBetClass, move, amount);
      }
   }

   /**
    * Notify all subscribers that the win state has now been left.
    *
    * @param mediaPanel MediaPanel that produced the event
    */
   protected void fireOutOfWinnerEvent(MediaPanel mediaPanel)
   {
      Vector targets;
      synchronized (this)
      {
         targets = (Vector) rouletteMapListeners.clone();
      }

      for (int i = 0; i < targets.size(); i++)
      {
         RouletteMapListener target = (RouletteMapListener) targets.elementAt(i);
         target.outOfWinnerPerformed(this, mediaPanel);
      }
   }

   /**
    * Adds a bet chip to the table.
    *
    * @param mediaPanel panel for bet display
    * @param rouletteBetClass class name of bet
    * @param move move within bet class
    * @param amount cash quantity wagered
    * @throws GameClientException if the bet position or a coin of the amount does not exist
    */
   public void showBet(MediaPanel mediaPanel, String rouletteBetClass, int move,
                                        int amount)
      throws GameClientException
   {
      if (rouletteBetClass == null)
      {
         throw new GameClientException("Requested " + rouletteBetClass + " to show does not exist");
      }

      // find the coin for the amount
      Sprite coin = null;
      // The amount must equal one coin value exactly; coins[i] pairs with cashValues[i] as set by
      // setCoins. A map without coins has none.
      for (int i = 0; cashValues != null && i < cashValues.length; i++)
      {
         if (amount == cashValues[i])
         {
            coin = coins[i];
            break;
         }
      }
      if (coin == null)
      {
         throw new GameClientException("No coin has requested amount: " +  amount);
      }

      // draw new chip on table
      for (int uy = zero.y; uy < zero.y + size.height; uy++)
      {
         for (int ux = zero.x; ux < zero.x + size.width; ux++)
         {
            RouletteMapEntry rme = getTableEntryNoOff(ux, uy);
            if (move == rme.rouletteBetNumber && rouletteBetClass.equals(rme.rouletteBetClass))
            {
               mediaPanel.addSprite(coin, new Point(ux, uy));
               return;
            }
         }
      }

      // failure
      throw new GameClientException("Requested " + rouletteBetClass + " to show does not exist");
   }

   /**
    * Removes a bet chip from the table.
    *
    * @param mediaPanel panel for bet display
    * @param rouletteBetClass class name of bet, or <code>null</code> to clear all bets
    * @param move move within bet class
    * @param amount cash quantity wagered
    * @throws GameClientException if no chip of the amount is on the bet position
    */
   public void hideBet(MediaPanel mediaPanel, String rouletteBetClass,
                                        int move, int amount)
      throws GameClientException
   {
      if (rouletteBetClass == null)
      {
         // With no cash on the panel the whole panel is cleared. Otherwise only cells with a bet
         // class lose their sprites, which keeps the cash and win columns.
         if (getCash(mediaPanel) == 0)
         {
            // nothing to lose
            mediaPanel.clear();
         }
         else
         {
            // clear table betting slots
            for (int uy = zero.y; uy < zero.y + size.height; uy++)
            {
               for (int ux = zero.x; ux < zero.x + size.width; ux++)
               {
                  RouletteMapEntry rme = getTableEntryNoOff(ux, uy);
                  if (rme.rouletteBetClass != null)
                  {
                     mediaPanel.removeSprites(new Point(ux, uy));
                  }
               }
            }
         }
      }
      else
      {
         // query table data for required position
         for (int uy = zero.y; uy < zero.y + size.height; uy++)
         {
            for (int ux = zero.x; ux < zero.x + size.width; ux++)
            {
               RouletteMapEntry rme = getTableEntryNoOff(ux, uy);
               if (move == rme.rouletteBetNumber && rouletteBetClass.equals(rme.rouletteBetClass))
               {
                  // delete specified coin
                  Sprite[] sprites = mediaPanel.getSprites(new Point(ux, uy));
                  if (sprites != null)
                  {
                     // The sprite array is searched from its end, and only the first enabled
                     // sprite with the amount is removed. Every matching cell is tried, since the
                     // zero bets exist on two cells.
                     for (int j = sprites.length - 1; j >= 0; j--)
                     {
                        if (sprites[j] != null && sprites[j].isEnabled())
                        {
                           int value = ((Integer) sprites[j].getValue()).intValue();
                           if (amount == value)
                           {
                              mediaPanel.removeSprite(sprites[j]);
                              return;
                           }
                        }
                     }
                  }
               }
            }
         }

         // failure
         throw new GameClientException("Requested " + rouletteBetClass + " to hide does not exist");
      }
   }

   /**
    * Enters or leaves the win state, blocking the table and optionally placing a win mark.
    *
    * @param mediaPanel panel for table state update
    * @param number number to place win mark on, or -1 for no mark
    * @param doit true to enter win state, false to leave
    * @throws GameClientException if the win mark position does not exist
    */
   public synchronized void setWinnerState(MediaPanel mediaPanel, int number, boolean doit)
      throws GameClientException
   {
      // Entering twice does nothing, so the saved drag state is never overwritten by the disabled
      // one.
      if (doit && ! winnerState)
      {
         winnerState = true;
         previousDrag = mediaPanel.isDragEnabled();
         mediaPanel.setDragEnabled(false);

         // -1 still enters the win state and disables dragging; only the mark is skipped.
         if (number == -1)
         {
            // no mark
            return;
         }

         // query table data for required position
         for (int uy = zero.y; uy < zero.y + size.height; uy++)
         {
            for (int ux = zero.x; ux < zero.x + size.width; ux++)
            {
               RouletteMapEntry rme = getTableEntryNoOff(ux, uy);
               String rbc = rme.rouletteBetClass;
               // 37 places the mark on the double zero. Without a winner image the state is
               // entered with no mark. If no cell matches, the exception comes after the state has
               // been entered.
               if (rme.rouletteBetNumber == number && rbc != null && rbc.equals("RouletteBetStraight"))
               {
                  if (winner != null)
                  {
                     mediaPanel.addSprite(winner, new Point(ux, uy));
                  }
                  return;
               }
            }
         }

         // failure
         throw new GameClientException("Requested win mark position does not exist");
      }

      // Leaving restores the drag state saved on entry and notifies listeners. Leaving while not
      // in the win state does nothing.
      if (! doit && winnerState)
      {
         // release table reservation
         mediaPanel.setDragEnabled(previousDrag);
         winnerState = false;

         // signal table state change
         fireOutOfWinnerEvent(mediaPanel);
      }
   }

   /**
    * Tests whether the table is currently in the win state.
    *
    * @return true for state introduced by setWinnerState(mediaPanel, number, true)
    * @see #setWinnerState
    */
   public synchronized boolean isWinnerState()
   {
      return winnerState;
   }

   /**
    * Specifies bet and accumulation cash denominations.
    *
    * @param coins coin images ordered from low to high value
    */
   public void setCoins(Sprite[] coins)
   {
      // Values are checked before any field changes, so a failed call leaves the previous coins in
      // place. Because the check starts from 0, the first value must be positive: 1, 5, 25 passes
      // and 5, 5 fails.
      int[] newCashValues = new int[coins.length];
      int oldvalue = 0;
      for (int i = 0; i < coins.length; i++)
      {
         int value = ((Integer) coins[i].getValue()).intValue();
         if (value <= oldvalue)
         {
            throw new IllegalArgumentException("cash values must be positive and increase!");
         }
         newCashValues[i] = value;
         oldvalue = value;
      }

      synchronized (this)
      {
         cashValues = newCashValues;
         this.coins = coins;

         int cashPosMax = cashPos + 2 * (cashValues.length - 1);
         for (int y = cashPos; y <= cashPosMax; y += 2)
         {
            int i = cashValues[(y - cashPos) / 2];
            Polygon cashMark = makeSelect(0 - offset.x, y - offset.y);
            // Cash cell i sits at user (0, cashPos + 2i) and gets no bet class, with the coin
            // value as its number. clickActionPerformed reads that number as the amount to
            // dispense.
            setTableEntry(0 - offset.x, y - offset.y, new RouletteMapEntry(null, i, cashMark, cashMark));
         }
      }
   }

   /**
    * Retrieves current bet and accumulation cash denominations.
    * Dont modify the array!
    *
    * @return coin images ordered from low to high value
    */
   public Sprite[] getCoins()
   {
      // Returns the array held by the map, not a copy.
      return coins;
   }

   /**
    * Replaces the win mark image.
    *
    * @param winner win mark image
    */
   public synchronized void setWinner(Sprite winner)
   {
      this.winner = winner;
   }

   /**
    * Retrieves current win mark image.
    *
    * @return win mark sprite
    */
   public synchronized Sprite getWinner()
   {
      return winner;
   }

   /**
    * Sets the remaining unused bet cash.
    *
    * @param mediaPanel panel for cash value display
    * @param balance new cash balance
    * @param normalize if true then redistribute the whole balance, otherwise add only the
    * difference to the current cash
    */
   public synchronized void setCash(MediaPanel mediaPanel, int balance, boolean normalize)
   {
      if (cashValues == null)
      {
         // cash mechanics disabled
         return;
      }

      int cashPosMax = cashPos + 2 * (cashValues.length - 1);

      // compute required change to cash
      int newBalance = normalize ? balance : balance - getCash(mediaPanel);

      // compute coin distribution
      int[] ncoins = new int[cashValues.length];

      // Only a non-negative increment adds to what is shown. A normalized or smaller balance
      // rebuilds both columns from the full balance.
      if (!normalize && newBalance >= 0)
      {
         // positive increment
         balance = newBalance;
         int i;
         for (i = ncoins.length - 1; i >= 0 && balance >= 0; i--)
         {
            // Greedy split from the largest coin down: values 1, 5, 25 and an amount of 37 give
            // one 25, two 5 and two 1. A remainder below the smallest value is not shown.
            ncoins[i] = balance / cashValues[i];
            balance -= ncoins[i] * cashValues[i];
         }

         // effect cash state change
         Point u = new Point(0, cashPos);
         while (u.y <= cashPosMax)
         {
            i = (u.y - cashPos) / 2;

            // move coins from the win column into the cash column
            u.x = 2;
            Sprite[] sprites = mediaPanel.getSprites(u);

            if (sprites != null)
            {
               for (int j = sprites.length - 1; j >= 0; j--)
               {
                  if (sprites[j] != null)
                  {
                     // Only the last sprite operation in a row asks for a repaint: the move of the
                     // last win coin when no new coins follow, otherwise the last added coin.
                     boolean redraw = ncoins[i] == 0 && j == 0;
                     mediaPanel.moveSprite(sprites[j], new Point(0, u.y), null, 0, redraw);
                  }
               }
            }


            // add current cash marker
            u.x = 0;
            for (int n = ncoins[i]; n > 0; n--)
            {
               mediaPanel.addSprite(coins[i], u, null, true, n == 1);
            }

            u.y += 2;
         }
      }
      else
      {
         // replacing or negative balance
         int i;
         for (i = ncoins.length - 1; i >= 0 && balance >= 0; i--)
         {
            ncoins[i] = balance / cashValues[i];
            balance -= ncoins[i] * cashValues[i];
         }

         // erase cash column and insert new
         Point u = new Point(0, cashPos);
         while (u.y <= cashPosMax)
         {
            i = (u.y - cashPos) / 2;

            // remove current cash marker
            u.x = 0;
            while (u.x <= 2)
            {
               // Repaints only when no coins will be added to this row; otherwise the last
               // addSprite repaints.
               mediaPanel.removeSprites(u, ncoins[i] == 0);
               u.x += 2;
            }

            // add current cash marker
            u.x = 0;
            for (int n = ncoins[i]; n > 0; n--)
            {
               mediaPanel.addSprite(coins[i], u, null, true, n == 1);
            }

            u.y += 2;
         }
      }
   }

   /**
    * Retrieves current remaining bet cash supply.
    *
    * @param mediaPanel panel for cash balance reading
    * @return cash balance or zero if feature is disabled
    */
   public synchronized int getCash(MediaPanel mediaPanel)
   {
      if (cashValues == null)
      {
         // cash mechanics disabled
         return 0;
      }

      int cash = 0;

      // compute current cash state
      int cashPosMax = cashPos + 2 * (cashValues.length - 1);
      Point u = new Point(0, cashPos);
      while (u.y <= cashPosMax)
      {
         u.x = 0;
         // Both the cash column x 0 and the win column x 2 are summed, so winnings count as
         // available cash.
         while (u.x <= 2)
         {
            // sum values of the coins at this position
            Sprite[] sprites = mediaPanel.getSprites(u);
            if (sprites != null)
            {
               for (int i = 0; i < sprites.length; i++)
               {
                  if (sprites[i] != null)
                  {
                     cash += ((Integer) sprites[i].getValue()).intValue();
                  }
               }
            }
            u.x += 2;
         }
         u.y += 2;
      }

      return cash;
   }

   /**
    * Adds coins worth the given amount to the win column.
    *
    * @param mediaPanel panel for win chip display
    * @param amount cash quantity to distribute as winnings
    */
   public void makeWinCash(MediaPanel mediaPanel, int amount)
   {
      // Unlike setCash, this method takes no lock.
      if (cashValues == null)
      {
         // cash mechanics disabled
         return;
      }

      int cashPosMax = cashPos + 2 * (cashValues.length - 1);

      // compute coin distribution
      int i;
      int[] ncoins = new int[cashValues.length];
      for (i = ncoins.length - 1; i >= 0 && amount >= 0; i--)
      {
         ncoins[i] = amount / cashValues[i];
         amount -= ncoins[i] * cashValues[i];
      }

      // create win cash marker
      Point u = new Point(2, cashPos);
      while (u.y <= cashPosMax)
      {
         i = (u.y - cashPos) / 2;
         for (int n = ncoins[i]; n > 0; n--)
         {
            mediaPanel.addSprite(coins[i], u, null, true, n == 1);
         }
         u.y += 2;
      }
   }

   /**
    * Leaves the win state, or takes a coin of the clicked cash position out of the cash supply.
    *
    * @param source event producing MediaPanel
    * @param u origin position within user space
    * @param evt inducing mouse event
    */
   public synchronized void clickActionPerformed(Object source, Point u, MouseEvent evt)
   {
      MediaPanel mpanel = (MediaPanel) source;

      // block actions during win confirmation
      if (winnerState)
      {
         // release table reservation
         mpanel.setDragEnabled(previousDrag);
         winnerState = false;

         // signal table state change
         fireOutOfWinnerEvent(mpanel);
         return;
      }

      // only empty positions
      if (mpanel.getSprite(u) != null)
      {
         return;
      }

      // get bet category of click position
      RouletteMapEntry rme = getTableEntryNoOff(u.x, u.y);

      // only cash positions dispense coins
      if (rme == null || rme.rouletteBetClass != null)
      {
         return;
      }

      // determine total amount
      int needAmount = rme.rouletteBetNumber;
      int totalAmount = getCash(mpanel);
      if (totalAmount < needAmount)
      {
         // notify of lack of funds
         fireOutOfCashEvent(mpanel, needAmount);
         return;
      }

      // redistribute the remaining cash
      totalAmount -= needAmount;
      // The cash columns are rebuilt for the reduced total first. The dispensed coin is then added
      // at the clicked position on top of that.
      setCash(mpanel, totalAmount, true);

      // add current cash marker
      int pos = (u.y - cashPos) / 2;
      // The row index picks the coin. It matches the entry's value as long as setCoins built both
      // from the same array.
      Sprite change = coins[pos];

      // sanity check
      if (((Integer) change.getValue()).intValue() != needAmount)
      {
         System.out.println("RouletteMap.clickActionPerformed warning: inconsistent value!");
      }

      mpanel.addSprite(change, u);
   }

   /**
    * Reports bets placed, moved or removed by dragging a coin.
    *
    * @param source event producing MediaPanel
    * @param sprite image producing drag action
    * @param uSource origin position within user space
    * @param uTarget target position within user space
    * @param evt inducing mouse event
    */
   public synchronized void spriteDraggedPerformed(Object source, Sprite sprite, Point uSource,
                                                   Point uTarget, MouseEvent evt)
   {
      MediaPanel mpanel = (MediaPanel) source;

      // block actions during win confirmation
      if (winnerState)
      {
         // release table reservation
         mpanel.setDragEnabled(previousDrag);
         winnerState = false;

         // signal table state change
         fireOutOfWinnerEvent(mpanel);
         return;
      }

      // Source and target decide the event. Cash to table reports a bet, and table to cash reports
      // a removal. Table to table reports a removal and then a new bet, and cash to cash only
      // redistributes.
      if (isCashPosition(uSource))
      {
         if (isCashPosition(uTarget))
         {
            // a move between cash positions only redistributes the cash
            setCash(mpanel, getCash(mpanel), true);
            mpanel.setAutoRepeat(mpanel.isAutoRepeat());
         }
         else
         {
            // add a bet for a cash position to target
            RouletteMapEntry rme = getTableEntryNoOff(uTarget.x, uTarget.y);
            if (rme != null && rme.rouletteBetClass != null)
            {
               int amount = ((Integer) sprite.getValue()).intValue();
               fireBetEvent(mpanel, rme.rouletteBetClass, rme.rouletteBetNumber, amount);
            }
         }
      }
      else if (isCashPosition(uTarget))
      {
         // remove a bet from origin
         RouletteMapEntry rme = getTableEntryNoOff(uSource.x, uSource.y);
         if (rme != null && rme.rouletteBetClass != null)
         {
            int amount = ((Integer) sprite.getValue()).intValue();
            fireBetEvent(mpanel, rme.rouletteBetClass, rme.rouletteBetNumber, -amount);

            // move the coin to the cash position matching its value
            int i = (uTarget.y - cashPos) / 2;
            // The row index is in range because the target is a cash position. A coin dropped on
            // another denomination's row is moved to its own row; one whose value matches no row
            // stays where it landed.
            if (amount != cashValues[i])
            {
               for (int j = 0; j < cashValues.length; j++)
               {
                  if (amount == cashValues[j])
                  {
                     mpanel.moveSprite(sprite, new Point(0, cashPos + 2 * j), null, 0, true);
                     break;
                  }
               }
            }
         }
      }
      else
      {
         // remove a bet from origin
         RouletteMapEntry rme = getTableEntryNoOff(uSource.x, uSource.y);
         if (rme != null && rme.rouletteBetClass != null)
         {
            int amount = ((Integer) sprite.getValue()).intValue();
            fireBetEvent(mpanel, rme.rouletteBetClass, rme.rouletteBetNumber, -amount);
         }

         // add a bet to target
         rme = getTableEntryNoOff(uTarget.x, uTarget.y);
         if (rme != null && rme.rouletteBetClass != null)
         {
            int amount = ((Integer) sprite.getValue()).intValue();
            fireBetEvent(mpanel, rme.rouletteBetClass, rme.rouletteBetNumber, amount);
         }
      }
   }

   /**
    * Leaves the win state when a sprite is selected.
    *
    * @param source event producing MediaPanel
    * @param sprite selected image
    * @param u origin position within user space
    * @param evt inducing mouse event
    */
   public synchronized void spriteSelectedPerformed(Object source, Sprite sprite, Point u,
                                                    MouseEvent evt)
   {
      // Select events only serve to leave the win state.
      MediaPanel mpanel = (MediaPanel) source;

      // block actions during win confirmation
      if (winnerState)
      {
         // release table reservation
         mpanel.setDragEnabled(previousDrag);
         winnerState = false;

         // signal table state change
         fireOutOfWinnerEvent(mpanel);
         return;
      }
   }
}
