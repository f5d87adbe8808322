/*
 * Stand-in for Borland JBCL, which no package registry serves: the application frame as this
 * project uses it, written for this project.
 */
package borland.jbcl.control;

import java.awt.Frame;
import java.awt.event.WindowEvent;

/** A frame that, unless told otherwise, ends the program when it is closed. */
public class DecoratedFrame extends Frame {
    private boolean exitOnClose = true;

    public void setExitOnClose(boolean exitOnClose) {
        this.exitOnClose = exitOnClose;
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING && exitOnClose) {
            dispose();
            System.exit(0);
        }
    }
}
