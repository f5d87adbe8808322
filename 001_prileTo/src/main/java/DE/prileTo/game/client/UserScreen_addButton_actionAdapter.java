/*
 * Forwards each action event from the UserScreen add button to addButton_actionPerformed, which
 * checks the entries and requests a new member.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserScreen_addButton_actionAdapter implements ActionListener {
    UserScreen adaptee;

    UserScreen_addButton_actionAdapter(UserScreen adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.addButton_actionPerformed(e);
    }
}
