/*
 * Stand-in for Borland JBCL, which no package registry serves: the shape as this project uses it,
 * written for this project.
 */
package borland.jbcl.control;

import java.awt.Component;
import java.awt.Graphics;

/** A lightweight filled shape in the foreground colour: type 0 a rectangle, any other type a
 * rectangle with rounded corners. Heavyweight siblings stay on top of it. */
public class ShapeControl extends Component {
    private int type;

    public void setType(int type) {
        this.type = type;
        repaint();
    }

    public void paint(Graphics g) {
        g.setColor(getForeground());
        if (type == 0)
            g.fillRect(0, 0, getWidth(), getHeight());
        else
            g.fillRoundRect(0, 0, getWidth(), getHeight(), 24, 24);
    }
}
