/*
 * Forwards the cancel button's action event to the dialog's cancelButton_actionPerformed, so the
 * dialog keeps all handling and this class only binds listener to handler.
 */
package DE.prileTo.game.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordDialog_cancelButton_actionAdapter implements ActionListener {
    PasswordDialog adaptee;

    PasswordDialog_cancelButton_actionAdapter(PasswordDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
