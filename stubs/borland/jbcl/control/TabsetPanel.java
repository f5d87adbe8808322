/*
 * Stand-in for Borland JBCL, which no package registry serves: the tabbed panel as this project
 * uses it, written for this project.
 */
package borland.jbcl.control;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

/** A strip of tabs above a page area. Each page is added under its tab's label; a click on a tab,
 * or setSelectedIndex, shows that tab's page and hides the others. */
public class TabsetPanel extends Panel {
    private static final int BORDER = 6;
    private String[] labels = new String[0];
    private int selected = -1;
    private Insets itemMargins = new Insets(2, 8, 2, 8);
    private Hashtable pageLabels = new Hashtable();

    public TabsetPanel() {
        super.setLayout(new Pages());
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setLabels(String[] labels) {
        this.labels = (String[]) labels.clone();
        showSelected();
    }

    public void setItemMargins(Insets margins) {
        itemMargins = (Insets) margins.clone();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selected = index;
        showSelected();
    }

    public int getSelectedIndex() {
        return selected;
    }

    private void showSelected() {
        String label = selected >= 0 && selected < labels.length ? labels[selected] : null;
        for (int i = 0; i < getComponentCount(); i++) {
            Component page = getComponent(i);
            page.setVisible(pageLabels.get(page) != null && pageLabels.get(page).equals(label));
        }
        validate();
        repaint();
    }

    private FontMetrics metrics() {
        Font f = getFont();
        return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    private int tabHeight() {
        return metrics().getHeight() + itemMargins.top + itemMargins.bottom + 2;
    }

    private int tabWidth(int i) {
        return metrics().stringWidth(labels[i]) + itemMargins.left + itemMargins.right;
    }

    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        if (e.getID() != MouseEvent.MOUSE_PRESSED || e.getY() > tabHeight())
            return;
        for (int i = 0, x = 0; i < labels.length; x += tabWidth(i++))
            if (e.getX() >= x && e.getX() < x + tabWidth(i)) {
                setSelectedIndex(i);
                return;
            }
    }

    public void paint(Graphics g) {
        FontMetrics fm = metrics();
        int th = tabHeight(), w = getWidth(), h = getHeight();
        g.setFont(fm.getFont());
        for (int i = 0, x = 0; i < labels.length; x += tabWidth(i++)) {
            int top = i == selected ? 0 : 2;
            g.setColor(Color.white);
            g.drawLine(x, th, x, top);
            g.drawLine(x, top, x + tabWidth(i) - 2, top);
            g.setColor(Color.gray);
            g.drawLine(x + tabWidth(i) - 1, top, x + tabWidth(i) - 1, th);
            g.setColor(getForeground());
            g.drawString(labels[i], x + itemMargins.left, top + itemMargins.top + fm.getAscent());
        }
        g.setColor(Color.white);
        g.drawLine(0, th, 0, h - 1);
        g.drawLine(0, th, w - 1, th);
        g.setColor(Color.gray);
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, th, w - 1, h - 1);
        super.paint(g);
    }

    /** Gives every page the area below the tabs. */
    private class Pages implements LayoutManager2 {
        public void addLayoutComponent(Component page, Object label) {
            if (label != null)
                pageLabels.put(page, label);
            showSelected();
        }
        public void addLayoutComponent(String label, Component page) {
            addLayoutComponent(page, label);
        }
        public void removeLayoutComponent(Component page) {
            pageLabels.remove(page);
        }
        public Dimension preferredLayoutSize(Container parent) {
            int w = 0, h = 0;
            for (int i = 0; i < getComponentCount(); i++) {
                Dimension d = getComponent(i).getPreferredSize();
                w = Math.max(w, d.width);
                h = Math.max(h, d.height);
            }
            return new Dimension(w + 2 * BORDER, h + tabHeight() + 2 * BORDER);
        }
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }
        public Dimension maximumLayoutSize(Container parent) {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        public void layoutContainer(Container parent) {
            int top = tabHeight() + BORDER;
            for (int i = 0; i < getComponentCount(); i++)
                getComponent(i).setBounds(BORDER, top, getWidth() - 2 * BORDER, getHeight() - top - BORDER);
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
}
