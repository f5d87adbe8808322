/*
 * Forwards the cancel button's action event to RefreshDialog.cancelButton_actionPerformed, which
 * disposes the dialog without applying the entered values.
 */
package DE.prileTo.game.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshDialog_cancelButton_actionAdapter implements ActionListener {
    RefreshDialog adaptee;

    RefreshDialog_cancelButton_actionAdapter(RefreshDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
