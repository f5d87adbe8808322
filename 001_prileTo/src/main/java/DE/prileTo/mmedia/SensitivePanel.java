package DE.prileTo.mmedia;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SensitivePanel Java Component.
 * A component being able to react on mouse interactions
 * according to a set of coordinate areas and handling
 * several methods of interaction, e.g. single clicking,
 * repeated clicking, dragging and dropping.
 *
 */

public class SensitivePanel extends ImagePanel implements MouseListener, MouseMotionListener {

	// Constants
	private static final int NONE = -99999;

	// Properties
	private Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	private Sprite drag;
	private boolean dragEnabled = false;
	private boolean highlightEnabled = true;
	private boolean soundEnabled = true;
	private boolean auto = false;
	private boolean autoRepeat = false;
	private Polygon area[];
	private Color color = Color.white;
	private int transparancy = 50;
	private boolean xbuffered;
	private String sndDrag;
	private String sndDrop;
	private transient AudioClip audioDrag;
	private transient AudioClip audioDrop;

	// Internal state
	private transient Image ximgBuffer;
	private transient Rectangle xformerBounds;
	private transient boolean dragging = false;
	private transient boolean ignore_mouseReleased;
	private transient boolean drag_happened;
	private transient Cursor def_cursor;
	private transient Point lastp;
	private transient int x0 = NONE;
	private transient int y0 = NONE;
	private transient int x1 = NONE;
	private transient int y1 = NONE;
	private transient int x2 = NONE;
	private transient int y2 = NONE;
	private transient Color state_co; // properties at the time 
	private transient int state_tr;   // of the last call to
	/**
	 * Starts true so the first paint counts as a redraw.
	 */
	private transient boolean state_arCh = true;  // paintBackground()

	protected transient VetoableChangeSupport vetoers = new VetoableChangeSupport(this);
	private transient Vector sensitivePanelListeners = new Vector();
	private transient Hashtable highcache;
	
	/**
	 * Cache key for highlight images; java.awt.Polygon keeps Object equality, so a hit needs the
	 * same Polygon instance.
	 */
	class HighlightKey {

		private Image i;
		private Polygon a;
		private Color c;
		private int t;

		public HighlightKey(Image raw, Polygon area, Color color, int transparancy) {
			i = raw;
			a = area;
			c = color;
			t = transparancy;
		}

		public boolean equals(Object rhs) {
			return  (rhs instanceof HighlightKey)
				&& (i.equals(((HighlightKey)rhs).i))
				&& (a.equals(((HighlightKey)rhs).a))
				&& (c.equals(((HighlightKey)rhs).c))
				&& (t == (int)(((HighlightKey)rhs).t));
		}

		public int hashCode() {
			return i.hashCode() ^ a.hashCode() ^ c.hashCode() ^ t;
		}
	}
	

