package DE.prileTo.mmedia;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;

/**
 * The sprite interface.
 */
public interface Sprite extends Cloneable {

    /**
     * Clone this sprite
     */
    public Object clone();

    /**
     * Enable / disable the Sprite.
     * <p>Some types of sprites can be disabled,
     * e.g. to indicate that this is a non active
     * part of the map.
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns true, if the sprite is enabled.
     * @see #setEnabled
     */
    public boolean isEnabled();

    /**
     * Set the value for this sprite.
     * <p>This will tell the sprite it's identity.
     */
    public void setValue(Object value);

    /**
     * Returns the value for this sprite.
     * @see #setValue
     */
    public Object getValue();

    /**
     * Width in device units.
     * @see #getHeight
     */
    public int getWidth();

    /**
     * Height in device units.
     * @see #getZHeight
     */
    public int getHeight();

    /**
     * Extended height. In device units.
     * <p>This is the extended height in device units
     * for a stand-up z-extension of this sprite.
     * @see #getHeight
     */
    public int getZHeight();

    /**
     * Hot spot location in relation to upper left corner.
     * <p>Get the hot spot location in device units.
     */
    public Point getHotSpot();

    /**
     * Draw a normal sprite.
     */
    public void draw(Graphics g, int x, int y, ImageObserver io);

    /**
     * Draw the shadow of this sprite.
     */
    public void drawShadow(Graphics g, int x, int y, ImageObserver io);

    /**
     * Draw a highlighted version of the sprite.
     */
    public void drawHighlight(Graphics g, int x, int y, ImageObserver io);

    /** Draw a dragged version of the sprite. */
    public void drawDrag(Graphics  g, int x, int y);
}
