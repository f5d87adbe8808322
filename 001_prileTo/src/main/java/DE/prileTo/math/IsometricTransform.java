/*
 * Wraps java.awt.geom.AffineTransform so it can serve as a PlaneTransform. The transform methods
 * the interface requires are inherited from AffineTransform, and getInverse turns AWT's inversion
 * failure into this package's exception. Apart from copying coefficients, it can fit the transform
 * that carries three user points onto three device points. The fit packs each triple into a 3x3
 * matrix, combines the two through Matrix, and reads the six affine coefficients back out.
 */
package DE.prileTo.math;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class IsometricTransform extends AffineTransform
	implements PlaneTransform	{

	public IsometricTransform() {
		super();
	}

	public IsometricTransform(Point2D[] usr, Point2D[] dev)
	throws NoninvertibleTransformException {
		super(constructTransform(usr, dev));
	}

	public IsometricTransform(double m00, double m10,
							  double m01, double m11,
							  double m02, double m12) {
		super(m00, m10, m01, m11, m02, m12);
	}

	public IsometricTransform(AffineTransform a) {
		super(initCoeffs(a));
		}

	public PlaneTransform getInverse() throws NoninvertibleTransformException {
		try {
			return new IsometricTransform(super.createInverse());
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			throw new NoninvertibleTransformException(e.getMessage());
		}
	}
	
	private static double[] initCoeffs(AffineTransform a) {
		double[] m = new double[6];
		a.getMatrix(m);
		
		return m;
	}

	private static double[] constructTransform(Point2D[] usr, Point2D[] dev)
	throws NoninvertibleTransformException{
		// Exactly three points per side are accepted; a null array or any other length throws.
		if (usr != null && usr.length == 3 && dev != null && dev.length == 3) {
			double[][] u = {{usr[0].getX(), usr[1].getX(), usr[2].getX()},
							{usr[0].getY(), usr[1].getY(), usr[2].getY()},
							{1, 1, 1}};
			double[][] d = {{dev[0].getX(), dev[1].getX(), dev[2].getX()},
							{dev[0].getY(), dev[1].getY(), dev[2].getY()},
							{1, 1, 1}};
			Matrix U  = new Matrix(u);
			Matrix D1 = new Matrix(d);

			U.invert();
			D1.multiplyBy(U);

			double[][] t = D1.getValues();
			// Rows 0 and 1 of the product give the x and y coefficients, and column 2 gives the
			// translation.
			AffineTransform T = new AffineTransform(t[0][0], t[1][0],
													t[0][1], t[1][1],
													t[0][2], t[1][2]);
			double[] m = new double[6];
			T.getMatrix(m);

			return m;
		}

		throw new NoninvertibleTransformException("Illegal point list given");
	}
}
