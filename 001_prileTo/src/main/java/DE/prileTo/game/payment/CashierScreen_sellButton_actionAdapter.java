package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's sellButton_actionPerformed handler.
 */
class CashierScreen_sellButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_sellButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.sellButton_actionPerformed(e);
	}
}