	/**
	 * Construct a new SensitivePanel component.
	 */
	public SensitivePanel() {
		// Turns on double buffering in the superclass and triple buffering here.
		super.setDoubleBuffer(true);
		xbuffered = true;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Paint, or re-paint the component. This implementation perform
	 * an hidden triple-buffering in order to avoid nasty flickering 
	 * effects. The actual paint code is performed in the superclass.
	 *
	 * @param g the graphics context to draw to
	 */
	public synchronized void paint(Graphics g) {
		if (!xpaintBuffered(g))
			super.paint(g);
	}
	public boolean xpaintBuffered(Graphics g) {
		if (!xbuffered)  // no triple buffering enabled?
			return false;
		int w = getSize().width;
		int h = getSize().height;
		// The buffer is recreated whenever the component size differs from it.
		if (ximgBuffer == null || w != ximgBuffer.getWidth(null) 
		|| h != ximgBuffer.getHeight(null)) {
			if (ximgBuffer != null) {
				ximgBuffer.flush();
				ximgBuffer = null;
				System.gc();
			}
			ximgBuffer = createImage(getSize().width, getSize().height);
		}
		Shape full = g.getClip();
		Shape clip = xneedsRedraw(full);
		if (clip != null) {
			Graphics xg = ximgBuffer.getGraphics();
			// A partial clip limits both the buffer and the screen to the changed rectangle; the
			// full clip is restored afterwards.
			if (clip != full) {
				Point p = ((Rectangle)clip).getLocation();
				Dimension s = ((Rectangle)clip).getSize();
				xg.setClip(full);
				xg.clipRect(p.x, p.y, s.width, s.height);
				g.clipRect(p.x, p.y, s.width, s.height);
			}
			// Cleared while painting into the buffer so the nested paint() call goes straight to
			// super.paint instead of recursing here, then set again.
			xbuffered = false;
			paint(xg);
			xg.dispose();
			xbuffered = true;
		}
		g.drawImage(ximgBuffer, 0, 0, this);
		g.setClip(full);
		return true;
	}

	/**
	 * The paint the background of the component. This method is 
	 * overriden from ImagePanel to be able to highlight areas of
	 * sensitivity.
	 *
	 * @param g the graphics context to draw to
	 */
	protected synchronized void paintBackground(Graphics g) {
		// Read before the superclass paints, and passed to makeHigh so cached highlight images are
		// flushed when a redraw was pending.
		boolean new_highlight = super.needsRedraw();
		super.paintBackground(g);
		if (highlightEnabled && area != null) {
			Image highlight;
			Polygon area2;
			for (int i = 0; i < area.length; i++) {
				if (area[i] == null)
					continue;
				// 0 fills the area opaquely; 100 draws the outline three times, shifted down and
				// right by one pixel, for a thicker line; values between blend a filtered image.
				if (transparancy == 0) {
					g.setColor(color);
					g.fillPolygon(area[i]);
					g.setColor(getForeground());
				}
				else if (transparancy >= 100) {
					g.setColor(color);
					g.drawPolygon(area[i]);
					if (transparancy == 100) {
						
						area2 = new Polygon(area[i].xpoints, area[i].ypoints, area[i].npoints);
						area2.translate(0,1);
						g.drawPolygon(area2);
						area2.translate(1,-1);
						g.drawPolygon(area2);

					}
					g.setColor(getForeground());
				}
				else {
					highlight = makeHigh(area[i], getImageReference(), new_highlight);
					Rectangle box = area[i].getBounds();
					if (highlight != null)
						g.drawImage(highlight, box.getLocation().x, box.getLocation().y, this);
				}
				// Recorded so needsRedraw can detect later changes of color, transparency or area;
				// the color is compared by reference.
				state_co = color;
				state_tr = transparancy;
				state_arCh = false;
			}
		}
	}

	/**
	 * The paint the foreground of the component. This method is 
	 * overriden from ImagePanel to be able to display dragging
	 * sprites.
	 *
	 * @param g the graphics context to draw to
	 */
	protected synchronized void paintForeground(Graphics g) {
		super.paintForeground(g);
		if (dragging && drag != null)
			drag.drawDrag(g, x0, y0);
	}
	
	/**
	 * Returns whether a re-draw of the component is needed.
	 *
	 * @return <i>true</i> if a redraw is needed, <i>false</i> otherwise.
	 */
	protected boolean needsRedraw() {
		return super.needsRedraw() || 
			highlightEnabled && 
			(state_co != color || 
			 state_tr != transparancy ||
			 state_arCh);
	}
	
	/**
	 * Helper function for triple buffering.
	 */
	protected synchronized Shape xneedsRedraw(Shape full) {
		// While dragging with nothing else changed, only the sprite moves, so just its old and new
		// rectangles need repainting.
		if (    dragging &&  // OK, _dragging_ will cause changes
		    !needsRedraw()){ // but only a few ones (drag area...)

			// With no sprite nothing changes; null makes the caller skip painting and only copy
			// the existing buffer to the screen.
			if (drag == null)
				return null;

			int w = drag.getWidth();
			int h = drag.getHeight();
			// A width or height of -1 gets a full redraw and forgets the former bounds, since no
			// rectangle can be built.
			if (w == -1 || h == -1) {
				xformerBounds = null;
				return full;
			}
			Rectangle xnewBounds = new Rectangle(
				x0 -drag.getHotSpot().x , y0 -drag.getHotSpot().y,
				drag.getWidth(), drag.getHeight()
			);
			// The union with the former bounds also repaints where the sprite was, erasing it
			// there; the first frame of a drag repaints everything.
			Rectangle joinedBounds = new Rectangle(xnewBounds);
			if (xformerBounds != null) {
				joinedBounds.add(xformerBounds);
				xformerBounds = xnewBounds;
				return joinedBounds;
			}
			xformerBounds = xnewBounds;
			return full;
		}
		else {
			xformerBounds = null;
			return full;
		}
	}

	/**
	 * Set the sprite to show while dragging.
	 *
	 * @param drag the sprite to visualize dragging
	 */	
	public synchronized void setDragSprite(Sprite drag) {
		this.drag = drag;
	}

	/**
	 * Retrieves the sprite to show while dragging.
	 *
	 * @return the sprite to visualize dragging
	 */	
	public Sprite getDragSprite() {
		return drag; 
	}

	/**
	 * Set the cusor to be displayed while dragging.
	 *
	 * @param cursor the cursor to use while dragging
	 */	
	public synchronized void setDragCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * Retrieves the cursor to be displayed while dragging.
	 *
	 * @return the cursor in use while dragging
	 */	
	public Cursor getDragCursor() { 
		return cursor; 
	}
	
	/**
	 * Make dragging to start and stop automatically.
	 *
	 * @param auto indicates whether to control dragging automatically
	 */
	public synchronized void setAutoDrag(boolean auto) {
		this.auto = auto;
	}

	/**
	 * Indicates whether dragging starts and stops automatically.
	 *
	 * @return 
	 *     <i>true</i> if dragging starts and stops automatically, 
	 *     <i>false</i> otherwise
	 */
	public boolean isAutoDrag() { 
		return auto; 
	}
	
	/**
	 * Automatically repeat the (currently) last dragging.
	 *
	 * @param autoRepeat 
	 *     indicates whether to automatically repeat the last dragging
	 */
	public synchronized void setAutoRepeat(boolean autoRepeat) {
		// The recorded start point is cleared only when no drag is running.
		if (!dragging) {
			y1 = NONE;
			x1 = NONE;
		}
		this.autoRepeat = autoRepeat;
	}

	/**
	 * Indicates whether the last dragging is repeated automatically.
	 *
	 * @return 
	 *     <i>true</i> if last dragging is repeated automatically, 
	 *     <i>false</i> otherwise
	 */
	public boolean isAutoRepeat() { 
		return autoRepeat; 
	}

	/**
	 * Enables/disables dragging.
	 * 
	 * @param dragEnabled indicates whether to enable dragging
	 */
	public synchronized void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	/**
	 * Indicates whether dragging is enabled currently.
	 *
	 * @return <i>true</i> if the dragging is enabled, <i>false</i> otherwise
	 */
	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/**
	 * Enables/disables highlighting of focus areas.
	 * 
	 * @param highlightEnabled indicates whether to enable highlight
	 */	
	public synchronized void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

	/**
	 * Indicates whether highlighting of focus areas is enabled.
	 *
	 * @return <i>true</i> if the highlighting is enabled, <i>false</i> otherwise
	 */
	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}
	
