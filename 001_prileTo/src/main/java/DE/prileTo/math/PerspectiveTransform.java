package DE.prileTo.math;

import java.awt.geom.Point2D;

/**
 * Maps an axis-parallel user rectangle onto a device quadrilateral through the quadrilateral's two
 * focal points. The inverse direction is chosen by a flag, not a second set of coefficients.
 */
public class PerspectiveTransform
	implements Cloneable, PlaneTransform {
	
	public PerspectiveTransform(Point2D[] usr, Point2D[] dev)
	throws NoninvertibleTransformException {
		constructTransform(usr, dev);
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	public PlaneTransform getInverse() throws NoninvertibleTransformException {
		// All state is primitive, so the clone is independent and only the direction flag differs.
		PerspectiveTransform inv = (PerspectiveTransform)clone();
		inv.inverse = !inverse;
		
		return inv;
	}

	public Point2D transform(Point2D ptSrc, Point2D ptDst) {
		if (ptDst == null) {
			if (ptSrc instanceof Point2D.Double) {
				ptDst = new Point2D.Double();
			} else {
				ptDst = new Point2D.Float();
			}
		}
		
		// Both coordinates are read before ptDst is written, so ptDst may be ptSrc.
		double x = ptSrc.getX();
		double y = ptSrc.getY();
		
		if (inverse) {
			computeUserPoint(x, y, ptDst);
		} else {
			computeDevicePoint(x, y, ptDst);
		}

		return ptDst;
	}

	public void transform(Point2D[] ptSrc, int srcOff,
						  Point2D[] ptDst, int dstOff, int numPts) {
		// Does nothing when numPts <= 0. Null entries in ptDst are filled with new points of the
		// source's precision.
		while (--numPts >= 0) {
			Point2D src = ptSrc[srcOff++];
			double x = src.getX();
			double y = src.getY();
			
			Point2D dst = ptDst[dstOff++];
			if (dst == null) {
				if (src instanceof Point2D.Double) {
					dst = new Point2D.Double();
				} else {
					dst = new Point2D.Float();
				}
				
				ptDst[dstOff-1] = dst;
			}
			
			if (inverse) {
				computeUserPoint(x, y, dst);
			} else {
				computeDevicePoint(x, y, dst);
			}
		}
	}
	
	protected void computeUserPoint(double p_x, double p_y, Point2D pi) {
		// First transform p into an intermediate point ps

		double ps_x = Bcos*p_x - Bsin*p_y;
		double ps_y = Bsin*p_x + Bcos*p_y;

		// If ps equals either focal point then ps is not
		// mapped onto any user point
		
		if (ps_y == q0y || ps_y == q1y) {
			// Sentinel for "no image". The rotation makes q0y and q1y equal up to rounding, so
			// this is the line through both foci.
			pi.setLocation(-999999999.0, -999999999.0);
			
			return;
		}
		
		// Now compute the directions relative to the focal points,
		// assuming that ps is first rotated around q0
		
		double gamma_0 =
			  (-alpha0_q0x - (ps_x-q0x)/(ps_y-q0y)) /
			  (beta0_q0x - alpha0_q0x);
			  
		// Next, compute the directions relative to the focal point,
		// that would result if ps were first rotated around q1
		
		double gamma_1 =
			  (-alpha1_q1x - (ps_x-q1x)/(ps_y-q1y)) /
			  (beta1_q1x - alpha1_q1x);

		// Each gamma runs from 0 on one edge through a focus to 1 on the opposite edge. So gamma_1
		// = 0 gives Aa and gamma_1 = 1 gives Aa + Ac_a.
		double pi_x = Ac_a * gamma_1 + Aa;
		double pi_y = Ad_b * gamma_0 + Ab;
		
		// Undo the coordinate swap applied in constructTransform.
		if (Aswap) {
			pi.setLocation(pi_y, pi_x);
		} else {
			pi.setLocation(pi_x, pi_y);
		}
	}

	/**
	 * Exact reverse of computeUserPoint. Parallel lines from q0 and q1 yield the same sentinel.
	 */
	protected void computeDevicePoint(double pi_x, double pi_y, Point2D p) {
        // Compute the directions relative to the focal point
        // that result when one rotates ps around q0
        
        double gamma_0 = ((Aswap ? pi_x : pi_y) - Ab)/Ad_b;

        // Same of q1

        double gamma_1 = ((Aswap ? pi_y : pi_x) - Aa)/Ac_a;

        // Now compute the slopes of the straight line from ps = f(p)
        // to q0 (gtt0) and to q1 (gtt1)
        
        double gtt0 = gamma_0*(beta0_q0x - alpha0_q0x) + alpha0_q0x;
        double gtt1 = gamma_1*(beta1_q1x - alpha1_q1x) + alpha1_q1x;

        // If gtt0 and gtt1 are equal, there is no possible intermediate
        // point ps
        
        if (gtt0 == gtt1) {
            p.setLocation(-999999999.0, -999999999.0);
            
            return;
        }

        // Compute ps_x = f(p)_x by intersecting the two computed gtt-lines
        
        double ps_x = (gtt0*q1x - gtt1*q0x + gtt0*gtt1*(q0y - q1y))/(gtt0 - gtt1);

        // ps_y can be determined from that

        double ps_y;
        // Divide by the larger slope to avoid a zero or tiny divisor. Both cannot be zero, because
        // equal slopes already returned.
        if (Math.abs(gtt0) > Math.abs(gtt1)) {  
            ps_y = q0y - (ps_x - q0x)/gtt0;
        } else {
            ps_y = q1y - (ps_x - q1x)/gtt1;
        }

        // And finally compute the result by rotating ps back

        double p_x = Bcos*ps_x + Bsin*ps_y;
        // Inverse of the rotation by phi, which is its transpose.
        double p_y = -Bsin*ps_x + Bcos*ps_y;

        p.setLocation(p_x, p_y);
	}
	
	private void constructTransform(Point2D[] usr, Point2D[] dev)
	throws NoninvertibleTransformException {
		// Exactly four points are required on each side. usr[0] and usr[3] must be opposite
		// corners of the rectangle.
		if (usr == null || usr.length != 4 ||
			dev == null || dev.length != 4) {
			throw new NoninvertibleTransformException("Illegal point list given (dim != 4)");
		}

		// Compute A cartesian
	
		double Aa = usr[0].getX();
		double Ab = usr[0].getY();
		double Ac = usr[3].getX();
		double Ad = usr[3].getY();
				
		// usr[1] = (Ac, Ab) keeps x along the 0→1 edge. The other ordering swaps x and y so the
		// same formulas apply.
		if (usr[1].getX() == Ac && usr[1].getY() == Ab &&
			usr[2].getX() == Aa && usr[2].getY() == Ad) {
				
			Aswap = false;
			this.Aa = Aa;
			this.Ab = Ab;
			Ac_a = Ac - Aa;
			Ad_b = Ad - Ab;
			
		} else if (usr[2].getX() == Ac && usr[2].getY() == Ab &&
				   usr[1].getX() == Aa && usr[1].getY() == Ad) {
				   
			Aswap = true;
			this.Aa = Ab;
			this.Ab = Aa;
			Ac_a = Ad - Ab;
			Ad_b = Ac - Aa;
		} else {
			throw new NoninvertibleTransformException(
					  "Illegal point list given (no rectangle)");
		}
	
		// A rectangle with zero width or height cannot be inverted.
		if (Ac_a == 0 || Ad_b == 0) {
			throw new NoninvertibleTransformException("Illegal point list given (singular rectangle)");
		}

		// Compute focal points of quadrilateral

		// For computing focal point q0 we have to pair
		// opposide vertices of the quadrilateral (0/1 and 2/3) and
		// compute the intersection of the straight lines between
		// corresponding pairs
		
		Point2D.Double q0 = computeFocus(
			dev[0].getX(), dev[1].getX(), dev[2].getX(), dev[3].getX(),
			dev[0].getY(), dev[1].getY(), dev[2].getY(), dev[3].getY());
		
	 	// Similarily, for focal point q1 we pair 0/2 and 1/3
	 	
		Point2D.Double q1 = computeFocus(
			dev[0].getX(), dev[2].getX(), dev[1].getX(), dev[3].getX(),
			dev[0].getY(), dev[2].getY(), dev[1].getY(), dev[3].getY());

		// Compute rotation angle to match q0--q1 with x-axis
		
		double phi = -Math.atan2(q1.y - q0.y, q1.x - q0.x);
		Bcos = Math.cos(phi);
		Bsin = Math.sin(phi);

		Point2D.Double[] p = new Point2D.Double[4];
		for (int i=0; i < 4; ++i) {
			p[i] = new Point2D.Double(
					Bcos*dev[i].getX() - Bsin*dev[i].getY(),
					Bsin*dev[i].getX() + Bcos*dev[i].getY());
		}	

		// Compute final tranformation using points p
		
		Point2D.Double q0r = computeFocus(
			p[0].x, p[1].x, p[2].x, p[3].x, 
			p[0].y, p[1].y, p[2].y, p[3].y);

		Point2D.Double q1r = computeFocus(
			p[0].x, p[2].x, p[1].x, p[3].x, 
			p[0].y, p[2].y, p[1].y, p[3].y);
		
		q0x = q0r.x;
		q0y = q0r.y;
		q1x = q1r.x;
		q1y = q1r.y;
		
		Point2D.Double a = computeSlopes(
			p[0].x, p[1].x, p[2].x, p[3].x, 
			p[0].y, p[1].y, p[2].y, p[3].y);

		Point2D.Double b = computeSlopes(
			p[0].x, p[2].x, p[1].x, p[3].x, 
			p[0].y, p[2].y, p[1].y, p[3].y);
		
		double a0 = a.x;
		double a1 = a.y;
		double b0 = b.x;
		double b1 = b.y;

		// Each slope is turned into -1/slope below, so a zero slope cannot be used.
		if (a0 == 0 || a1 == 0 || b0 == 0 || b1 == 0) {
			throw new NoninvertibleTransformException("Overflow");
		}

		alpha0_q0x = -1/a0;
		beta0_q0x = -1/a1;
		alpha1_q1x = -1/b0;
		beta1_q1x = -1/b1;
	}
	
	/**
	 * Slopes of the lines (x00,y00)-(x10,y10) and (x01,y01)-(x11,y11). Vertical lines have no
	 * slope and are rejected.
	 */
	private static Point2D.Double computeSlopes(
		double x00, double x10, double x01, double x11,
		double y00, double y10, double y01, double y11)
		throws NoninvertibleTransformException {
			
		if (x00 == x10 || x01 == x11) {
			throw new NoninvertibleTransformException("Overflow");
		}
					
		Point2D.Double a = new Point2D.Double(
			(y00 - y10)/(x00 - x10),
			(y01 - y11)/(x01 - x11));
		
		return a;
	}
	
	private static Point2D.Double computeFocus(
		double x00, double x10, double x01, double x11,
		double y00, double y10, double y01, double y11)
		throws NoninvertibleTransformException {
			
		Point2D.Double a = computeSlopes(x00, x10, x01, x11, y00, y10, y01, y11);
			
		double a0 = a.x;
		double a1 = a.y;

		// Parallel opposite edges have no finite focus. So a device parallelogram is rejected.
		if (a0 == a1) {
			throw new NoninvertibleTransformException("Overflow");
		}
							
		// Intersection of the two lines. Example: slope 1 through (0,0) and slope -1 through (2,0)
		// give (1,1).
		Point2D.Double q = new Point2D.Double(
			(y01 - y00 + a0*x00 - a1*x01)/(a0 - a1),
			(a0*y01 - a1*y00 + a0*a1*(x00 - x01))/(a0 - a1));

		return q;		
	}
	
	private boolean inverse = false;
	
	// Cartesian coordinates of the two focal points
	// of the transformed quadrilateral (focus around
	// vertex 0)

	protected double q0x;
	protected double q0y;
	protected double alpha0_q0x; // -1 divided by the slope of the edge
										// through the rotated vertices 0 and 1
	protected double beta0_q0x;  // Same for the edge through vertices 2 and 3
	protected double q1x;
	protected double q1y;
	protected double alpha1_q1x; 
	protected double beta1_q1x;  

	// Map A (a cartesian rectangle) onto
	// rectangle I with origin at i0/iU:

	protected boolean Aswap;
	protected double Aa;
	protected double Ab;
	protected double Ac_a; // Ac_a := Ac - Aa
	protected double Ad_b; // Ad_b := Ad - Ab
	
	// Transformation matrix to rotate all
	// into the x-direction:

	protected double Bcos;
	protected double Bsin;
}
