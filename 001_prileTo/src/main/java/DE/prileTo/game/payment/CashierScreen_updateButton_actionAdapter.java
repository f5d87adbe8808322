package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's updateButton_actionPerformed handler.
 */
class CashierScreen_updateButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_updateButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.updateButton_actionPerformed(e);
	}
}
