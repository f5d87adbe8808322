/*
 * Checks that the three-point transform maps each user point onto its device point, and that its
 * inverse maps each back, within 1e-9.
 */
package DE.prileTo.math;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;

import org.junit.Test;

/** The three-point map of a table. */
public class IsometricTransformTest {
    static Point2D p(double x, double y) {
        return new Point2D.Double(x, y);
    }

    @Test public void threePointsMapOntoTheirImagesAndBack() throws Exception {
        Point2D[] usr = {p(3, 3), p(3, 27), p(13, 27)};
        Point2D[] dev = {p(76, 189), p(464, 364), p(602, 163)};
        IsometricTransform t = new IsometricTransform(usr, dev);
        PlaneTransform back = t.getInverse();
        for (int i = 0; i < 3; i++) {
            assertEquals(0, t.transform(usr[i], null).distance(dev[i]), 1e-9);
            assertEquals(0, back.transform(dev[i], null).distance(usr[i]), 1e-9);
        }
    }

    @Test(expected = NoninvertibleTransformException.class)
    public void pointsOnOneLineAreRefused() throws Exception {
        // Three collinear user points span no plane, so construction throws
        // NoninvertibleTransformException.
        new IsometricTransform(new Point2D[] {p(0, 0), p(1, 1), p(2, 2)},
                               new Point2D[] {p(5, 5), p(6, 7), p(9, 1)});
    }
}
