package DE.prileTo.mmedia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

/**
 * A standard implementation of the {@link Sprite} interface.
 * A sprite is defined by is set of images which consists of
 * at least one display image.
 * Optionally, there may be additional images:
 * <ol>
 * <li>A shadow image.
 * <li>An image for highlighting. This image might
 *     contain a lightened or underlined version of the object
 *     for example.
 * <li>A disabled version, drawn if the isEnabled flag is
 *     false. This can be a grayed out version of the display image.
 * </ol>
 * @see Sprite
 */
public class ImageSprite implements Sprite {
    

    /**
     * @see #isEnabled
     */
    private boolean enabled = true;
    private Image image;
    private Image shadow;
    private Image highlight;
    private Image disabled;
    /**
     * A value associated with the sprite.
     */
    private Object value;

    /**
     * Set when the image changes, and cleared once its size is known.
     */
    private transient boolean pending;
    /**
     * Cached image size, zero while it is unknown.
     */
    private transient int w, h;

    public Object clone() {
	// The clone shares the image references and the value; besides these, only the enabled flag is
	// copied.
	ImageSprite lhs = new ImageSprite(image, shadow, highlight, disabled, value);
        lhs.setEnabled(isEnabled());
	return lhs;
    }

    /**
     * Create an empty sprite.
     * In empty sprites, the size is zero and drawing
     * has no effect at all.
     */
    public ImageSprite() {
	this(null, null, null, null, null);
    }

    public ImageSprite(Image image) {
	this(image, null, null, null, null);
    }

    /**
     * @param image Image normally displayed.
     * @param shadow Image drawn by drawShadow.
     * @param highlight Image drawn by drawHighlight and drawDrag.
     * @param disabled Image drawn if the sprite is disabled.
     * @param value Value associated with the sprite.
     */
    public ImageSprite(Image image, Image shadow, Image highlight, Image disabled, Object value) {
	setImage(image);
	setShadow(shadow);
	setHighlight(highlight);
	setDisabledImage(disabled);
	setValue(value);
    }

    public ImageSprite(String image, Component ref) {
	this(MediaLocator.loadImage(image, ref), null, null, null, null);
    }

    /**
     * Control whether this sprite is enabled; disabled sprites
     * are drawn with the disabled image if there is one.
     */
    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * Get whether this sprite is enabled.
     * @see #setEnabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    public synchronized void setImage(Image image) {
	this.image = image;
	this.pending = true;
    }

    public Image getImage() {
	return image;
    }

    public synchronized void setShadow(Image shadow) {
	this.shadow = shadow;
    }

    public Image getShadow() {
	return this.shadow;
    }

    public synchronized void setHighlight(Image highlight) {
	this.highlight = highlight;
    }

    public Image getHighlight() {
	return this.highlight;
    }

    public synchronized void setDisabledImage(Image disabled) {
	this.disabled = disabled;
    }

    public Image getDisabledImage() {
	return this.disabled;
    }

    public synchronized void setValue(Object value) {
	this.value = value;
    }

    public Object getValue() {
	return this.value;
    }

    // Methods: Sprite interface
    // -------------------------

    public int getWidth() {
        update_size();
        return this.w;
    }

    public int getHeight() {
        update_size();
        return this.h;
    }

    public int getZHeight() {
	update_size();
	// Extra height beyond a square footprint: a 32x48 image gives 16, and a wider image gives 0.
	return (h > w)? h-w : 0;
    }

    public Point getHotSpot() {
        update_size();
        // Center of the image, rounded down by integer division: 33x21 gives (16, 10). All draw
        // methods subtract it, so x, y is the sprite center.
        return new Point(w / 2, h / 2);
    }


    public synchronized void draw(Graphics g, int x, int y, ImageObserver observer) {
        update_size();
        Point hot = getHotSpot();
	// The disabled image is used only when the sprite is disabled and one is set; otherwise the
	// normal image is drawn.
	if (!enabled && disabled != null) {
	    g.drawImage(disabled, x - hot.x, y - hot.y, observer);
	} else if (image != null) {
	    g.drawImage(image, x - hot.x, y - hot.y, observer);
	}
    }

    public synchronized void drawShadow(Graphics g, int x, int y, ImageObserver observer) {
        update_size();
        // Offsets come from the main image's hot spot, not from the shadow's own size.
        Point hot = getHotSpot();
	if (shadow != null)
	    g.drawImage(shadow, x - hot.x, y - hot.y, observer);
    }

    public synchronized void drawHighlight(Graphics g, int x, int y, ImageObserver observer) {
        update_size();
        Point hot = getHotSpot();
	if (highlight != null)
	    g.drawImage(highlight, x - hot.x, y - hot.y, observer);
    }

    public synchronized void drawDrag(Graphics g, int x, int y) {
	update_size();
        Point hot = getHotSpot();
	// Prefers the highlight image and falls back to the normal one; no observer is passed.
	if (highlight != null)
	    g.drawImage(highlight, x - hot.x, y - hot.y, null);
	else if (image != null)
	    g.drawImage(image, x - hot.x, y - hot.y, null);
    }


    // Reads the image size once it is known; until then the size is zero.
    private void update_size() {
        // Retries on each call while the size is unknown. A width or height of -1 means the image
        // is still loading, and zero is reported meanwhile.
        if (pending) {
            if (image == null) {
                // A null image has size zero and needs no retry.
                h = w = 0;
                pending = false;
            } else {
                w = image.getWidth(null);
                h = image.getHeight(null);
                if (w == -1 || h == -1) {
                    h = w = 0;
                } else    
                    pending = false;
            }
        }
    }

}
