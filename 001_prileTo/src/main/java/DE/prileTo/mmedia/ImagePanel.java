package DE.prileTo.mmedia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class draws an image.
 * It uses AWT containers, lightweight components and double buffering.
 * It can align image and component size, and can be used to display
 * sub components, supporting layouts and so on.<p>
 * This class implements {@link ImageComponent} and can be part of
 * a hierarchy of ImageComponents as described in that interface.
 * <p>
 * @see ImageComponent, ImageList, ImageCanvas
 */
public class ImagePanel extends Panel
    implements ImageComponent, ContainerListener, Serializable
{
    // Constructor specified properties:

    /**
     * Enabled state as reported by isEnabled.
     * @see #setEnabled
     */
    private boolean enabled = true;


    /**
     * Permit this panel to pass the enabled state on to the
     * AWT component (and thus to its child components).
     * @see #setEnabled
     */
    private boolean enableToggle = true;

    /**
     * The name of the image file, or "&lt;program defined&gt;" if the
     * image was set directly as reference, or null if there is none.
     * The image is loaded by {@link MediaLocator#loadImage}.
     * @see #preferredSize
     */
    private String src;
    /**
     * Requested double buffering setting. The buffering field follows it, except while the buffer
     * itself is redrawn.
     */
    private boolean buffered = false;

    /**
     * When false, imageChange from the parent only marks the state for a redraw and does not
     * repaint.
     */
    private boolean enableImageChange = false;

    /**
     * Allow size changes if image changes.
     * If set, the ImagePanel is resized to its preferred size
     * whenever the image changes.
     */
    private boolean enableSizeChange = true;


    /**
     * The preferred size of the image panel.
     * Internally, we keep track of two sizes: The size the user
     * defines for that panel, or the size the image dimensions define.
     * If set, this preferred size takes precedence over the image size.
     */
    private Dimension preferredSize;

    // Internal state and cache data:

    /**
     * Is internal image buffering active for the paint operation.
     * As long as this variable is true, all drawing operations
     * will be directed to imgBuffer. It follows the double buffer
     * setting and is switched off temporarily while the
     * buffer itself is painted.
     */
    private transient boolean buffering = buffered;

    /**
     * A back buffer for the image.
     * If set, paint will draw into this buffer first just to
     * copy it to the screen in one step.
     */
    private transient Image imgBuffer;

    /**
     * Internally cached image as loaded by MediaLocator.
     */
    private transient Image img;

    /**
     * A list of all listeners.
     * ImagePanel implements the ImageComponent interface
     * to chain a hierarchy of image components together.
     * A change of the image on the parent side leads to
     * a corresponding update on the child components as
     * well.
     * Child components implementing ImageComponent are
     * registered when added to the ImagePanel container.
     * @see ImageComponent
     */
    private transient Vector imageComponentListeners = new Vector();

    /**
     * Is the preferred size valid for the actual image.
     * After the image status has changed, this flag will be
     * false until the preferred size could be read from
     * the image.<p>
     * On each preferredSize() call, the image is queried for width
     * and height. If width or height is -1, the image is not
     * yet loaded.
     */
    protected transient boolean sizeIsValid = false;

    /**
     * The last computed image size.
     */
    protected transient Dimension oldPreferredSize;

    /**
     * Helper for property change events.
     * The firePropertyChange method will send a PropertyChangeEvent
     * to all registered listeners
     * (addPropertyChangeListener/removePropertyChangeListener).
     */
    protected transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Snapshot of the inputs last drawn into the back buffer. needsRedraw creates it on first use.
     */
    protected transient State state;

    /**
     * Records identities and checkImage flags, so needsRedraw can skip redrawing a buffer whose
     * inputs are unchanged.
     */
    class State {
        private Image ib;
        private Color bg;
        private Point loc;
        private Image ir;
        /**
         * -1 matches the value hasImageChanged uses for a missing image, so an absent image counts
         * as unchanged.
         */
        private int  ir_flags = -1;
        private Image im;
        private int  im_flags = -1;
        boolean forceUpdate   = false;

        /**
         * Changed checkImage flags mean loading has progressed, and that also counts as a change.
         * imageChange sets forceUpdate.
         */
        boolean hasImageChanged() {
            int irf = -1;
            if (ir != null) irf = checkImage(ir, null);
            int imf = -1;
            if (im != null) imf = checkImage(im, null);
            return  im != img 
                || irf != ir_flags 
                || imf != im_flags
                || forceUpdate;
        }

        boolean hasChanged() {
            ImagePanel ip = null;
            if (getParent() instanceof ImagePanel)
                ip = (ImagePanel) getParent();
            // On the first call ib is null while imgBuffer was just created, so the first buffered
            // paint always redraws.
            return ib != imgBuffer
                || bg != getBackground()
                || (ip != null && (loc != ip.getLocation() || ir != ip.getImageReference()))
                || hasImageChanged();
        }

        /**
         * Called at the end of a full paint, so the snapshot reflects what was actually drawn.
         */
        void update() {
            if (ir != null) ir_flags = checkImage(ir, null);
            if (im != null) im_flags = checkImage(im, null);
            ImagePanel ip = null;
            if (getParent() instanceof ImagePanel) 
                ip = (ImagePanel) getParent();
            ib = imgBuffer;
            bg = getBackground();
            if (ip != null) {
                loc = ip.getLocation();
                ir = ip.getImageReference();
            }
            im = img;
            forceUpdate = false;
        }
    }


    public ImagePanel() {
        // Listens to itself, so ImageComponent children are registered and unregistered as they
        // are added and removed.
        addContainerListener(this);
    }

    public ImagePanel(String src) {
        this();
        setImage(src);
    }

    /**
     * Override update to disable clearing the background.
     * The default update behavior is to clear the drawing space
     * with the background color and call paint afterwards.
     * paint fills the background itself where the image does not
     * cover the component.
     */
    public void update(Graphics g) {
        // The default clear is skipped to avoid painting the area twice; paint fills the uncovered
        // parts itself.
        paint(g);
    }

    /**
     * Fill background, draw image and
     * enable creating sub components if enclosed by
     * another ImagePanel.<p>
     * First the uncovered area is filled with the background color,
     * then the parent's image is drawn below this component, then
     * the own image.<p>
     * Subclasses are free to override any phase of the drawing, the protected
     * paintBackground and paintForeground methods are explicitly designed for that
     * purpose. If paintBuffered returns true, only paintForeground is
     * executed; otherwise the normal paint including paintBackground
     * takes place.
     */
    public synchronized void paint(Graphics g) {
        if (!paintBuffered(g)) {
            int w = getSize().width;
            int h = getSize().height;
            // -1 stands for no image or an unknown size, so the background fill below runs until
            // the image is loaded.
            int iw = -1;
            int ih = -1;
            if (img != null) {
                iw = img.getWidth(null);
                ih = img.getHeight(null);
            }
            // A 100x80 image in a 120x80 panel leaves a strip uncovered, so the whole panel is
            // filled first.
            if (iw < w || ih < h) {
                // The drawing area is not entirely covered by the image.
                // Draw the background with the background color.
                g.setColor(getBackground());
                g.fillRect(0, 0, w, h);
                g.setColor(getForeground());
            }
            if (getParent() instanceof ImagePanel) {
                ImagePanel ip = (ImagePanel) getParent();
                // The parent's image is drawn shifted by minus our location, which lines up the
                // parent's pixels under us and makes the panel appear transparent.
                Point where  = getLocation();
                // When the parent is buffered this is its back buffer, so children show what the
                // parent actually drew.
                Image bg = ip.getImageReference();
                // Fill this component with the contents of the parent.
                // This way it's seen as transparent:
                if (bg != null) g.drawImage(bg, -where.x, -where.y, this);
            }

            if (img != null) {
                // Well, this is the image ...
                g.drawImage(img, 0, 0, this);
            }

            // Enable subclasses to draw a background over the image.
            // To draw something below the image, subclasses may override
            // the paint method entirely.
            paintBackground(g);

            // Records what was drawn, so the next needsRedraw compares against it.
            if (state != null) state.update();
            // Notify child image components of the image:
            fireImageChange(img);
            // Children are notified on every full paint. The resize runs only while the preferred
            // size is not yet known from the image.
            if (!sizeIsValid) sizeToFit();
        } else {
            // Enable subclasses to draw a foreground over both
            // image and background.
            paintForeground(g);
        }
        // With buffering, the inner paint into the buffer arrives here with buffered true and
        // skips the foreground. The foreground is drawn once, on screen, by the else branch above.
        if (!buffered) {
            // Enable subclasses to draw over the background and the
            // subcomponents, that is everything directly drawn to the
            // screen.
            paintForeground(g);
        }
    }

    /**
     * Backbuffer drawing operation if active.
     * This method is called by paint to perform the buffering.
     * @return true if the painting has been done by drawing
     * to the backbuffer of the ImagePanel.
     */
    public boolean paintBuffered(Graphics g) {
        // Also false during the inner paint below, which makes that call draw directly instead of
        // recursing.
        if (!buffering)
            return false;
        // Draw image into internal (BACKBUFFER for) image,
        // then show it on the screen.
        int w = getSize().width;
        int h = getSize().height;

        // The buffer is recreated whenever the panel size changes. The old buffer is flushed first
        // so its memory can be released.
        if (  imgBuffer == null
            || w != imgBuffer.getWidth(null)
            || h != imgBuffer.getHeight(null))
        {
            if (imgBuffer != null) {
                // try to free memory ...
                imgBuffer.flush();
                imgBuffer = null;
                System.gc();
            }
            // Creating a new buffer
            imgBuffer = createImage(getSize().width, getSize().height);
        }
        // If nothing changed since the last buffered paint, the existing buffer is copied as is.
        if (needsRedraw()) {
            Graphics ig = imgBuffer.getGraphics();
            // Restricts the redraw to the area the screen graphics needs.
            ig.setClip(g.getClip());
            // Switch buffering off so that paint draws
            // directly into the image buffer.

            buffering = false;
            // buffering is false here, so this paint takes the direct path and draws into the
            // buffer.
            paint(ig);
            ig.dispose();
            buffering = true;
        }
        g.drawImage(imgBuffer, 0, 0, this);
        return true;
    }
    
    /**
     * Everything to be painted between the image and the sub
     * components.
     */
    protected void paintBackground(Graphics g) {
    }

    /**
     * Everything above background and sub components.
     */
    protected void paintForeground(Graphics g) {
    }

    /**
     * True if there will be a screen change.
     */
    protected boolean needsRedraw() {
        if (state==null) state = new State();
        return state.hasChanged();
    }

    /**
     * Register a listener for property changes, e.g. "image".
     * @see java.beans.PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    /**
     * Complementary method to addPropertyChangeListener.
     * @see #addPropertyChangeListener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * Returns preferredSize().
     * The preferred size is used when this component is arranged by a layout
     * manager in a container.
     */
    public Dimension getPreferredSize() {
        return preferredSize();
    }

    /**
     * The preferred size is the explicitly set preferred size if there is one,
     * otherwise the size of the current image.
     * If the image size is not yet known, the last computed size or the
     * Container's default is returned.
     * @see {@link ImagePanel#sizeToFit}
     * @see Container#preferredSize
     */
    public Dimension preferredSize() {
        // An explicit size always wins and is returned without touching the image.
        if (preferredSize != null)
            return preferredSize;
        
        sizeIsValid = false;
        int w, h;

        if (img != null) {
            // Passing this as observer lets the image loader notify the panel once the dimensions
            // are known.
            w = img.getWidth(this);
            h = img.getHeight(this);
            // A width or height of -1 means the image is still loading. The last computed size, or
            // the container default, is returned, and sizeIsValid stays false.
            if (w == -1 || h == -1) {
                if (oldPreferredSize != null) {
                    return oldPreferredSize;
                } else {
                    // Return Container's default value,
                    // i.e. the layout's suggestion for us:
                    return super.preferredSize();
                }
            }
        } else 
        {
            w = super.preferredSize().width;
            h = super.preferredSize().height;
        }

        sizeIsValid = true;
        // A new object is made each time; sizeToFit relies on this to tell a fresh size from the
        // cached one.
        oldPreferredSize = new Dimension(w, h);
        return oldPreferredSize;
    }

    /**
     * Set an explicit preferred size for the ImagePanel.
     * This method overrides the image specific
     * preferred size setting.
     * @see Container#setPreferredSize
     */
    public void setPreferredSize(Dimension d) {
        preferredSize = d;
        // An explicit size is always valid. Clearing it makes the next paint recompute the size
        // from the image.
        sizeIsValid = (preferredSize != null);
    }

    /**
     * Resize this component to its preferred size.
     * If the size changed, the parent is invalidated and
     * laid out again.
     */
    protected void sizeToFit() {
        if (!enableSizeChange) return;
        
        // While the image is loading, getPreferredSize returns this same cached object, so no
        // resize happens. A freshly computed size is a new object and triggers one.
        Dimension o = oldPreferredSize;
        Dimension d = getPreferredSize();
        if (d != o) {
            setSize(d);
            Component p = getParent();
            if (p != null) {
                p.invalidate();
                // The parent is laid out again at once, so siblings move to match the new size.
                p.doLayout();
            }
        }
    }

    /**
     * Callback for new components directly added to this
     * ImagePanel.
     * Registers the component as image component listener if it is
     * an ImageComponent.
     */
    public void componentAdded(ContainerEvent e) {
        Component c = e.getChild();
        if (c instanceof ImageComponent) {
            addImageComponentListener((ImageComponent) c);
        }
    }

    public void componentRemoved(ContainerEvent e) {
        Component c = e.getChild();
        if (c instanceof ImageComponent) {
            removeImageComponentListener((ImageComponent) c);
        }
    }

    /**
     * Notify all registered image components of the given image.
     */
    protected void fireImageChange(Image image) {

        Vector targets;
        synchronized(this) {
            // Listeners are called on a copy outside the lock, so a callback may add or remove
            // listeners without affecting this loop.
            targets = (Vector) imageComponentListeners.clone();
        }

        for (int i=0; i<targets.size(); i++) {
            ImageComponent target = (ImageComponent) targets.elementAt(i);
            target.imageChange(this, image);
        }
    }

    /**
     * Change image by filename.
     * The image is located as resource by {@link MediaLocator}.
     * @param src  The image to use.
     * @param blockOnLoad Wait until the image is loaded.
     * @see MediaLocator#loadImage
     */
    public synchronized void setImage(String src, boolean blockOnLoad)
    {
        // src must not be null. An empty string clears the image without loading anything.
        String oldsrc = this.src;
        this.src      = src;
        this.img      = null;
        if (src.length() != 0) {
            this.img      = MediaLocator.loadImage(src, this, blockOnLoad);
        }
        // img is null here when loading failed; the resize and the property change still run.
        sizeToFit();
        repaint();
        changes.firePropertyChange("image", oldsrc, src);
    }

    public void setImage(String src)
    {
        // Blocks until the image is loaded.
        setImage(src, true);
    }

    /**
     * The image name is stored in a property source (src) in this
     * ImagePanel.
     */
    public String getImage() {
        return src;
    }

    /**
     * Change image by reference.
     * @param img  The image to use.
     * @see #setImage
     */
    public void setImageReference(Image img) {
        // Unlike setImage, this fires no "image" property change.
        this.img      = img;
        if (img == null) {
            this.src = null;
        } else {
            this.src = "<program defined>";
        }
        sizeToFit();
        repaint();
    }

    /**
     * Return the image as currently drawn.
     * Returns the backbuffer of the double buffered image if that exists,
     * thus this enables reading of what is actually drawn to the screen.
     * Otherwise the image set is returned; if none is set and the parent
     * is an ImagePanel, the parent's image reference is returned.
     */
    public Image getImageReference() {
        // The back buffer is returned first, so children draw what is actually on screen.
        if (imgBuffer != null) return imgBuffer;
        // Without an own image, the lookup walks up the chain of ImagePanel parents. It yields
        // null at the top if none of them has an image.
        if (img==null && getParent() instanceof ImagePanel) {
            ImagePanel ip = (ImagePanel) getParent();
            return ip.getImageReference();
        }
        return img;
    }

    /**
     * Enable/Disable double buffering, useful for animations.
     * Disabling releases the back buffer.
     */
    public synchronized void setDoubleBuffer(boolean buffered) {
        this.buffered = buffered;
        // Dropping the buffer here makes paintBuffered create a new one if buffering is turned on
        // again.
        this.buffering = buffered;
        if (!buffered && imgBuffer != null) {
            imgBuffer.flush();
            imgBuffer = null;
            System.gc();
        }
    }

    /**
     * Return true if double buffering is active.
     * @see #setDoubleBuffer
     */
    public boolean isDoubleBuffer() {
        return this.buffered;
    }

    /**
     * Resize the ImagePanel to the image content.
     * When turning the flag on, the behavior is immediate,
     * so that the ImagePanel bounds will change immediately to
     * the size of the content.<p>
     * This can be combined with {@link #setPreferredSize}.
     * @see #setSize(java.awt.Dimension)
     */
    public void setEnableSizeChange(boolean enable) {
        // Turning the flag off leaves the current size as it is.
        enableSizeChange = enable;
        if (enableSizeChange) {
            sizeToFit();
            repaint();
        }
    }

    /**
     * @see #setEnableSizeChange
     */
    public boolean isEnableSizeChange() {
        return enableSizeChange;
    }

    /**
     * Enable/Disable automatic repaint when the parent image changes.
     */
    public void setEnableImageChange(boolean enable) {
        enableImageChange = enable;
        repaint();
    }

    /**
     * @see #setEnableImageChange
     */
    public boolean isEnableImageChange() {
        return enableImageChange;
    }

    public void setEnableToggleSuper(boolean b) {
	enableToggle = b;
    }
    public boolean isEnableToggleSuper() {
	return enableToggle;
    }

    /**
     * Set whether this ImagePanel is enabled.
     * The AWT enabled state is only changed if toggling is enabled.
     *
     * @param b True if enabled, false else.
     * @see #isEnabled
     */
    public synchronized void setEnabled(boolean b) {
	// The AWT state changes only when toggling is allowed, but isEnabled always reports the value
	// set here.
	if (enableToggle) super.setEnabled(b);
        enabled = b;
        repaint();
    }

    /**
     * Get whether this ImagePanel is enabled.
     *
     * @return true if enabled, false else.
     * @see #setEnabled
     */
    public boolean isEnabled() {
	return enabled;
    }

    /**
     * Restores the transient buffering flag, change support and listener list of a deserialized
     * panel; its image component children are registered again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        buffering = buffered;
        changes = new PropertyChangeSupport(this);
        imageComponentListeners = new Vector();
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++)
            if (children[i] instanceof ImageComponent)
                addImageComponentListener((ImageComponent) children[i]);
    }

    /**
     * ImagePanel is an implementation of the ImageComponent
     * interface, it keeps track of chained ImageComponent hierarchies.
     * @see ImageComponent
     */
    public void addImageComponentListener(ImageComponent l) {
        imageComponentListeners.addElement(l);
    }

    /**
     * Counterpart to addImageComponentListener.
     * @see #addImageComponentListener
     */
    public void removeImageComponentListener(ImageComponent l) {
        imageComponentListeners.removeElement(l);
    }

    /**
     * Default implementation of the ImageComponent.
     * Forces a redraw of the buffer and repaints if image
     * change is enabled.
     * @see ImageComponent
     */
    public void imageChange(Object source, Image image) {
        // Makes the next needsRedraw return true even if nothing else changed, so a buffered child
        // picks up the parent's new image.
        if (state!=null) state.forceUpdate = true;
        if (enableImageChange) repaint();
    }
}