	/**
	 * Enables/disables the playing of sounds.
	 * 
	 * @param soundEnabled indicates whether to enable sounds
	 */	
	public synchronized void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	/**
	 * Indicates whether the playing of sounds is enabled.
	 *
	 * @return <i>true</i> if sounds are enabled, <i>false</i> otherwise
	 */
	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Abort dragging.
	 * Send fake MousePressed and MouseReleased events to force
	 * a break of the dragging.
	 *
	 * @return <i>true</i> on success, <i>false</i> on failure
	 */
	public synchronized boolean abortDragging() {
		if (!dragging)
			return true;
		// Synthetic press and release at the drag start end the drag through the normal handlers,
		// including firing the drag action; the release carries no button, so auto-repeat does not
		// start the drag again. false means a vetoer kept dragging on.
		MouseEvent evt = new MouseEvent(this, MouseEvent.MOUSE_PRESSED, 
										System.currentTimeMillis(), MouseEvent.BUTTON1_MASK,
										x1,y1, 1, false);
		mousePressed(evt);
		evt = new MouseEvent(this, MouseEvent.MOUSE_RELEASED, 
							 System.currentTimeMillis(), 0,
							 x1,y1, 1, false);
		mouseReleased(evt);
		return !dragging;
	}

	/**
	 * Brute force method to set the current state of the component
	 * to dragging. It is controlled if the given dragging state 
	 * correspond to the internal one. If it is already as one wants
	 * to have it the method simply returns without performing any
	 * action.
	 *
	 * @param dragging Set the dragging state to this.
	 * @exception PropertyVetoException This is thrown if a listener vetoes the change of the dragging state
	 */
	public synchronized void setDragging(boolean dragging) throws PropertyVetoException {
		if (dragging == this.dragging)
			return;
		boolean oldDragging = this.dragging;
		boolean newDragging = dragging;
		// Vetoers are asked before the state changes; a veto throws and leaves dragging and the
		// sound untouched.
		vetoers.fireVetoableChange("dragging", new Boolean(oldDragging), new Boolean(newDragging));
		this.dragging = newDragging;
		changes.firePropertyChange("dragging", new Boolean(oldDragging), new Boolean(newDragging));
		repaint();
		if (isSoundEnabled() && !dragging && audioDrop != null)
			audioDrop.play();
		else if (isSoundEnabled() && dragging && audioDrag != null)
			audioDrag.play();
	}

