package DE.prileTo.mmedia;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.Sorting;

import DE.prileTo.math.PlaneTransform;
import java.awt.geom.Point2D;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A <code>MediaPanel</code> is a container for <code>Sprite</code> objects.
 * The <code>MediaPanel</code> gets its transformations from a corresponding
 * <code>MediaMap</code> which is attached to the panel via
 * <code>getMediaMap()</code> and <code>setMediaMap(MediaMap)</code>.
 * <P>
 * In addition to the <code>SensitivePanel</code> default actions, this class
 * adds support for sprite drag and drop.
 * Whether clicking, selecting, dragging and dropping is permitted at a
 * position is decided by the <code>MediaMap</code>.
 *
 * <P><B>Usage:</B><BR>
 * A panel is added like any other GUI component
 * to a window, canvas or other panel.
 * The location of a sprite in the panel cannot be set directly, but is
 * related to a user location which corresponds to an entry in the attached
 * <code>MediaMap</code>.<BR>
 * This is done using the {@link #addSprite addSprite} method.
 * In addition to the {@link Sprite} instance and user location, a device
 * offset may be given by the calling instance.
 * This offset allows for pixel-exact placing around the sprites user position.
 *
 * @see         Sprite
 * @see         MediaMap
 * @see         SensitivePanel
 */
public class MediaPanel extends SensitivePanel
  implements SensitivePanelListener, ItemSelectable,
             PropertyChangeListener, VetoableChangeListener, Runnable {

  /**
   * Set per panel and replaced only through setMediaMap; the map is also registered as a
   * MediaPanelListener, so it receives this panel's click, select and drag events.
   */
  private MediaMap       mediaMap;
  /**
   * Number of keys put into spriteMap; used only as the initial z-buffer capacity. It is not
   * lowered when a location's vector becomes empty.
   */
  private int            spriteMapSize;
  /**
   * Maps a user location (Point, compared by value) to a Vector of SpriteAnchor objects, bottom
   * first, top last.
   */
  private Hashtable      spriteMap;
  /**
   * Maps each stored sprite back to its anchor; its keys are the clones made in addSprite.
   */
  private Hashtable      spriteTable;
  private Point          selectedPosition;
  private String         sndHighlight;
  private String         sndClick;
  private String         sndSelect;
  private boolean        prefetch = true;

  private transient Image      dummyImg;
  private transient Graphics   dummyGrph;
  private transient AudioClip  audioHighlight;
  private transient AudioClip  audioClick;
  private transient AudioClip  audioSelect;
  /**
   * Set by every change to sprites or selection; forces the z-buffer to be rebuilt and reported
   * through needsRedraw until the next paint.
   */
  private transient boolean    hasChanged;
  /**
   * Slot 0 holds the select area. While dragging, the last slot holds the drop area.
   */
  private transient Polygon    highlight[];
  private transient Polygon    selectArea;
  private transient Polygon    dropArea;
  private transient Point      dragStart;
  private transient Sprite     dragSprite;
  private transient boolean    dragStack;
  /**
   * Cached paint order, one Vector per user location, rebuilt only when hasChanged is set.
   */
  private transient Array      zbuffer;
  private transient Vector     mediaPanelListeners = new Vector();
  private transient Vector     itemListeners       = new Vector();
  private transient Sprite     lastSelectedSprite; // only a single sprite can be selected

  /**
   * Creates a default media panel.
   * This is similar to <code>MediaPanel( new MediaMap() )</code>.
   */
  public MediaPanel() {
    this(new MediaMap());
  }

  /**
   * Creates a media panel connected to the specified media map for the
   * semantics of the panel.
   *
   * @param  mediaMap  The new map to use.
   */
  public MediaPanel(MediaMap mediaMap) {
    // Passing false avoids a repaint before the panel is set up. The panel then listens to its own
    // events, so every handler below first checks that the source is this panel.
    setMediaMap( mediaMap, false );
    addSensitivePanelListener( this );
    addPropertyChangeListener( this );
    addVetoableChangeListener( this );
  }

  /**
   * Sets the current <code>MediaMap</code> of this panel.
   * If the map changes, all sprites are removed from the panel.
   *
   * @param  mediaMap  The new map to use.
   * @param  redraw    If true, the drawing area is updated.
   *		       This value does not affect updates for overlapping components.
   */
  public synchronized void setMediaMap ( MediaMap mediaMap, boolean redraw ) {
    // Compared by identity, so setting the same map again keeps all sprites.
    if ( mediaMap == this.mediaMap ) return;
    // The old map must stop getting events before it is replaced.
    if(this.mediaMap != null) removeMediaPanelListener( this.mediaMap );
    this.mediaMap = mediaMap;
    addMediaPanelListener( mediaMap );
    // On the first call from the constructor both tables are still null. clear tolerates that, and
    // the selection is null, so no lookup happens.
    clear( redraw );
    int    capacity = 10;
    // mediaMap must be non-null here. The capacity is the range's width plus height, e.g. a 20x15
    // range gives 35. Without a range it is 10.
    Rectangle rg = mediaMap.getMaxRange();
    if ( rg != null ) capacity = rg.getSize().width + rg.getSize().height;
    spriteMap   = new Hashtable(capacity);
    spriteTable = new Hashtable(capacity);
  }

  /**
   * Sets the current <code>MediaMap</code> of this panel.
   * This is similar to <code>setMediaMap(MediaMap,true)</code>.
   *
   * @param  mediaMap  The new map to use.
   */
  public void setMediaMap ( MediaMap mediaMap ) {
    setMediaMap( mediaMap, true );
  }

  /**
   * Returns the current <code>MediaMap</code> of this panel.
   *
   * @return The media map used.
   */
  public MediaMap getMediaMap ( ) { return mediaMap; }

  /**
   * Adds a copy of a sprite to the panel that is linked to a user location.
   * The sprite is not added to <I>all</I> user locations inside its defined
   * offset area!
   *
   * @param  sprite  The new sprite to add.
   * @param  userp   User location to link the sprite to.
   * @param  devoff  The offset from userp's point in the media map.
   * @param  stack   True, if the sprite is drawn on top of other stacked
   *		     sprites at point <code>userp</code>.
   * @param  redraw  If true, the drawing area is updated.
   *		     This value does not effect external updates.
   */
  public synchronized void addSprite ( Sprite sprite, Point userp, Point devoff,
                              boolean stack, boolean redraw ) {
    if ( sprite == null || userp == null ) return;
    // Copies of devoff and userp are taken because devoff.y is changed below and userp becomes a
    // hash key.
    if ( devoff == null ) devoff = new Point(0,0); else devoff = new Point(devoff);
    userp = new Point(userp);
    // The panel keeps its own clone; changes to the caller's instance do not reach the stored
    // sprite.
    sprite = (Sprite)sprite.clone();
    //  calculate position on screen
    Vector   anchors = (Vector)spriteMap.get(userp);
    if ( anchors == null ) {
        anchors = new Vector(2,8);
        spriteMap.put(userp, anchors);
        spriteMapSize++;
    }
    // A stacked sprite is raised by the z-heights of stacked sprites already at this location.
    // Overlay sprites do not count. Example: stacked heights 12 and 8 and devoff.y 5 give a paint
    // offset y of -15.
    if ( stack ) {
      int   zoff = 0;
      for( int i = 0; i < anchors.size(); i++ ) {
        SpriteAnchor sai = (SpriteAnchor)anchors.elementAt(i);
        if ( sai.getStacked() ) zoff += sai.getSprite().getZHeight();
      }
      devoff.y -= zoff;
    }
    //  create sprite to store in map
    SpriteAnchor sa = new SpriteAnchor(mediaMap, sprite, userp, devoff, stack);
    anchors.addElement(sa);
    spriteTable.put(sa.getSprite(), sa);
    //  redraw
    hasChanged = true;
    // Adding may change the top enabled sprite at the selected location, so the selection is
    // checked again and item events fire if it changed.
    setSelectedPosition( getSelectedPosition(), false );
    if ( redraw ) repaint();
  }

  /**
   * Adds a copy of a sprite to the panel that is linked to a user location.
   * The sprite is not added to <I>all</I> user locations inside its defined
   * offset area!
   * This method repaints the drawing area.
   * This is similar to <CODE>addSprite(sprite, userp, devoff, stack, true)</CODE>.
   *
   * @param  sprite  The new sprite to add.
   * @param  userp   User location to link the sprite to.
   * @param  devoff  The devices offset to the sprites mounting point.
   * @param  stack   Stack the new sprite on others or paint in "overlay" mode.
   */
  public void addSprite ( Sprite sprite, Point userp, Point devoff, boolean stack ) {
    addSprite(sprite, userp, devoff, stack, true);
  }

  /**
   * Adds a copy of a sprite to the panel that is linked to a user location.
   * The sprite is not added to <I>all</I> user locations inside its defined
   * offset area!
   * If the new sprite overlaps others in the actual user location, it will be
   * stacked.
   * This method repaints the drawing area.
   * This is similar to <CODE>addSprite(sprite, userp, null, true, true)</CODE>.
   *
   * @param  sprite  The new sprite to add.
   * @param  userp   User location to link the sprite to.
   */
  public void addSprite ( Sprite sprite, Point userp ) {
    addSprite(sprite, userp, null, true, true);
  }

  /**
   * Enumerates all sprites of the panel.
   *
   * @return  A list of all sprites.
   */
  public synchronized Enumeration elements() {
    return new SpriteEnumerator( spriteTable );
  }

  /**
   * Returns all sprites related to a user location.
   * The array containing the sprites is allocated locally.
   *
   * @param  userp  User position of sprites.
   * @return The sprites related (including disabled and covered ones).
   */
  public synchronized Sprite[] getSprites ( Point userp ) {
    if ( userp == null ) return null;
    Vector   anchors = (Vector)spriteMap.get( userp );
    if ( anchors == null || anchors.isEmpty() ) return null;
    Sprite[]  sprites = new Sprite[ anchors.size() ];
    for ( int i = 0; i < sprites.length; i++ )
      sprites[i] = ((SpriteAnchor)anchors.elementAt(i)).getSprite();
    return sprites;
  }

  /**
   * Returns the top of the sprites that are related to a user location.
   * The top is defined as the sprite that was added last to a user position.
   * If no sprite is related, null is returned.
   * This method is similar to {@link #getEnabledSprite getEnabledSprite} but
   * may also return a disabled sprite.
   *
   * @param  userp  User position of sprites.
   * @return The sprite related.
   */
  public synchronized Sprite getSprite ( Point userp ) {
    if ( userp == null ) return null;
    Vector   anchors = (Vector)spriteMap.get( userp );
    if ( anchors == null || anchors.isEmpty() ) return null;
    // The top sprite is the last one added, whether or not it is enabled.
    return ((SpriteAnchor)anchors.lastElement()).getSprite();
  }

  /**
   * Returns the top enabled sprite that is related to a user location.
   * If no <I>enabled</I> sprite is found, null is returned.
   *
   * @see    #getSprite
   * @param  userp  User position of sprites.
   * @return The sprite related.
   */
  public synchronized Sprite getEnabledSprite ( Point userp ) {
    if ( userp == null ) return null;
    Vector   anchors = (Vector)spriteMap.get( userp );
    if ( anchors == null ) return null;
    // Walks from top to bottom, so the topmost enabled sprite wins.
    for ( int i = anchors.size() - 1; i >= 0; i-- ) {
      Sprite  sprite = ((SpriteAnchor)anchors.elementAt(i)).getSprite();
      if ( sprite.isEnabled() ) return sprite;
    }
    return null;
  }

  /**
   * Returns the user location that is related to a sprite.
   *
   * @param  sprite  The sprite to consider.
   * @return The user position of the sprite.
   */
  public synchronized Point getPosition( Sprite sprite ) {
    SpriteAnchor sa;
    if( sprite == null ) return null;
    sa = (SpriteAnchor)spriteTable.get( sprite );
    if( sa != null ) return sa.getUserLocation();
    return null;
  }

  /**
   * Removes all sprites related to a user location.
   *
   * @param  userp   User location related.
   * @param  redraw  If true, the drawing area is updated.
   *		     This value does not effect updates for overlapping components.
   */
  public synchronized void removeSprites ( Point userp, boolean redraw ) {
    if ( userp == null ) return;
    Vector   anchors = (Vector)spriteMap.get( userp );
    if ( anchors == null ) return;
    //  remove all sprites from the table
    for ( int i = 0; i < anchors.size(); i++ ) {
      SpriteAnchor  sa = (SpriteAnchor)anchors.elementAt(i);
      if ( sa != null ) spriteTable.remove( sa.getSprite() );
    }
    // Only this method lowers spriteMapSize.
    if ( spriteMap.remove( userp ) != null ) spriteMapSize--;
    //  redraw
    hasChanged = true;
    setSelectedPosition( getSelectedPosition(), false );
    if ( redraw ) repaint();
  }

  /**
   * Removes all sprites related to a user location.
   * This method repaints the drawing area.
   * This is similar to <CODE>removeSprites(userp, true)</CODE>.
   *
   * @param  userp   User location related.
   */
  public void removeSprites ( Point userp ) { removeSprites( userp, true ); }

  /**
   * Removes a sprite from the panel map.
   * No user location is given for this sprite.
   * This method recalculates positions of sprites stacked above it.
   *
   * @param  sprite  The sprite to remove.
   * @param  redraw  If true, the drawing area is updated.
   *		     This value does not effect updates for overlapping components.
   */
  public synchronized void removeSprite ( Sprite sprite, boolean redraw ) {
    if ( sprite == null ) return;
    SpriteAnchor  sa = (SpriteAnchor)spriteTable.get( sprite );
    if ( sa != null ) {
      spriteTable.remove( sprite );
      //  recalculate position if it existed
      int     idx = -1;
      Vector  anchors = (Vector)spriteMap.get( sa.getUserLocation() );
      if ( anchors != null )
        idx = anchors.indexOf( sa );
      if ( idx >= 0 ) {
        //  recalculate all positions after the removed element
        int zoff = 0; if ( sa.getStacked() ) zoff = sa.getSprite().getZHeight();
        if ( zoff != 0 )
          for ( int i = idx + 1; i < anchors.size(); i++ ) {
            SpriteAnchor  sai = (SpriteAnchor)anchors.elementAt(i);
            Point  devp = sai.getPaintLocation();
            if ( sai.getStacked() ) devp.y += zoff;
          }
        //  remove it
        anchors.removeElementAt( idx );
      }
    }
    //  redraw
    hasChanged = true;
    // Runs even when the sprite was not found, so callers always get a repaint request.
    setSelectedPosition( getSelectedPosition(), false );
    if ( redraw ) repaint();
  }

  /**
   * Removes a sprite from the panel map.
   * This method repaints the drawing area.
   * This is similar to <CODE>removeSprite(sprite, true)</CODE>.
   *
   * @param  sprite  The sprite to remove.
   */
  public void removeSprite ( Sprite sprite ) { removeSprite( sprite, true ); }

  /**
   * Removes all sprites from the panel.
   *
   * @param  redraw  If true, the drawing area is updated.
   *		     This value does not affect updates for overlapping components.
   */
  public synchronized void clear( boolean redraw ) {
    spriteMapSize = 0;
    if ( spriteMap   != null ) spriteMap.clear();
    if ( spriteTable != null ) spriteTable.clear();
    // Only a hint to the VM; it does not affect the panel state.
    java.lang.System.gc();
    //  redraw
    hasChanged = true;
    setSelectedPosition( getSelectedPosition(), false );
    if ( redraw ) repaint();
  }

  /**
   * Removes all sprites from the panel.
   * This method repaints the drawing area.
   * This is similar to <CODE>clear(true)</CODE>.
   */
  public void clear() { clear( true ); }

  /**
   * Moves a sprite from its old user position to a new position.
   * The sprite keeps its stacking mode; this is similar to removing and
   * adding the sprite.
   *
   * @param  sprite  The sprite to alter.
   * @param  userp   The new user position of the sprite.
   * @param  devoff  The offset from userp's point to the media map.
   * @param  duration  A movement duration; a value greater zero is
   *		       currently handled like zero, i.e. the old position is
   *		       replaced by the new one immediately.
   * @param  redraw  If true, the drawing area is updated.
   *		     This value does not affect updates for overlapping components.
   */
  public void moveSprite ( Sprite sprite, Point userp,
                          Point devoff, int duration, boolean redraw ) {
    if ( sprite == null || userp == null ) return;
    // A positive duration ends up as an immediate move.
    if ( duration > 0 ) moveSprite( sprite, userp, devoff, 0, redraw);
    else				// alter map
      synchronized(this) {
        boolean        stack = true;
        if ( sprite  != null ) {
          SpriteAnchor sa = (SpriteAnchor)spriteTable.get(sprite);
          // The stacking mode is read before removeSprite drops the anchor. A sprite that is not
          // found is added as stacked.
          if ( sa != null ) stack = sa.getStacked();
        }
        removeSprite(sprite, false);
        // addSprite clones again, so the panel afterwards holds a new instance instead of the one
        // passed in.
        addSprite(sprite, userp, devoff, stack, false);
        hasChanged = true;
        if ( redraw ) repaint();
      }
  }

  /**
   * Moves a sprite from its old user position to a new position.
   * This is similar to
   * <CODE>moveSprite(sprite, userp, devoff, duration, true)</CODE>
   *
   * @param  sprite  The sprite to alter.
   * @param  userp   The new user position of the sprite.
   * @param  devoff  The offset from userp's point to the media map.
   * @param  duration  A movement duration (see the five-argument form).
   */
  public void moveSprite ( Sprite sprite, Point userp, Point devoff, int duration ) {
    moveSprite( sprite, userp, devoff, duration, true );
  }

  /**
   * Moves a sprite from its old user position to a new position.
   * This is similar to
   * <CODE>moveSprite(sprite, userp, null, duration, true)</CODE>
   *
   * @param  sprite  The sprite to alter.
   * @param  userp   The new user position of the sprite.
   * @param  duration  A movement duration (see the five-argument form).
   */
  public void moveSprite ( Sprite sprite, Point userp, int duration ) {
    moveSprite( sprite, userp, null, duration, true );
  }

  /**
   * Moves a sprite from its old user position to a new position.
   * This is similar to
   * <CODE>moveSprite(sprite, userp, null, 0, true)</CODE>
   *
   * @param  sprite  The sprite to alter.
   * @param  userp   The new user position of the sprite.
   */
  public void moveSprite ( Sprite sprite, Point userp ) {
    moveSprite( sprite, userp, null, 0, true );
  }

  /**
   * Draws this media panel with all its sprites.
   * Additional to the background, it draws currently registered sprites.
   *
   * @param  g  The graphics context used to render on.
   */
  protected synchronized void paintBackground ( Graphics g ) {
    super.paintBackground( g );
    // set the order of images up
    if ( hasChanged || zbuffer == null ) {
      zbuffer = new Array(0);
      zbuffer.ensureCapacity(spriteMapSize);
      Enumeration e = spriteMap.elements();
      while ( e.hasMoreElements() ) {
        Vector  anchors = (Vector)e.nextElement();
        if ( !anchors.isEmpty() ) zbuffer.add(anchors);
      }
      Sorting.sort(zbuffer, new ZBufferComparator());
    }
    // draw the sprites
    Enumeration  z = zbuffer.elements();
    while ( z.hasMoreElements() ) {
      Vector  anchors = (Vector)z.nextElement();
      for ( int i = 0; i < anchors.size(); i++ ) {
        SpriteAnchor sa = (SpriteAnchor) anchors.elementAt(i);
        if ( sa == null ) continue;
        Sprite s = sa.getSprite();
        // Only the bottom sprite of a location draws a shadow, so stacked sprites share one.
        if ( i == 0 )
          s.drawShadow(g, sa.getPaintLocation().x, sa.getPaintLocation().y, this);
        // The selected sprite is drawn highlighted instead of plainly, not in addition.
        if (sa.getSprite() == lastSelectedSprite)
          s.drawHighlight(g, sa.getPaintLocation().x, sa.getPaintLocation().y, this);
        else
          s.draw(g, sa.getPaintLocation().x, sa.getPaintLocation().y, this);
      }
    }
    // Clearing the flag after drawing makes needsRedraw report only later changes.
    hasChanged = false;
  }

  /**
   * Returns true, if the panel should be repainted upon the next paint
   * or update events.
   *
   * @return True, if the sprites changed.
   */
  protected boolean needsRedraw ( ) {
    return super.needsRedraw() || hasChanged;
  }

  /**
   * Set the sound which plays if someone clicks on an area with no image.
   *
   * @param src  The URL of the new sound.
   */
  public synchronized void setSoundClick( String src ) {
    String   oldsrc = sndClick;
    sndClick      = src;
    audioClick     = null;
    // src must be non-null. An empty string turns the sound off. The clip is loaded before
    // listeners are told about the new value.
    if ( sndClick.length() != 0 ) audioClick = MediaLocator.loadAudio(sndClick, this);
    changes.firePropertyChange( "soundClick", oldsrc, sndClick );
  }

  /**
   * Return the URL of the sound that is played on a click on an empty area.
   *
   * @return The URL of the sound.
   */
  public String getSoundClick( ) { return sndClick; }

  /**
   * Set the sound which plays if someone selects an area with an image.
   *
   * @param src  The URL of the new sound.
   */
  public synchronized void setSoundSelect( String src ) {
    String   oldsrc = sndSelect;
    sndSelect      = src;
    audioSelect     = null;
    if ( sndSelect.length() != 0 ) audioSelect = MediaLocator.loadAudio(sndSelect, this);
    changes.firePropertyChange( "soundSelect", oldsrc, sndSelect );
  }

  /**
   * Return the URL of the sound that is played on selecting an area.
   *
   * @return The URL of the sound.
   */
  public String getSoundSelect( ) { return sndSelect; }

  /**
   * Set the sound which plays if the highlight area changes on this object.
   *
   * @param src  The URL of the new sound.
   */
  public synchronized void setSoundHighlight( String src ) {
    String   oldsrc = sndHighlight;
    sndHighlight      = src;
    audioHighlight     = null;
    if ( sndHighlight.length() != 0 ) audioHighlight = MediaLocator.loadAudio(sndHighlight, this);
    changes.firePropertyChange( "soundHighlight", oldsrc, sndHighlight );
  }

  /**
   * Return the URL of the sound that is played if the highlight area changes.
   *
   * @return The URL of the sound.
   */
  public String getSoundHighlight( ) { return sndHighlight; }

  /**
   * Sets if a thread that preloads highlight images should be activated.
   * This value is true by default.
   *
   * @param  prefetch	If true, a prefetch thread is used.
   */
  public synchronized void setPrefetchEnabled( boolean prefetch ) {
    this.prefetch = prefetch;
  }

  /**
   * Returns true, if the prefetching of highlight images is enabled.
   *
   * @return True, if the prefetch thread is active.
   */
  public boolean isPrefetchEnabled( ) { return prefetch; }

  /**
   * Returns the current selected sprite for an ItemSelectable.
   * If there is one, the returned array has exactly this element.
   *
   * @return The array of selected sprites.
   */
  public synchronized Object[] getSelectedObjects() {
    // With nothing selected, the result is null, not an empty array.
    Object   []objects = null;
    Sprite   sprite;
    if ( selectedPosition != null ) {
      sprite = getEnabledSprite( selectedPosition );
      if ( sprite != null ) {
        objects = new Sprite[] {sprite};
      }
    }
    return objects;
  }

  /**
   * Returns the user location of the selected sprite.
   *
   * @return Position of the actual selected sprite, or null if there is no
   *         enabled sprite at the selected position.
   */
  public synchronized Point getSelectedPosition () {
    Point    p = null;
    // A position without an enabled sprite counts as no selection.
    if ( selectedPosition != null && getEnabledSprite( selectedPosition ) != null )
      p = selectedPosition;
    return p;
  }

  /**
   * Sets the selected sprite's user position.
   * A previously selected sprite is automatically deselected first.
   *
   * @param  userp   New position of the actual selected sprite.
   * @param  redraw  If true, the drawing area is updated.
   *		     This value does not effect updates for overlapping components.
   */
  public synchronized void setSelectedPosition ( Point userp, boolean redraw ) {
    Sprite newSelectedSprite = null;
    // The property event fires only if the position changes by value. It fires before the field is
    // updated.
    if ( userp == selectedPosition || userp != null && ( userp.equals(selectedPosition) ) ) ;
    else {
      changes.firePropertyChange( "selectedPosition", selectedPosition, userp );
    }
    selectedPosition = userp;
    if ( selectedPosition != null )
      newSelectedSprite = getEnabledSprite( selectedPosition );
    // Item events fire only when the top enabled sprite at the selection changes identity. A
    // change of position with the same sprite fires none.
    if ( newSelectedSprite == lastSelectedSprite ) return;
    // fire event for deselecting old sprite
    Vector targets;
    // Listeners work on a snapshot, so they may add or remove listeners during dispatch.
    synchronized(this) { targets = (Vector) itemListeners.clone(); }
    if ( lastSelectedSprite != null ) {
      ItemEvent  e = new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED,
                                    lastSelectedSprite, ItemEvent.DESELECTED );
      for ( int i = 0; i < targets.size(); i++ ) {
        ItemListener target = (ItemListener)targets.elementAt(i);
        target.itemStateChanged(e);
      }
    }
    // fire event for new selected sprite
    if ( newSelectedSprite != null ) {
      ItemEvent  e = new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED,
                                    newSelectedSprite, ItemEvent.SELECTED );
      for ( int i = 0; i < targets.size(); i++ ) {
        ItemListener target = (ItemListener)targets.elementAt(i);
        target.itemStateChanged(e);
      }
    }
    // force new highlights and redraw
    lastSelectedSprite = newSelectedSprite;
    hasChanged =  true;
    if ( redraw ) repaint();
  }

  /**
   * Sets the selected sprite's user position.
   * A previously selected sprite is automatically deselected first.
   * This is similar to <CODE>setSelectedPosition(userp, true)</CODE>.
   *
   * @param  userp   New position of the actual selected sprite.
   */
  public synchronized void setSelectedPosition ( Point userp ) {
    setSelectedPosition( userp, true );
  }

  /**
   * Adds an <code>ItemListener</code> to this panel.
   *
   * @param  l  listener to fire selection events.
   */
  public synchronized void addItemListener ( ItemListener l ) {
    itemListeners.addElement(l);
  }

  /**
   * Removes an <code>ItemListener</code> from this panel.
   *
   * @param  l  listener to remove.
   */
  public synchronized void removeItemListener ( ItemListener l ) {
    itemListeners.removeElement(l);
  }

  /**
   * Adds a <code>MediaPanelListener</code> to the panel's listener list.
   * Listeners on this panel are called on clicks, sprite selections and
   * sprite drags.
   *
   * @param  l  listener to fire events.
   */
  public synchronized void addMediaPanelListener ( MediaPanelListener l ) {
    mediaPanelListeners.addElement(l);
  }

  /**
   * Removes a <code>MediaPanelListener</code> from the panel's listener list.
   *
   * @param  l  listener to remove.
   */
  public synchronized void removeMediaPanelListener ( MediaPanelListener l ) {
    mediaPanelListeners.removeElement(l);
  }

  /**
   * Fires a Click Action Event.
   */
  public void fireClicked ( Point userAt, MouseEvent evt ) {
    Vector targets;
    // Snapshot taken under the lock, so listeners may change the list while being called.
    synchronized(this) { targets = (Vector) mediaPanelListeners.clone(); }
    for ( int i = 0; i < targets.size(); i++ ) {
      MediaPanelListener target = (MediaPanelListener)targets.elementAt(i);
      target.clickActionPerformed(this, userAt, evt);
    }
  }

  /**
   * Fires a Sprite Selected Occurred event.
   */
  public void fireSpriteSelected ( Sprite sprite, Point userAt, MouseEvent evt ) {
    Vector targets;
    synchronized(this) { targets = (Vector) mediaPanelListeners.clone(); }
    for ( int i = 0; i < targets.size(); i++ ) {
      MediaPanelListener target = (MediaPanelListener)targets.elementAt(i);
      target.spriteSelectedPerformed(this, sprite, userAt, evt);
    }
  }

  /**
   * Fires a Sprite Drag & Drop Occurred event.
   */
  public void fireSpriteDragged ( Sprite sprite, Point userSource, Point userTarget, MouseEvent evt ) {
    Vector targets;
    synchronized(this) { targets = (Vector) mediaPanelListeners.clone(); }
    for ( int i = 0; i < targets.size(); i++ ) {
      MediaPanelListener target = (MediaPanelListener)targets.elementAt(i);
      target.spriteDraggedPerformed(this, sprite, userSource, userTarget, evt);
    }
  }

  /**
   * Invoked by the parent <code>SensitivePanel</code> if this panel
   * was clicked on.
   * The media panel responds to a click as follows:
   * <UL>
   * <LI> If the media map does not permit the click or selection at the
   *	    position, the selection is cleared.
   * <LI> If the position is not related to a sprite, the click is signaled
   *	    and a click sound is played.
   * <LI> If the position is related to a sprite, the sprite is selected, the
   *	    selection is signaled and a selection sound is played.
   * </UL>
   *
   * @param  source  The object which generated the action.
   * @param  x       The x-position of the action (relative to source).
   * @param  y       The y-position of the action (relative to source).
   * @param  evt     The original Mouse event that triggered the click action.
   */
  public synchronized void clickActionPerformed( Object source, int x, int y, MouseEvent evt ) {
    // Events from other SensitivePanels are ignored.
    if ( !equals( source ) ) return;
    Point  userAt = userLocation( new Point( x, y ) );
    // Decided by the top enabled sprite; disabled sprites count as empty space.
    Sprite  sprite = getEnabledSprite( userAt );
    if ( sprite == null ) {
      if ( mediaMap.isClickPermitted( userAt ) ) {
        fireClicked( userAt, evt );
        // The selection gets its own copy, so it does not share the point passed to listeners.
        setSelectedPosition( new Point( userAt ) );
        if ( isSoundEnabled() && audioClick  != null ) audioClick.play();
      } else setSelectedPosition( null );
    } else {
      if ( mediaMap.isSelectPermitted( userAt ) ) {
        fireSpriteSelected( sprite, userAt, evt );
        setSelectedPosition( new Point( userAt ) );
        if ( isSoundEnabled() && audioSelect != null ) audioSelect.play();
      } else setSelectedPosition( null );
    }
  }

  /**
   * Invoked by the parent <code>SensitivePanel</code> if a drag action on
   * this panel completed.
   * The media panel responds to the action as follows:
   * <UL>
   * <LI> If the user location does not change in the operation, a click is
   *      simulated.
   * <LI> If the target position is not related to a sprite, an error is
   *      printed.
   * <LI> If the target position is related to a sprite, the drag is
   *	    signaled and the selection is cleared.
   * </UL>
   *
   * @param  source  The object which generated the action.
   * @param  ax      The x-position of the starting drag action (relative to source).
   * @param  ay      The y-position of the starting drag action (relative to source).
   * @param  bx      The x-position of the finished drag action (relative to source).
   * @param  by      The y-position of the finished drag action (relative to source).
   * @param  evt     The original Mouse event that triggered the click action.
   */
  public synchronized void dragActionPerformed ( Object source, int ax, int ay, int bx, int by, MouseEvent evt ) {
    if ( !equals( source ) ) return;
    Point   userSource = userLocation( new Point( ax, ay ) );
    Point   userTarget = userLocation( new Point( bx, by ) );
    // A drag that ends at the same user location is treated as a click at the start point.
    if ( userTarget.equals( userSource ) ) {
      if (source instanceof SensitivePanel) ((SensitivePanel)source).setAutoRepeat(((SensitivePanel)source).isAutoRepeat());
      clickActionPerformed( source, ax, ay, evt );
    } else {
      Sprite  sprite = getEnabledSprite( userTarget );
      if ( sprite != null ) {
        fireSpriteDragged( sprite, userSource, userTarget, evt );
        // After a drag is signalled, the selection is cleared.
        setSelectedPosition( null );
      } else java.lang.System.out.println( "MediaPanel.dragActionPerformed: Error, no sprite after drag!" );
    }
  }

  /**
   * A <code>PropertyChangeListener</code> on this panel.
   * Listens for dragging property changes and removes / re-adds the dragged
   * sprite from the panel as long as the drag lasts.
   * Calls the <code>removeSprite(Sprite)</code> and <code>addSprite</code>
   * methods for this action.
   */
  public synchronized void propertyChange( PropertyChangeEvent evt ) {
    if ( !equals( evt.getSource() ) ) return;
    if ( evt.getPropertyName().equals("dragging") ) {
      if ( ((Boolean)evt.getNewValue()).booleanValue() ) {
        int    n = 1 ;
        // The highlight array grows by one slot, which mouseDragged fills with the drop area. The
        // existing select area keeps showing.
        if( highlight != null ) n = highlight.length + 1;
        Polygon newHighlight[] = new Polygon[n];
        for ( int i = 0; i < n - 1; i++ ) newHighlight[i] = highlight[i];
        newHighlight[ n - 1 ] = null;
        highlight = newHighlight;
        setHighlightArea( highlight ); // clear before remove
        dragStart  = getLastMousePosition();
        // The sprite under the press point, not under the current pointer, is the one dragged.
        dragSprite = getEnabledSprite( userLocation( dragStart ) );
        // The stacking mode is saved before removal, so the drop re-adds the sprite in the same
        // mode. With no anchor it is stacked.
        dragStack  = true;
        if ( dragSprite != null ) {
          SpriteAnchor sa = (SpriteAnchor)spriteTable.get(dragSprite);
          if ( sa != null ) dragStack = sa.getStacked();
        }
        removeSprite( dragSprite );
        setDragSprite( dragSprite );
      }
      else { // END
        // The sprite is re-added at the release location with the map's offset for it. If no
        // sprite was picked up, addSprite returns without change.
        Point userp = userLocation( getLastMousePosition() );
        addSprite( dragSprite, userp, mediaMap.getDeviceOffset( userp ), dragStack );
        dragSprite = null;
        dropArea = null;
        selectArea = null;
        highlight = null;
        setHighlightArea( null );
      }
    }
  }

  /**
   * A <code>VetoableChangeListener</code> on this panel.
   * Listens for dragging property changes and vetoes the change if there is
   * no enabled sprite to drag or the media map does not permit the drag or
   * the drop.
   * Calls the <code>isDragPermitted</code> and <code>isDropPermitted</code>
   * methods of the media map for this action.
   */
  public synchronized void vetoableChange( PropertyChangeEvent evt )
              throws PropertyVetoException {
    if ( !equals( evt.getSource() ) ) return;
    if ( evt.getPropertyName().equals("dragging") ) {
      if ( ((Boolean)evt.getNewValue()).booleanValue() ) {
        // A repeated start while already dragging is not checked again.
        if ( isDragging() ) return;
        Point userp = userLocation( getLastMousePosition() );
        // A drag may start only on an enabled sprite at a location where the map permits dragging.
        if ( getEnabledSprite( userp ) == null || !mediaMap.isDragPermitted( userp ) )
          throw new PropertyVetoException("no source to drag", evt);
      }
      else { // END
        if ( !isDragging() ) return;
        Point userdst = userLocation( getLastMousePosition() );
        // The drop is checked against the user location where the drag began.
        Point usersrc = userLocation( dragStart );
        if ( !mediaMap.isDropPermitted( usersrc, userdst ) )
          throw new PropertyVetoException("no target to drop", evt);
      }
    }
  }

  /**
   * Invoked when the mouse is dragged on this panel.
   * Updates the highlighted drop area.
   *
   * @param  evt  The corresponding mouse event structure.
   */
  public synchronized void mouseDragged ( MouseEvent evt ) {
    super.mouseDragged( evt );
    if ( !isEnabled() || mediaMap == null ) return;
    if ( !isDragging() ) return;
    // The map receives unrounded coordinates for the drop area but rounded ones for the permission
    // check.
    Point2D usrc = userLocation2D( dragStart );
    Point2D udst = userLocation2D( new Point( evt.getX(), evt.getY() ) );
    Point usersrc = new Point((int)(usrc.getX() + 0.5),(int)(usrc.getY() + 0.5));
    Point userdst = new Point((int)(udst.getX() + 0.5),(int)(udst.getY() + 0.5));
    Polygon newArea = null;
    if ( mediaMap.isDropPermitted(usersrc, userdst) ) newArea = mediaMap.getDropArea(usrc, udst);
    // Polygons are compared by reference. Highlight and sound update only when the map returns a
    // different instance.
    if ( newArea != dropArea ) {
      if( highlight == null || highlight.length < 1 ) highlight = new Polygon[1];
      // Earlier slots keep the select area from the drag start. Only the last slot follows the
      // pointer.
      highlight[ highlight.length - 1 ] = newArea; // the last slot holds the drop area
      setHighlightArea( highlight ); // clear before remove
      // Plays when entering an area where the drop is permitted.
      if ( isSoundEnabled() && isHighlightEnabled() && newArea != null && audioHighlight != null ) audioHighlight.play();
    }
    dropArea = newArea;
  }

  /**
   * Invoked when the mouse is moved on this panel without a button pressed.
   * Updates the highlighted select area.
   *
   * @param  evt  The corresponding mouse event structure.
   */
  public synchronized void mouseMoved ( MouseEvent evt ) {
    super.mouseMoved( evt );
    if ( !isEnabled() || mediaMap == null ) return;
    if ( isDragging() ) return;
    Point2D up = userLocation2D( new Point( evt.getX(), evt.getY() ) );
    Point userp = new Point((int)(up.getX() + 0.5),(int)(up.getY() + 0.5));
    boolean  empty = ( getEnabledSprite( userp ) == null );
    // highlight if a click on an empty position, or a selection or a drag
    // of a sprite is permitted
    Polygon newArea = null;
    // A location is highlighted if a click on empty space is permitted there, or selecting or
    // dragging its sprite is permitted.
    if ( ( empty     &&   mediaMap.isClickPermitted( userp )  ) ||
         ( !empty    &&   mediaMap.isSelectPermitted( userp ) ) ||
         ( !empty    &&   isDragEnabled() && mediaMap.isDragPermitted( userp ) )
       ) newArea = mediaMap.getSelectArea( up );
    if ( newArea != selectArea ) {
      // Outside a drag the array is reduced to one slot, which drops any leftover drop area.
      if ( highlight == null || highlight.length != 1 ) highlight = new Polygon[1];
      highlight[ 0 ] = newArea;
      setHighlightArea( highlight ); // clear before remove
      // Plays based on the previous select area, i.e. when the pointer leaves or switches a
      // highlighted area.
      if ( isSoundEnabled() && isHighlightEnabled() && selectArea != null && audioHighlight != null ) audioHighlight.play();
    }
    selectArea = newArea;
  }

  /**
   * Returns the user location corresponding to a panel point.
   *
   * @param p A panels mouse pointer position.
   * @see #userLocation2D
   */
  protected Point userLocation ( Point p ) {
    Point2D u = userLocation2D( p );
    // Rounds by adding 0.5 and truncating: 3.5 gives 4 and 2.4 gives 2. Truncation goes toward
    // zero, so -1.7 gives -1.
    return new Point((int)(u.getX() + 0.5),(int)(u.getY() + 0.5));
  }

  /**
   * Returns the double precision location corresponding to a panel point.
   * The base for this transformation is the media maps actual transformation.
   *
   * @param p A panels mouse pointer position.
   */
  protected Point2D userLocation2D ( Point p ) {
    Point2D u;
    PlaneTransform trafo = mediaMap.getDev2UserTransform();
    // Yields null when the map has no device-to-user transform. userLocation and the mouse
    // handlers need a non-null result.
    if ( trafo == null ) return null;
    else u = new Point2D.Double(p.x, p.y);
    // Transforms the point in place; the map's transform is not changed.
    trafo.transform(u, u);
    return u;
  }

  /**
   * Starts the preloader.
   */
  public void run() {
    prefetchHighAll();
  }

  /**
   * Starts a preloading of the high images of all important areas of the
   * media map, based on the given raw image, in a low priority thread.
   */
  protected void prefetchHigh ( Image raw ) {
    // Each call starts a new thread. The image goes into a volatile field so the fetcher thread
    // sees it.
    if( !prefetch ) return;
    this.raw = raw;
    Thread fetcher = new Thread(this);
    try {
      fetcher.setPriority( Thread.MIN_PRIORITY );
    }
    catch( SecurityException ex ) {
      // Where setting the priority is not allowed, the fetcher still starts at its default
      // priority.
      System.out.println( "MediaPanel.prefetchHigh warning: " + ex );
    }
    fetcher.start();
  }

  private volatile Image raw;

  private void prefetchHighAll ( ) {
    Enumeration    enumeration = mediaMap.importantAreas();
    Polygon        area;
    Image          high;
    int            n = 0;
    // A small off-screen image created once serves as a target for drawing.
    if ( dummyImg == null ) {
      dummyImg = createImage( 10, 10 );
      if ( dummyGrph != null ) dummyGrph.dispose();
      dummyGrph = dummyImg.getGraphics();
    }
    java.lang.System.out.println( "MediaPanel: caching highlights started" );
    long   ms = java.lang.System.currentTimeMillis();
    if ( enumeration != null )
      while ( enumeration.hasMoreElements() ) {
        n++;
        area = (Polygon)enumeration.nextElement();
        high  = makeHigh(area, raw, false);
        if ( high != null ) {
          MediaTracker  tracker = new MediaTracker( this );
          // Each area uses its own tracker, so waiting on ID 19 covers only this image. An
          // interrupt ends the wait and drawing proceeds anyway.
          tracker.addImage( high, 19 );
          try {
            tracker.waitForID( 19 );
          }
          catch ( InterruptedException ex ) {}
          // drawing forces the image to be fully produced
          dummyGrph.drawImage( high, 0, 0, null );
        }
      }
    ms = java.lang.System.currentTimeMillis() - ms;
    java.lang.System.out.println( "MediaPanel: caching "+n+" highlights completed after "+ms+" ms." );
  }

  /**
   * A <code>BinaryPredicate</code> for <code>Vector</code> objects .
   * I.e. decides whether one <code>Vector</code> must be layered
   * lower than another one.
   *
   * @see     Vector
   * @see     Sorting
   */
  class ZBufferComparator implements BinaryPredicate {

    /**
     * Compares two <code>Vector</code> objects for the ZBuffer
     * ordering using their first entry.
     * If one or both <code>Vector</code> objects are empty, compare
     * the <code>hashCode()</code> output.
     *
     * @param  isLow	The performing z-orders instance.
     * @param  isHigh	The instance to compare against.
     * @return true, isLow is painted "below" isHigh.
     */
    public boolean execute( Object isLow, Object isHigh ) 
    {
      // Empty vectors are ordered by hash code. paintBackground never adds empty vectors.
      if ( ((Vector)isLow).isEmpty() || ((Vector)isHigh).isEmpty() )
         return isLow.hashCode() < isHigh.hashCode();  
     SpriteAnchor low  = (SpriteAnchor)((Vector)isLow ).firstElement();
     SpriteAnchor high = (SpriteAnchor)((Vector)isHigh).firstElement();
     // Strict comparison, so locations with equal y are treated as equal and keep no defined
     // order.
     return low.getPaintLocation().y < high.getPaintLocation().y;
    }
  }

}
