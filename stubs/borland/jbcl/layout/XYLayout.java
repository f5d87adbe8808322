/*
 * Stand-in for Borland JBCL, which no package registry serves: the absolute layout as this project
 * uses it, written for this project.
 */
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Hashtable;

/** Places each child at the position and size of its XYConstraints, inside the container's
 * insets. */
public class XYLayout implements LayoutManager2, Serializable {
    private static final XYConstraints PREFERRED_AT_ORIGIN = new XYConstraints(0, 0, -1, -1);
    private int width = -1, height = -1;
    private Hashtable constraints = new Hashtable();

    /** The preferred width of the container; without it, the children's extent. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** The preferred height of the container; without it, the children's extent. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        constraints.put(comp, constraint instanceof XYConstraints ? constraint : PREFERRED_AT_ORIGIN);
    }

    public void addLayoutComponent(String name, Component comp) {
        constraints.put(comp, PREFERRED_AT_ORIGIN);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private XYConstraints constraintsOf(Component comp) {
        XYConstraints c = (XYConstraints) constraints.get(comp);
        return c != null ? c : PREFERRED_AT_ORIGIN;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets ins = parent.getInsets();
        int w = 0, h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            XYConstraints c = constraintsOf(comp);
            Dimension pref = comp.getPreferredSize();
            w = Math.max(w, c.x + (c.width > 0 ? c.width : pref.width));
            h = Math.max(h, c.y + (c.height > 0 ? c.height : pref.height));
        }
        return new Dimension(width > 0 ? width : w + ins.left + ins.right,
                             height > 0 ? height : h + ins.top + ins.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets ins = parent.getInsets();
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component comp = parent.getComponent(i);
            XYConstraints c = constraintsOf(comp);
            Dimension pref = comp.getPreferredSize();
            comp.setBounds(ins.left + c.x, ins.top + c.y,
                           c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
        }
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