	/**
	 * Indicates whether dragging is currently in progress.
	 *
	 * @return <i>true</i> if dragging is in progress, <i>false</i> otherwise
	 */
	public boolean isDragging() {
		return this.dragging;
	}

	/**
	 * Set the audio clip which shall be played when dragging starts.
	 *
	 * @param src the URL of the .au file
	 */
	public synchronized void setSoundDrag(String src) {
		String oldsrc = sndDrag;
		sndDrag = src;
		audioDrag = null;
		// An empty string means no clip; null fails on length().
		if (sndDrag.length() != 0)
			audioDrag = MediaLocator.loadAudio(sndDrag, this);
		changes.firePropertyChange("soundDrag", oldsrc, sndDrag);
	}

	/**
	 * Retrieve the audio clip which shall be played when dragging starts.
	 *
	 * @return the URL of the .au file
	 */
	public String getSoundDrag() {
		return sndDrag; 
	}

	/**
	 * Set the audio clip which shall be played when dropping ends.
	 *
	 * @param src the URL of the .au file
	 */
	public synchronized void setSoundDrop(String src) {
		sndDrop = src;
		audioDrop = null;
		if (sndDrop.length() != 0)
			audioDrop = MediaLocator.loadAudio(sndDrop, this);
	}

	/**
	 * Retrieve the audio clip which shall be played when dropping ends.
	 *
	 * @return the URL of the .au file
	 */
	public String getSoundDrop() {
		return sndDrop; 
	}

	/**
	 * Set the area to be highlighted.
	 *
	 * @param area the coordinates of the highlight area
	 */
	public synchronized void setHighlightArea(Polygon area[]) {
		Polygon oldArea[] = this.area;
		this.area = area;
		// Marks the area as changed so needsRedraw reports true.
		state_arCh = true;
		changes.firePropertyChange("area", oldArea, area);
		if (highlightEnabled)
			repaint();
	}

	/**
	 * Retrieve the area to be highlighted.
	 *
	 * @return Polygon the coordinates of the highlight area
	 */
	public Polygon[] getHighlightArea() { 
		return area; 
	}

	/**
	 * Set the color to be used for highlighting.
	 *
	 * @param color the color to use
	 */
	public synchronized void setHighlightColor(Color color) { 
		this.color = color;
		repaint();
	}

	/**
	 * Retrieve the color to be used for highlighting.
	 *
	 * @return the color in use
	 */
	public Color getHighlightColor() { 
		return color; 
	}

	/**
	 * Set the transparancy (0 = opaque .. 100 = semi-transparant) 
	 * used for highlighting.
	 *
	 * @param transparancy the difference to the original color (decimal percent)
	 */
	public synchronized void setHighlightTransparancy(int transparancy) {
		// Only 0 to 100 are accepted; any other value throws and does not repaint.
		if (transparancy >= 0 && transparancy <= 100)
			this.transparancy = transparancy;
		else
			throw new IllegalArgumentException("improper transparancy: "+transparancy);
		repaint();
	}

	/**
	 * Retrieve the transparancy used for highlighting.
	 *
	 * @return the transparancy in use
	 */
	public int getHighlightTransparancy() { 
		return transparancy; 
	}

	/**
	 * Enables/disables triple buffering. Only use this if you
	 * disabled double buffering for some tuning reasons!
	 *
	 * @param xbuffered indicates whether to enable triple buffering
	 */
	public synchronized void setTripleBuffer(boolean xbuffered) {
		this.xbuffered = xbuffered;
		// Disabling releases the buffer; it is recreated on the next buffered paint.
		if (!xbuffered && ximgBuffer != null) {
			ximgBuffer.flush();
			ximgBuffer = null;
			System.gc();
		}
	}

	/**
	 * Indicates whether triple buffering is enabled:
	 *
	 * @return <i>true</i> if triple buffering is enabled, <i>false</i> otherwise
	 */
	public boolean isTripleBuffer() {
		return xbuffered;
	}

