package DE.prileTo.mmedia;

import java.applet.AudioClip;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/*
 * An image button.
 */
public class ImageButton extends Canvas 
    implements ImageComponent, MouseListener, MouseMotionListener,
	       Serializable
{
    // the model
    private boolean enabled = true;
    /**
     * When true, setEnabled also passes the state to Canvas. The enabled field is what paint and
     * the mouse handlers read either way.
     */
    private boolean enableToggle = true;
    private String label;
    private String srcPlain, srcDown, srcMouseover, srcDisabled;
    private String sndDown, sndMouseover;
    private boolean buffered = false;
    private boolean enableImageChange = false;
    private boolean enableSizeChange = true;
    private Dimension preferredSize;

    // caching fields
    private transient boolean sizeIsValid = false;
    private transient Dimension oldPreferredSize;
    private transient Image imgBuffer; // double buffering
    private transient Image imgPlain, imgDown, imgMouseover, imgDisabled;
    private transient AudioClip audioDown, audioMouseover;
    private transient PropertyChangeSupport changes =
    	new PropertyChangeSupport(this);
    private transient Vector actionListeners = new Vector();

    /**
     * True from a press, or from dragging back inside, until release or dragging out.
     */
    private transient boolean down = false;
    private transient boolean mouseover = false;

    // Text padding (pixels)       
    final static int TEXT_XPAD = 12;
    final static int TEXT_YPAD = 8;

    // debugging
    public static boolean debug = false;

    /**
     * Creates a button with an empty label.
     */
    public ImageButton() {
    	this("");
    }

    /**
     * Creates a button with the specified label. 
     */
    public ImageButton(String label) {
    	this.label = label;
	addMouseListener(this);
	addMouseMotionListener(this);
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

	// Disabled shows only imgDisabled, with no fallback. Pressed falls back to the mouse-over
	// image and then the plain one. Mouse-over falls back to the plain image.
	Image fg = null;
	if (!isEnabled()) {
	    fg = imgDisabled;
	} else if (down) {
	    fg = imgDown != null? imgDown : (
		imgMouseover != null? imgMouseover : imgPlain);
	} else if (mouseover) {
	    fg = imgMouseover != null? imgMouseover : imgPlain;
	} else {
	    fg = imgPlain;
	}

	// -1 means there is no image or its size is not known yet. That is smaller than any size, so
	// the area is cleared below.
	int iw = -1; 
	int ih = -1;
	if (fg != null) {
	    iw = fg.getWidth(null);
	    ih = fg.getHeight(null);
	}

	// clear background first if image does not cover complete area
	if (isEnabled() && (iw < w || ih < h)) {
	    // This is skipped when disabled, so a disabled button draws no fill of its own.
	    g.setColor(getBackground());
	    g.fillRect(0, 0, w, h);
	    g.setColor(getForeground());
	}

	// draw background first
	if (getParent() instanceof ImagePanel) {
	    // Drawing the panel image at the negative location lines it up with the panel. A button at
	    // (40, 10) draws it at (-40, -10), so the part behind the button shows through.
	    ImagePanel ip = (ImagePanel)getParent();
	    Point where = getLocation();
	    Image bg = ip.getImageReference();
	    if (bg != null) {
		g.drawImage(bg, -where.x, -where.y, this);
	    }
	}

	if (fg != null) {
	    g.drawImage(fg, 0, 0, this);
	}

        // add 3D effects for when button is down but we don't have a
        // depressed image
	if (down && imgDown == null) {
	    // A sunken frame (raised=false) stands in for a pressed image. Using the size minus one
	    // keeps the right and bottom edges inside.
	    g.setColor(getForeground());
	    g.draw3DRect(0, 0, w - 1, h - 1, false);
	}

	// fill sunken space with text
	if (isEnabled() && (label != null) && (label.length() != 0)) {
	    g.setColor(getForeground());
	    g.setFont(getFont());
	    FontMetrics	fm = g.getFontMetrics();
	    // The baseline is centred vertically. With h=30, ascent 12 and descent 4 it is (30+12-4)/2
	    // = 19.
	    g.drawString(label, (w - fm.stringWidth(label)) / 2, 
			 (h + fm.getMaxAscent() - fm.getMaxDescent()) /2);
        }

	// resize if the preferred size is not yet known
	if (!sizeIsValid) {
	    // The preferred size was a fallback, for instance while the image was loading, so try
	    // again now that it may be known.
	    sizeToFit();
	}
    }

    /**
     * When buffering is on, paints through the off-screen buffer and returns true. Otherwise
     * returns false so paint draws directly. The buffer is created again only when the component
     * size changes.
     */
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
	    
	// Buffering is off for the nested paint so that it draws into the buffer instead of calling
	// back here. It is on again afterwards.
	buffered = false;
	paint(ig);
	ig.dispose();
	buffered = true;

	g.drawImage(imgBuffer, 0, 0, this);

	return true;
    }

    //
    // now the Button functionality
    //

    public void mouseClicked(MouseEvent evt) {
	// nop (use mouseReleased)
    }

    public void mousePressed(MouseEvent evt) {
	if (!isEnabled()) {
	    return;
	}

	// The down sound plays only on a real press, not when a drag re-enters the button.
	down = true; 
	if (audioDown != null) {
	    audioDown.play();
	}
	repaint();
    }

    public void mouseReleased(MouseEvent evt) {
	if (!isEnabled()) {
	    return;
	}

	// down is cleared when a drag leaves the button, so releasing outside fires nothing.
	if (down) { // if left-down and then left-up inside the button 
	    // Listeners are notified before down is cleared and before the repaint.
	    fireAction();
	    down = false; 
	    repaint();
	}
    }

    public void mouseEntered(MouseEvent evt) {
	if (!isEnabled()) {
	    return;
	}

	mouseover = true;
	if (audioMouseover != null) {
	    audioMouseover.play();
	}
	repaint();
    }

    public void mouseExited(MouseEvent evt) {
	if (!isEnabled()) {
	    return;
	}

	mouseover = false;
	repaint();
    }

    public void mouseDragged(MouseEvent evt) {
	if (!isEnabled()) {
	    return;
	}

	int x = evt.getX();
	int y = evt.getY();
	int w = getSize().width;
	int h = getSize().height;
	// The bounds include w and h, one pixel past the last drawn column and row.
	if (x >= 0 && x <= w && y >= 0 && y <= h) {
        // Mouse is inside button, but may not have triggered enter
	    if (!down) {
		// Dragging back inside re-arms the press, which a later release inside then fires.
		mouseover = true;
		down = true;
		repaint();
	    }
	} else {
        // Mouse outside of button
	    if (down) {
		mouseover = false;
		down = false;
		repaint();
	    }
	}
    }

    public void mouseMoved(MouseEvent evt) {
	// nop
    }

    //
    // standard ActionListener methods required by Button
    //

    public synchronized void addActionListener(ActionListener l) {
    	actionListeners.addElement(l);
    }
    
    public synchronized void removeActionListener(ActionListener l) {
    	actionListeners.removeElement(l);
    }

    //
    // and standard PropertyChangeListener methods required by ALL
    //

    /**
     * Restores the transient listener lists, which a deserialized button has not.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	changes = new PropertyChangeSupport(this);
	actionListeners = new Vector();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
	changes.removePropertyChangeListener(l);
    }

    // fire an action event to every action listener
    public void fireAction() {
    	Vector targets;
    	// Listeners are copied under the lock and called outside it. A listener may add or remove
    	// listeners, and that takes effect from the next action.
    	synchronized (this) {
    	    targets = (Vector)actionListeners.clone();
        }

    	// Every action carries id 0 and a null command string.
    	ActionEvent actionEvt = new ActionEvent(this, 0, null);
    	for (int i = 0; i < targets.size(); i++) {
    	    ActionListener target = (ActionListener)(targets.elementAt(i));
    	    target.actionPerformed(actionEvt);
    	}
    }


    //
    // now the ImageButton functionality
    //

    /**
     * Sets the font of image buttons.
     */
    public void setFont(Font f) {
	Font old = getFont();
	super.setFont(f);
	// The font decides the text size used when there is no plain image.
	sizeToFit();
	repaint();
	changes.firePropertyChange("font", old, f);
    }

    /**
     * Sets the source of the image for all image variants.
     * Example: with image "button.gif" the variants "buttonP.gif"
     * (pressed), "buttonO.gif" (mouse-over) and "buttonD.gif"
     * (disabled) are used besides "button.gif" (released).
     */
    public synchronized void setImage(String src) {
    	// break source URl into prefix & suffix so that variants can be built
	String prefix, suffix;
	// The last dot anywhere in src splits it, so "img/button.gif" gives "img/buttonP.gif". With no
	// dot the letter is appended, so "button" gives "buttonP".
	int p = src.lastIndexOf(".");
	if (p == -1) {
	    prefix = src;
	    suffix = "";
	} else {
	    prefix = src.substring(0, p);
	    suffix = src.substring(p, src.length());
	}

	// Only the plain setter resizes and fires "image". The other three only repaint.
	setImagePlain(prefix + suffix);
	setImageDown(prefix + "P" + suffix);
	setImageMouseover(prefix + "O" + suffix);
	setImageDisabled(prefix + "D" + suffix);
    }	

    /**
     * Returns without change the URL of plain (released) image.
     * Only for compatibility with ImageComponent.
     */
    public String getImage() {
	return srcPlain;
    }
    
    /**
     * Sets the source of the image to display when plain (released)
     * button.
     */
    public void setImagePlain(String src) {
	// src must not be null. An empty string clears the image, and the size then follows the label
	// text.
	String oldsrc = srcPlain;
	srcPlain = src;
	imgPlain = null;
	if (srcPlain.length() != 0) {
	    imgPlain = MediaLocator.loadImage(srcPlain, this);
	}
	sizeToFit();
	repaint();
	changes.firePropertyChange("image", oldsrc, srcPlain);
    }

    /**
     * Returns the URL of the image to display when plain button.
     */
    public String getImagePlain() {
	return srcPlain;
    }
    
    /**
     * Sets the URL of the image to display when pressed button.
     */
    public void setImageDown(String src) {
        srcDown = src;
	imgDown = null;
	// With an empty string paint falls back to the mouse-over or plain image plus the sunken
	// frame.
	if (srcDown.length() != 0) {
	    imgDown = MediaLocator.loadImage(srcDown, this);
	}
	repaint();
    }

    /**
     * Returns the URL of the image to display when pressed button.
     */
    public String getImageDown() {
	return srcDown;
    }
    
    /**
     * Sets the URL of the image to display when mouse over button.
     */
    public void setImageMouseover(String src) {
        srcMouseover = src;
	imgMouseover = null;
	if (srcMouseover.length() != 0) {
	    imgMouseover = MediaLocator.loadImage(srcMouseover, this);
	}
	repaint();
    }

    /**
     * Returns the URL of the image to display when mouse over button.
     */
    public String getImageMouseover() {
	return srcMouseover;
    }
    
    /**
     * Sets the URL of the image to display when disabled button.
     */
    public void setImageDisabled(String src) {
        srcDisabled = src;
	imgDisabled = null;
	// With an empty string only the enclosing panel's image, if any, is painted while disabled.
	if (srcDisabled.length() != 0) {
	    imgDisabled = MediaLocator.loadImage(srcDisabled, this);
	}
	repaint();
    }

    /**
     * Returns the URL of the image to display when disabled button.
     */
    public String getImageDisabled() {
	return srcDisabled;
    }

    /**
     * Sets the source of the sound to play when button pressed.
     */
    public void setSoundDown(String src) {
	String oldsrc = sndDown;
	sndDown = src;
	audioDown = null;
	// An empty string turns the sound off. src must not be null.
	if (sndDown.length() != 0) {
	    audioDown = MediaLocator.loadAudio(sndDown, this);
	}
	changes.firePropertyChange("soundDown", oldsrc, sndDown);
    }	

    /**
     * Returns the URL of the sound to play when button pressed.
     */
    public String getSoundDown() {
	return sndDown;
    }
    
    /**
     * Sets the source of the sound to play when mouse over button.
     */
    public void setSoundMouseover(String src) {
	String oldsrc = sndMouseover;
	sndMouseover = src;
	audioMouseover = null;
	if (sndMouseover.length() != 0) {
	    audioMouseover = MediaLocator.loadAudio(sndMouseover, this);
	}
	changes.firePropertyChange("soundMouseover", oldsrc, sndMouseover);
    }	

    /**
     * Returns the URL of the sound to play when mouse over button.
     */
    public String getSoundMouseover() {
	return sndMouseover;
    }
    
    /**
     * Sets the label that is drawn on the button.
     * @param newLabel Text that labels button.
     */
    public void setLabel(String newLabel) {
	String oldLabel = label;
	label = newLabel;
	sizeToFit();
	repaint();
	changes.firePropertyChange("label", oldLabel, newLabel);
    }

    /**
     * Returns label for button.
     */
    public String getLabel() {
	return label;
    }

    /**
     * Returns the preferred size of this component if no explicit
     * size has been set with the <b>setPreferredSize()</b> method.
     * Preferred size is the space required to show either the
     * image (if one is specified) or the text label (if no image
     * is specified).
     * @see #setPreferredSize
     */
    public Dimension getPreferredSize() {
	// An explicit size wins and is returned as the same object every time.
	if (preferredSize != null) {
	    return preferredSize;
	}

	// compute size
	sizeIsValid = false;
	// sizeIsValid stays false on both fallback paths, so paint calls sizeToFit again later.
	int w, h;
	if (imgPlain != null) {
	    // Passing this as observer lets AWT repaint once the image data arrives. -1 means the size
	    // is not known yet.
	    w = imgPlain.getWidth(this);
	    h = imgPlain.getHeight(this);
	    if (w == -1 || h == -1) {
		if (oldPreferredSize != null) {
		    return oldPreferredSize;
		}
		// 24 x 16 is used only before any size was computed. After that the last good size is
		// kept.
		return new Dimension(24, 16); // reasonable estimate
	    }
	} else {
	    try {
	        FontMetrics fm =
		    Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		// Text size plus padding. A label 50 pixels wide with ascent 12 and descent 4 gives 62 x
		// 24.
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
    
	sizeIsValid = true;
	// A new object each time, which sizeToFit relies on to detect a freshly computed size.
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
	// Minimum equals preferred, so layouts do not shrink the button below its image or text.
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

	// Compared by reference. A fallback returns the very object held in oldPreferredSize and
	// causes no resize. A fresh computation or an explicit preferred size always resizes, even
	// with equal values.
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
     * Sets the foreground color.
     */
    public void setForeground(Color c) {
	Color old = getForeground();
	super.setForeground(c);
	repaint();
	changes.firePropertyChange("foreground", old, c);
    }

    /**
     * Sets the background color.
     */
    public void setBackground(Color c) {
	Color old = getBackground();
	super.setBackground(c);
	repaint();
	changes.firePropertyChange("background", old, c);
    }

    /**
     * Sets a reference to an image to be taken as source.
     */
    public void setImageReference(Image img) {
	// No load and no property change happen here. getImage then returns the marker text, or null
	// for a null image.
	imgPlain = img;
	if (img == null) {
	    srcPlain = null;
	} else {
	    srcPlain = "<program defined>";
	}
	sizeToFit();
	repaint();
    }

    /**
     * Returns a reference to the image that is starting point.
     */
    public Image getImageReference() {
	return imgPlain;
    }

    /**
     * Sets whether drawing uses double buffers.
     */
    public void setDoubleBuffer(boolean buffered) {
	this.buffered = buffered;

	// Turning buffering off drops the buffer right away rather than on the next paint.
	if (!buffered && imgBuffer != null) {
	    imgBuffer.flush();
	    imgBuffer = null;
	    System.gc();
	}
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
     * is the label drawn and the mouse handled. Else the disabled
     * image is drawn.
     */
    public synchronized void setEnabled(boolean b) {
	// Canvas learns the state only when enableToggle is set. paint and the mouse handlers read the
	// field either way.
	if (enableToggle) {
	    super.setEnabled(b);
	}
	enabled = b;
	repaint();
    }

    /**
     * Returns whether component is enabled.
     */
    public synchronized boolean isEnabled() {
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
