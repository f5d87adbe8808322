package DE.prileTo.mmedia;

import DE.prileTo.math.IsometricTransform;
import DE.prileTo.math.NoninvertibleTransformException;
import DE.prileTo.math.PerspectiveTransform;
import DE.prileTo.math.PlaneTransform;
import java.awt.geom.Point2D;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

/**
 * A class to describe the content of a screen map.
 * The abstraction breaks up device coordinates from
 * user coordinates of a MediaPanel. By convention,
 * device means screen vectors, while user means a
 * location in the data. The coordinates used here are
 * java.awt.Point vectors.<p>
 * A MediaMap defines the transformation between user and device
 * coordinates, the outer limits of interaction, and receives
 * the MediaPanel's actions.
 * @see FlexibleMediaMap
 */
public class MediaMap implements MediaPanelListener {
    
    /**
     * The maximal range. When set
     * interaction is restricted to the maximal range. By default,
     * no range checking is performed.
     */
    private Rectangle range;
    /**
     * trafo maps user to device coordinates and inverse maps device to user; both are always
     * replaced together.
     */
    private PlaneTransform trafo, inverse;

    /**
     * Instanciate with an isometric default {@link #trafo}.
     */
    public MediaMap() {
        this(null);
    }

    /**
     * Create a map with the given plane transformation.
     * If it is null or not invertible, an isometric
     * transformation is used.
     */
    public MediaMap(PlaneTransform trafo) {
        // A null argument never throws; only a non-invertible transform lands in the catch.
        try {
            setPlaneTransform(trafo);
        } catch (NoninvertibleTransformException e){
            // The same isometric object serves both directions.
            this.trafo = this.inverse = new IsometricTransform();
        }
    }

    /**
     * Set a plane transform by sampling four or three points.
     * In user space, the points should always be:
     * (0,0), (1,0), (0,1) or in addition (1,1).
     * @see DE.prileTo.math.PlaneTransform
     */
    public void makePlaneTransform(Point[] usr, Point[] dev)
        throws NoninvertibleTransformException
    {
        // Points are copied into doubles, and the number of user points selects the transform
        // type.
        Point2D[] u = new Point2D[usr.length];
        for (int i=0; i<usr.length; i++) {
            u[i] = new Point2D.Double(usr[i].x, usr[i].y);
        }
        Point2D[] d = new Point2D[dev.length];
        for (int i=0; i<dev.length; i++) {
            d[i] = new Point2D.Double(dev[i].x, dev[i].y);
        }
        
        // Only the length of usr is checked. dev should hold the same number of points, in
        // matching order.
        switch (u.length) {
        case 3:
            setPlaneTransform( new IsometricTransform(u, d) );
            break;
        case 4:
            setPlaneTransform( new PerspectiveTransform(u, d) );
            break;
        default:
            // Any other count is reported as non-invertible.
            throw new NoninvertibleTransformException
                ("Number of points given make no sense");
        }    
    }
        
    public void makePlaneTransform(Point zero, Point unityX, Point unityY)
        throws NoninvertibleTransformException
    {
        // User (0,0), (1,0) and (0,1) map to the three given device points.
        Point[] usr = { new Point(0,0), new Point(1,0), new Point(0,1) };
        Point[] dev = {  zero,           unityX,         unityY        };
        makePlaneTransform(usr, dev);
    }

    public void makePlaneTransform(Point zero, 
                                   Point unityX, 
                                   Point unityY,
                                   Point unityXY)
        throws NoninvertibleTransformException
    {
        // The fourth corner (1,1) selects a perspective mapping instead of an isometric one.
        Point[] usr = { new Point(0,0), new Point(1,0), new Point(0,1), new Point(1,1) };
        Point[] dev = {  zero,           unityX,         unityY,         unityXY        };
        makePlaneTransform(usr, dev);
    }

    public void setPlaneTransform(PlaneTransform trafo)
	throws NoninvertibleTransformException
    {
        if (trafo == null) {
            this.trafo = this.inverse = new IsometricTransform();
        } else {
            // The inverse is computed before anything is assigned, so a non-invertible transform
            // throws and leaves the previous pair in place.
            PlaneTransform inverse_trafo = trafo.getInverse();
            // Both fields change together under the lock that the getters also hold.
            synchronized(this) {
                this.trafo   = trafo;
                this.inverse = inverse_trafo;
            }
        }
    }

    /**
     * Returns the plane transform, the same as getUser2DevTransform.
     */
    public synchronized PlaneTransform getPlaneTransform() {
	return getUser2DevTransform();
    }

    /**
     * The transformation from user to device coordinates.
     */
    public synchronized PlaneTransform getUser2DevTransform() {
        return trafo;
    }

    /**
     * Get the inverse transformation.
     */
    public synchronized PlaneTransform getDev2UserTransform() {
        return inverse;
    }

    /**
     * The area any meaningful event takes place.
     */
    public synchronized void setMaxRange(Rectangle range) {
        this.range = range;
    }

    public Rectangle getMaxRange() {
        return this.range;
    }

    /**
     * Is clicking on this map location permitted?
     * If no range is set, all locations are permitted.
     */
    public synchronized boolean isClickPermitted(Point uSource) {
        // range is in user coordinates; a null range permits every location.
        return range == null || range.contains(uSource);
    }

    /**
     * Allow selecting of this point.
     * Default implementation permits every source position.
     */
    public synchronized boolean isSelectPermitted(Point uSource) {
        return true;
    }

    /**
     * Allow dragging of this point.
     * Default implementation permits every source position.
     */
    public synchronized boolean isDragPermitted(Point uSource) {
        return true;
    }

    /**
     * Allow dropping at this point.
     * Default implementation permits drop positions inside the
     * max range.
     */
    public synchronized boolean isDropPermitted(Point uSource, Point uTarget) {
        // Only the target is checked; the source position is ignored.
        return range == null || range.contains(uTarget);
    }

	
    /**
     * Area for selecting; none by default.
     */
    public Polygon getSelectArea(Point2D u) {
        // Callers must handle null, which means no area.
        return null;
    }

    /**
     * Area for dropping; none by default.
     */
    public Polygon getDropArea(Point2D uSource, Point2D uTarget) {
        return null;
    }

    /**
     * Important areas (or partly invisible regions) of a MediaPanel.
     */
    public Enumeration importantAreas() {
        // Returns null, not an empty enumeration, when there are no areas.
        return null;
    }

    /**
     * For screen buffered MediaPanel components:
     * Return device offset.
     */
    public Point getDeviceOffset(Point u) {
        // Zero offset by default, as a fresh Point on each call.
        return new Point(0,0);
    }


    // Default action implementations do nothing:

    public void clickActionPerformed(Object source, Point u, MouseEvent evt) {
    }

    public void spriteSelectedPerformed(Object source, Sprite s, Point u, MouseEvent evt) {
    }

    public void spriteDraggedPerformed(Object source, Sprite s, Point uSource, Point uTarget, MouseEvent evt) {
    }

}
