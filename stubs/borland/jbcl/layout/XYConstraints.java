/*
 * Stand-in for Borland JBCL, which no package registry serves: the constraints of XYLayout as this
 * project uses them, written for this project.
 */
package borland.jbcl.layout;

import java.io.Serializable;

/** Position and size of a child in an XYLayout; a width or height of -1 means the child's
 * preferred one. */
public class XYConstraints implements Serializable {
    int x, y, width, height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
