/*
 * Forwards each action event from the Statusbar lock button to lockButton_actionPerformed, which
 * shows the encryption info message.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Statusbar_lockButton_actionAdapter implements ActionListener {
    Statusbar adaptee;

    Statusbar_lockButton_actionAdapter(Statusbar adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.lockButton_actionPerformed(e);
    }
}
