/*
 * Forwards the OK button's action event to the dialog's oKbutton_actionPerformed, so the dialog
 * keeps all handling and this class only binds listener to handler.
 */
package DE.prileTo.game.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialog_oKbutton_actionAdapter implements ActionListener {
    PasswordDialog adaptee;

    PasswordDialog_oKbutton_actionAdapter(PasswordDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.oKbutton_actionPerformed(e);
    }
}
