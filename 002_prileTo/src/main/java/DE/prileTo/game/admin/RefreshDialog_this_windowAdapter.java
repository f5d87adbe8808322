/*
 * Routes the window-closing event to RefreshDialog.this_windowClosing, which disposes the dialog
 * without applying anything, just like Cancel.
 */
package DE.prileTo.game.admin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RefreshDialog_this_windowAdapter extends WindowAdapter {
    RefreshDialog adaptee;

    RefreshDialog_this_windowAdapter(RefreshDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
