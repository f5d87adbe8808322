/*
 * Forwards the OK button's action event to RefreshDialog.oKButton_actionPerformed, which applies
 * the entered interval and then disposes the dialog.
 */
package DE.prileTo.game.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshDialog_oKButton_actionAdapter implements ActionListener {
    RefreshDialog adaptee;

    RefreshDialog_oKButton_actionAdapter(RefreshDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.oKButton_actionPerformed(e);
    }
}
