package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's helpButton_actionPerformed handler.
 */
class CashierScreen_helpButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_helpButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.helpButton_actionPerformed(e);
	}
}
