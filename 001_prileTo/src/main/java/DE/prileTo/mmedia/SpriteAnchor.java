package DE.prileTo.mmedia;

import DE.prileTo.math.PlaneTransform;
import java.awt.geom.Point2D;

import java.awt.Point;

/**
 * Class for anchoring sprites on a map.
 * <p>
 * This class provides a location and a Sprite.
 */
class SpriteAnchor {

  private Sprite sprite;
  private Point userp;
  private Point paintp;
  private boolean stack;

  /**
   * Constructor.
   * <p>
   * Creates a SpriteAnchor with a given location and sprite.
   * @param mediaMap a MediaMap object to use as ui/user coord converter
   * @param s a Sprite used as tile
   * @param p user coords (on the map: reality coordinates).
   * @param offs device coord offset
   * @param stack true, if the sprite should be stacked (if overlapping)
   */
  SpriteAnchor(MediaMap mediaMap, Sprite s, Point p, Point offs, boolean stack) {
    sprite=s;
    // Stored as given, so getUserLocation() returns this same Point object.
    userp=p;
    this.stack=stack;
    // With no transform, the user coordinates are used as device coordinates unchanged.
    Point2D np = new Point2D.Double(p.x, p.y);
    PlaneTransform t = mediaMap.getUser2DevTransform();
    if (t!=null) t.transform(np, np);
    // Adding 0.5 before truncating rounds non-negative values, e.g. 12.6 gives 13 and 12.4 gives
    // 12.
    paintp=new Point((int) (np.getX()+0.5), (int) (np.getY()+0.5));
    // The offset is applied after rounding, in device units.
    paintp.setLocation(paintp.x+offs.x, paintp.y+offs.y);
  }

  /**
   * Gets the associated Sprite.
   * <p>
   * @return the associated Sprite
   */
  Sprite getSprite() {
    return sprite;
  }

  /**
   * Gets the user coord location.
   * <p>
   * @return the location
   */
  Point getUserLocation() {
    return userp;
  }

  /**
   * Gets the device coord location.
   * <p>
   * @return the device coord location
   */
  Point getPaintLocation() {
    return paintp;
  }

  /**
   * Gets if the Sprites are stacked in this location.
   * <p>
   * @return true if stacked flag is set
   */
  boolean getStacked() {
    return stack;
  }
}