	/**
	 * Returns the position of the last mouse event.
	 *
	 * @return A Point indicating the location of the last mouse event
	 */
	public Point getLastMousePosition() {
		return lastp;
	}

	// Overridden/provided listener methods

	/**
	 * MouseListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */
	public void mouseClicked(MouseEvent evt) {
		if (!isEnabled())
			return;
	}

	/**
	 * MouseListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */
	public synchronized void mousePressed(MouseEvent evt) {
		if (!isEnabled())
			return;
		// The start point is kept while a drag is running, so a press during an auto drag or an
		// abort does not move it.
		if (!dragging || x1 == NONE || y1 == NONE) {
			drag_happened = false;
			x1 = evt.getX();
			y1 = evt.getY();
		}
		ignore_mouseReleased = false;
		// In auto mode a press acts as the release, toggling dragging, and the real release that
		// follows is then ignored.
		if (dragEnabled && auto) {
			mouseReleased(evt);
			ignore_mouseReleased = true;
		}
	}

	/**
	 * MouseListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */	
	public synchronized void mouseReleased(MouseEvent evt) {
		if (!isEnabled())
			return;
		// The else below belongs to the inner if, so nothing in this block runs when the release
		// is being ignored or no start point is recorded.
		if (!ignore_mouseReleased && x1 != NONE && y1 != NONE)
		if (!dragEnabled) {
			x0 = evt.getX();
			y0 = evt.getY();
			lastp = new Point(x0, y0);
			fireClickAction(x0, y0, evt);
		}
		else {
			x0 = evt.getX();
			y0 = evt.getY();
			lastp = new Point(x0, y0);
			// The cursor is saved before dragging begins so it can be restored when dragging ends.
			if (!dragging)
				def_cursor = getCursor();
			if (auto)
				try { setDragging(!dragging); } catch (PropertyVetoException e) {}
			else
				try { setDragging(false); } catch (PropertyVetoException e) {}
			if (dragging && cursor != null)
				setCursor(cursor);
			else if (!dragging)
				setCursor(def_cursor);
			if (drag != null)
				repaint();
			if (!dragging) {
				int w = 2;
				int h = 2;
				if (drag != null) {
					w = drag.getWidth();
					h = drag.getHeight();
				}
				if (drag_happened) {
					// A release without button 1 in its modifiers cancels auto-repeat; the start
					// point is checked again after the listeners ran, since they may have reset
					// it.
					boolean cancel_repeat = (evt.getModifiers() & MouseEvent.BUTTON1_MASK) == 0;
					fireDragAction(x1, y1, x0, y0, evt);
					cancel_repeat = cancel_repeat || x1 == NONE || y1 == NONE;
					if (autoRepeat && !cancel_repeat) {
						// The last position is set to the drag start while the restart is offered,
						// so vetoers and listeners see the start point; if vetoed, a click at the
						// start is fired and the restart tried once more.
						lastp = new Point(x1, y1);
						try { setDragging(true); } catch (PropertyVetoException e) {}
						if (!dragging) {
							fireClickAction(x1, y1, evt);
							try { setDragging(true); } catch (PropertyVetoException e) {}
						}
						// If dragging still did not restart, the start point is forgotten so the
						// next press records a new one.
						if (!dragging) {
							y1 = NONE;
							x1 = NONE;
						}
						lastp = new Point(x0, y0);
					}
					else {
						y1 = NONE;
						x1 = NONE;
					}
				}
				else {
					// A release within half the sprite size of the start counts as a click: a
					// 20x10 sprite allows 10 pixels horizontally and 5 vertically; without a
					// sprite the 2x2 default allows 1 pixel.
					if (Math.abs(x1-x0) <= w/2 && Math.abs(y1-y0) <= h/2)
						fireClickAction(x1, y1, evt);
					y1 = NONE;
					x1 = NONE;
				}
			}
		}
		ignore_mouseReleased = false;
	}

	/**
	 * MouseListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */	
	public void mouseEntered(MouseEvent evt) {
		if (!isEnabled())
			return;
	}

	/**
	 * MouseListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */
	public void mouseExited(MouseEvent evt) {
		if (!isEnabled())
			return;
	}

