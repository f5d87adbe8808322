/*
 * Stand-in for Borland JBCL, which no package registry serves: the panel with settable insets as
 * this project uses it, written for this project.
 */
package borland.jbcl.control;

import java.awt.Insets;
import java.awt.Panel;

/** A panel whose insets are set by the program. */
public class InsetsPanel extends Panel {
    private Insets insets = new Insets(0, 0, 0, 0);

    public void setInsets(Insets insets) {
        this.insets = (Insets) insets.clone();
        invalidate();
    }

    public Insets getInsets() {
        return (Insets) insets.clone();
    }
}
