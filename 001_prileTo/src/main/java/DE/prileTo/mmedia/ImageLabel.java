package DE.prileTo.mmedia;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/*
 * An image and label variant that is much the same as ImageButton
 * but with the same image displayed always and an aligned label.
 */
public class ImageLabel extends Canvas 
    implements ImageComponent, Serializable
{
    // the model
    private boolean enabled = true;
    /**
     * Default false, unlike ImageButton, so by default setEnabled only changes what paint draws.
     */
    private boolean enableToggle = false;
    private String label;
    private String src;
    private boolean buffered = false;
    /**
     * One of Label.LEFT, CENTER or RIGHT. setAlignment rejects any other value.
     */
    private int alignment = Label.LEFT;
    private boolean enableImageChange = false;
    private boolean enableSizeChange = true;
    private Dimension preferredSize;

    // caching fields
    private transient boolean sizeIsValid = false;
    private transient Dimension oldPreferredSize;
    private transient Image imgBuffer; // double buffering
    private transient Image img;
    private transient PropertyChangeSupport changes =
    	new PropertyChangeSupport(this);

    // Text padding (pixels)       
    final static int TEXT_XPAD = 12;
    final static int TEXT_YPAD = 8;

    // debugging
    public static boolean debug = false;

    /**
     * Creates a label with an empty text.
     */
    public ImageLabel() {
    	this("");
    }

    /**
     * Creates a label with the specified text. 
     */
    public ImageLabel(String label) {
    	// There are no mouse listeners, so the label only paints.
    	this.label = label;
    }
    
    //
    // first the ImageComponent functionality
    //

    // overwrite to prevent clearing of image
    public void update(Graphics g) {
	paint(g);
    }
    
    // basically usual paint, only with image buffering
    public synchronized void paint(Graphics g) {
	if (paintBuffered(g)) { // check whether buffered drawing called
	    return;
	}

	// draw what is written
	int w = getSize().width; 
	int h = getSize().height;

	// -1 stands for no image or an unknown size, which forces the clear below.
	int iw = -1; 
	int ih = -1;
	if (img != null) {
	    iw = img.getWidth(null);
	    ih = img.getHeight(null);
	}

	// clear background first if image does not cover complete area
	if (isEnabled() && (iw < w || ih < h)) {
	    // This is skipped when disabled, so a disabled label draws no fill of its own.
	    g.setColor(getBackground());
	    g.fillRect(0, 0, w, h);
	    g.setColor(getForeground());
	}

	// draw background first
	if (getParent() instanceof ImagePanel) {
	    // The panel image is drawn at the negative location so it lines up with the panel behind
	    // the label.
	    ImagePanel ip = (ImagePanel)getParent();
	    Point where = getLocation();
	    Image bg = ip.getImageReference();
	    if (bg != null) {
		g.drawImage(bg, -where.x, -where.y, this);
	    }
	}

	// draw the image next
	if (isEnabled() && img != null) {
	    g.drawImage(img, 0, 0, this);
	}

	// fill sunken space with text
	if (isEnabled() && (label != null) && (label.length() != 0)) {
	    g.setColor(getForeground());
	    g.setFont(getFont());
	    FontMetrics	fm = g.getFontMetrics();
	    // Text x for w=100 and a text 40 wide: left 6, centre 30, right 100-40-6 = 54. Half of
	    // TEXT_XPAD gives equal left and right margins.
	    switch (alignment) {
	    case Label.CENTER:
	        g.drawString(label, (w - fm.stringWidth(label)) / 2, 
			     (h + fm.getMaxAscent() - fm.getMaxDescent()) /2);
		break;
	    case Label.RIGHT:
	        g.drawString(label, w - fm.stringWidth(label) - TEXT_XPAD/2, 
			     (h + fm.getMaxAscent() - fm.getMaxDescent()) /2);
		break;
	    case Label.LEFT:
	    // Any other value also draws at the left, though setAlignment admits only the three.
	    default:	
	        g.drawString(label, TEXT_XPAD/2, 
			     (h + fm.getMaxAscent() - fm.getMaxDescent()) /2);
	    }
        }

	// resize if the preferred size is not yet known
	if (!sizeIsValid) {
	    sizeToFit();
	}
    }

    public boolean paintBuffered(Graphics g) {
	if (!buffered) {
	    return false;
	}

	int w = getSize().width; 
	int h = getSize().height;
	
	if (imgBuffer == null || w != imgBuffer.getWidth(null) ||
	    h != imgBuffer.getHeight(null)) {
	    // destroy old buffer
	    if (imgBuffer != null) {
		imgBuffer.flush();
		imgBuffer = null;
		System.gc();
	    }
	    imgBuffer = createImage(getSize().width, getSize().height);
	}

	Graphics	ig = imgBuffer.getGraphics();
	    
	// Buffering is off for the nested paint so it draws into the buffer instead of coming back
	// here.
	buffered = false;
	paint(ig);
	ig.dispose();
	buffered = true;

	g.drawImage(imgBuffer, 0, 0, this);

	return true;
    }

    //
    // and standard PropertyChangeListener methods required by ALL
    //

    /**
     * Restores the transient change support, which a deserialized label has not.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	changes = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
	changes.removePropertyChangeListener(l);
    }

    //
    // now the ImageLabel functionality
    //

    /**
     * Sets the font of image labels.
     */
    public void setFont(Font f) {
	Font old = getFont();
	super.setFont(f);
	sizeToFit();
	repaint();
	changes.firePropertyChange("font", old, f);
    }

    /**
     * Sets the text that is drawn on the label.
     * @param newLabel Text of the label.
     */
    public void setText(String newLabel) {
	String oldLabel = label;
	label = newLabel;
	sizeToFit();
	repaint();
	changes.firePropertyChange("label", oldLabel, newLabel);
    }

    /**
     * Returns the text of the label.
     */
    public String getText() {
	return label;
    }

    /**
     * Sets the alignment for this label. A value of 
     * <code>Label.LEFT</code> will place the label on 
     * the left hand side of the window, <code>Label.CENTER</code>
     * will center it in the window and <code>Label.RIGHT</code>
     * will place it on the right of the window.
     */
    public synchronized void setAlignment(int alignment) {
	// Invalid values throw and leave the current alignment unchanged.
	switch (alignment) {
	case Label.LEFT:
	case Label.CENTER:
	case Label.RIGHT:
	    this.alignment = alignment;
	    repaint();
	    break;
	default:
	    throw new IllegalArgumentException("improper alignment: "+alignment);
	}
    }

    /**
     * Returns the alignment of this label.
     * @see #setAlignment
     */
    public int getAlignment() {
	return alignment;
    }

    /**
     * Returns the preferred size of this component if no explicit
     * size has been set with the <b>setPreferredSize()</b> method.
     * Preferred size is the space required to show either the
     * image (if one is specified) or the text label (if no image
     * is specified). Says nothing about how much space is
     * available to text left alignment.
     * @see #setPreferredSize
     */
    public Dimension getPreferredSize() {
	if (preferredSize != null) {
	    return preferredSize;
	}

	// compute size
	sizeIsValid = false;
	int w, h;
	if (img != null) {
	    w = img.getWidth(this);
	    h = img.getHeight(this);
	    // Size unknown while loading: keep the last good size, or 24 x 16 if there is none.
	    if (w == -1 || h == -1) {
		if (oldPreferredSize != null) {
		    return oldPreferredSize;
		}
		return new Dimension(24, 16); // reasonable estimate
	    }
	} else {
	    try {
	        FontMetrics fm =
		    Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		// For example 50 wide, ascent 12, descent 4 gives 62 x 24. The 12 leaves 6 on each side,
		// matching the left and right text offsets in paint.
		w = fm.stringWidth(label) + TEXT_XPAD;
		h = fm.getMaxAscent() + fm.getMaxDescent() + TEXT_YPAD;
	    } catch (Exception e) {
		if (debug) {
		    System.out.println("Could not get FontMetrics for <" +
				       label + ">: " + e);
		}
		if (oldPreferredSize != null) {
		    return oldPreferredSize;
		}
		return new Dimension(24, 16); // reasonable estimate
	    }
	}
    
	// Set only when a real size was computed, so paint stops calling sizeToFit.
	sizeIsValid = true;
	oldPreferredSize = new Dimension(w, h);
	
	return oldPreferredSize;
    }

    public Dimension preferredSize() {
	return getPreferredSize();
    }

    /**
     * Returns the minimum size of this component.
     */
    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public Dimension minimumSize() {
	return getMinimumSize();
    }

    /**
     * Sets the preferred size. It is wise to adjust this size so
     * that the width and height of the insets are also taken into
     * account.  
     * @see #getPreferredSize
     */
    public void setPreferredSize(Dimension d) {
	preferredSize = d;
	
	// Setting null marks the size unknown, so the next paint computes it again.
	sizeIsValid = preferredSize != null;
    }

    /**
     * Ensures that this component has the preferred size.
     */
    private void sizeToFit() {
	if (!enableSizeChange) {
	    return;
	}

	// Compared by reference. A fallback returns the stored object and causes no resize, while a
	// fresh or explicit size always resizes.
	Dimension o = oldPreferredSize;
	Dimension d = getPreferredSize();
	if (d != o) {
	    setSize(d);
	    Component p = getParent();
	    if (p != null) {
	    	// The parent is laid out again at once so neighbours move to the new size.
	    	p.invalidate();
	    	p.doLayout();
	    }
	}
    }	    

    /**
     * Sets the source of the image (URL) and loads it.
     */
    public void setImage(String src) {
	String oldsrc = this.src;
	this.src = src;
	img = null;
	// src must not be null. An empty string leaves no image, and the size then follows the text.
	if (src.length() != 0) {
	    img = MediaLocator.loadImage(src, this);
	}
	sizeToFit();
	repaint();
	changes.firePropertyChange("image", oldsrc, src);
    }	

    /**
     * Returns without change the source of the image (URL).
     */
    public String getImage() {
	return src;
    }
    
    /**
     * Sets a reference to an image to be taken as source.
     */
    public void setImageReference(Image img) {
	// No load and no property change happen here. getImage then returns the marker text, or null
	// for a null image.
	this.img = img;
	if (img == null) {
	    src = null;
	} else {
	    src = "<program defined>";
	}
	sizeToFit();
	repaint();
    }

    /**
     * Returns a reference to the image that is starting point.
     */
    public Image getImageReference() {
	return img;
    }

    /**
     * Sets whether drawing uses double buffers.
     */
    public void setDoubleBuffer(boolean buffered) {
	// Unlike ImageButton, turning buffering off keeps the existing buffer object.
	this.buffered = buffered;
    }

    /**
     * Returns whether drawing uses double buffers.
     */
    public boolean isDoubleBuffer() {
	return buffered;
    }

    /**
     * Sets whether to enlarge/shrink component if size of preferred size 
     * of image modified when new image loaded.
     */
    public void setEnableSizeChange(boolean enable) {
	enableSizeChange = enable;
	if (enableSizeChange) { // enforce size to match images
	    sizeToFit();
	    repaint();
	}
    }

    /**
     * Returns whether to enlarge/shrink component if size of preferred size 
     * of image modified when new image loaded.
     */
    public boolean isEnableSizeChange() {
	return enableSizeChange;
    }

    /**
     * Sets whether to refresh the component when an image
     * notifies that changes are available.
     */
    public void setEnableImageChange(boolean enable) {
	enableImageChange = enable;
	repaint(); // enforce new state
    }

    /**
     * Returns whether to refresh the component when an image
     * notifies that changes are available.
     */
    public boolean isEnableImageChange() {
	return enableImageChange;
    }

    /**
     * Sets whether to enable the super functionality (superclass Canvas).
     * When this flag is set, <code>setEnabled()</code> also passes the
     * state to the superclass. The flag <code>enabled</code> is used in 
     * <code>paint()</code> directly in any case.
     */
    public void setEnableToggleSuper(boolean b) {
	enableToggle = b;
    }

    /**
     * Returns whether to enable the super functionality (superclass Canvas).
     */
    public boolean isEnableToggleSuper() {
	return enableToggle;
    }

    /**
     * Sets whether component is enabled. Only when flag is true
     * is the label and the image drawn. Else only the background
     * image of an enclosing ImagePanel is drawn.
     */
    public synchronized void setEnabled(boolean b) {
	// Canvas learns the state only when enableToggle is set. paint reads the field either way.
	if (enableToggle) {
	    super.setEnabled(b);
	}
	enabled = b;
	repaint();
    }

    /**
     * Returns whether component is enabled. Only when flag is true
     * is the label and the image drawn.
     */
    public boolean isEnabled() {
	return enabled;
    }

    //
    // callback for ImageComponent
    //

    /**
     * Empty method.
     */
    public void addImageComponentListener(ImageComponent l) {
	// nothing to do
    }

    /**
     * Empty method.
     */
    public void removeImageComponentListener(ImageComponent l) {
	// nothing to do
    }

    /**
     * Callback notifies about changes in an image. When
     * <code>enableImageChange</code> flag is set then just paint the
     * component again (which will also display changed images). 
     */
    public void imageChange(Object source, Image image) {
	// Repaints only on request. Otherwise changed image data shows on the next regular paint.
	if (enableImageChange) {
	    repaint();
	}
    }
}