	/**
	 * MouseMotionListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */
	public synchronized void mouseDragged(MouseEvent evt) {
		if (!isEnabled())
			return;
		ignore_mouseReleased = false;
		if (dragEnabled) {
			if (!dragging)
				def_cursor = getCursor();
			try {
				// The start point is the last position while the veto is asked; after a veto the
				// drag position and cursor stay unchanged.
				lastp = new Point(x1, y1);
				setDragging(true);
				x0 = evt.getX();
				y0 = evt.getY();
				lastp = new Point(x0, y0);
				drag_happened = true;
				if (cursor != null)
					setCursor(cursor);
				if (drag != null)
					repaint();
			} catch (PropertyVetoException e) {}
		}
	}

	/**
	 * MouseMotionListener implementation.
	 *
	 * @param evt the associated MouseEvent
	 */
	public synchronized void mouseMoved(MouseEvent evt) {
		if (!isEnabled())
			return;
		// Moving while dragging, as in auto mode with the button up, is handled as a drag.
		if (dragging)
			mouseDragged(evt);
		else {
			x0 = evt.getX();
			y0 = evt.getY();
		}
	}
	
	// Add and Remove Listeners

	/**
	 * Add listener for vetoing a change of state.
	 *
	 * @param l the VetoableChangeListener to add
	 */
	public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
		vetoers.addVetoableChangeListener(l);
	}

	/**
	 * Remove listener for vetoing a change of state.
	 *
	 * @param l the VetoableChangeListener to remove
	 */
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
		vetoers.removeVetoableChangeListener(l);
	}

	/**
	 * Add listener for click/drag actions.
	 *
	 * @param l the SensitivePanelListener to add
	 */
	public synchronized void addSensitivePanelListener(SensitivePanelListener l) {
		sensitivePanelListeners.addElement(l);
	}

	/**
	 * Remove listener for click/drag actions.
	 *
	 * @param l the SensitivePanelListener to remove
	 */
	public synchronized void removeSensitivePanelListener(SensitivePanelListener l) {
		sensitivePanelListeners.removeElement(l);
	}

	// Fire Actions

	/**
	 * Fire a click action to all listeners.
	 *
	 * @param x the x position of the click
	 * @param y the y position of the click
	 * @param evt the associated MouseEvent
	 */
	protected void fireClickAction(int x, int y, MouseEvent evt) {
		Vector targets;
		SensitivePanelListener target;
		synchronized (this) {
			// Listeners are copied under the lock and called outside it, so they can add or remove
			// listeners while being notified.
			targets = (Vector)sensitivePanelListeners.clone();
		}
		for (int i = 0; i < targets.size(); i++) {
			target = (SensitivePanelListener)targets.elementAt(i);
			target.clickActionPerformed(this, x, y, evt);
		}
	}

	/**
	 * Fire a drag action to all listeners.
	 *
	 * @param ax the x start position of the drag
	 * @param ay the y start position of the drag
	 * @param bx the x end position of the drag
	 * @param by the y end position of the drag
	 * @param evt the associated MouseEvent
	 */
	protected void fireDragAction(int ax, int ay, int bx, int by, MouseEvent evt) {
		Vector targets;
		SensitivePanelListener target;
		synchronized (this) {
			targets = (Vector)sensitivePanelListeners.clone();
		}
		for (int i = 0; i < targets.size(); i++) {
			target = (SensitivePanelListener)targets.elementAt(i);
			target.dragActionPerformed(this, ax, ay, bx, by, evt);
		}
	}

	/**
	 * Generate a highlighted area out of an existing raw image.
	 */
	protected Image makeHigh(Polygon area, Image raw, boolean new_highlight) {
		synchronized (this) {
			// The cache is created lazily and prefetchHigh runs once, on creation.
			if (highcache == null) {
				highcache = new Hashtable(520);
				prefetchHigh(raw);
			}
		}
		HighlightKey key = new HighlightKey(raw, area, color, transparancy);
		Image highImage = (Image)highcache.get(key);
		if (highImage == null) {
			ImageProducer src = raw.getSource();
			// Transparency is given as a fraction, so 50 becomes 0.5.
			HighlightImageFilter filter = new HighlightImageFilter(area, color, transparancy*0.01);
			highImage = createImage(new FilteredImageSource(src, filter));
			highcache.put(key, highImage);
		}
		else if (new_highlight)
			highImage.flush();
		return highImage;
	}

	/**
	 * Pre-fetch highlights for raw image.
	 */
	protected void prefetchHigh(Image raw) {}
	
}
