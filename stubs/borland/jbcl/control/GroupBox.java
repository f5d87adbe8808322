/*
 * Stand-in for Borland JBCL, which no package registry serves: the labelled frame as this project
 * uses it, written for this project.
 */
package borland.jbcl.control;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** A panel framed by an etched line with its label at the top left. */
public class GroupBox extends Panel {
    private String label = "";

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        repaint();
    }

    private FontMetrics metrics() {
        Font f = getFont();
        return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    public Insets getInsets() {
        return new Insets(metrics().getHeight() + 2, 6, 4, 6);
    }

    public void paint(Graphics g) {
        super.paint(g);
        FontMetrics fm = metrics();
        int y = fm.getAscent() / 2 + 1, w = getWidth(), h = getHeight();
        g.setColor(Color.gray);
        g.drawRect(1, y, w - 3, h - y - 2);
        g.setColor(Color.white);
        g.drawRect(2, y + 1, w - 3, h - y - 2);
        if (label.length() > 0) {
            g.setColor(getBackground());
            g.fillRect(8, 0, fm.stringWidth(label) + 4, fm.getHeight());
            g.setColor(getForeground());
            g.setFont(fm.getFont());
            g.drawString(label, 10, fm.getAscent());
        }
    }
}
