/*
 * Stand-in for Borland JBCL, which no package registry serves: the bevelled panel as this project
 * uses it, written for this project.
 */
package borland.jbcl.control;

import borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** A panel framed by an outer and an inner bevel (0 flat, 1 raised, 2 lowered), each one pixel
 * wide, plus margins. Its children are placed with XYConstraints unless another layout is set. */
public class BevelPanel extends Panel {
    private int bevelOuter = 0, bevelInner = 1;
    private Insets margins = new Insets(0, 0, 0, 0);

    public BevelPanel() {
        super(new XYLayout());
    }

    public void setBevelOuter(int bevel) {
        bevelOuter = bevel;
        invalidate();
        repaint();
    }

    public void setBevelInner(int bevel) {
        bevelInner = bevel;
        invalidate();
        repaint();
    }

    public void setMargins(Insets margins) {
        this.margins = (Insets) margins.clone();
        invalidate();
    }

    public Insets getInsets() {
        int b = (bevelOuter != 0 ? 1 : 0) + (bevelInner != 0 ? 1 : 0);
        return new Insets(b + margins.top, b + margins.left, b + margins.bottom, b + margins.right);
    }

    public void paint(Graphics g) {
        super.paint(g);
        int w = getWidth(), h = getHeight(), at = 0;
        if (bevelOuter != 0)
            bevel(g, at++, w, h, bevelOuter);
        if (bevelInner != 0)
            bevel(g, at, w, h, bevelInner);
    }

    private void bevel(Graphics g, int at, int w, int h, int kind) {
        Color light = Color.white, dark = Color.gray;
        g.setColor(kind == 1 ? light : dark);
        g.drawLine(at, at, w - 1 - at, at);
        g.drawLine(at, at, at, h - 1 - at);
        g.setColor(kind == 1 ? dark : light);
        g.drawLine(at, h - 1 - at, w - 1 - at, h - 1 - at);
        g.drawLine(w - 1 - at, at, w - 1 - at, h - 1 - at);
    }
}
