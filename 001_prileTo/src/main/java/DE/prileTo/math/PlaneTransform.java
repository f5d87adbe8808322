/*
 * Common contract for mapping points in the plane, singly or in batches, and for producing the
 * inverse mapping.
 */
package DE.prileTo.math;

import java.awt.geom.Point2D;

public interface PlaneTransform {
	public Point2D transform(Point2D ptSrc, Point2D ptDst);
	public void transform(Point2D[] ptSrc, int srcOff,
						  Point2D[] ptDst, int dstOff, int numPts);
	public PlaneTransform getInverse()
		throws NoninvertibleTransformException;
}
