package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's sellAllButton_actionPerformed handler.
 */
class CashierScreen_sellAllButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_sellAllButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.sellAllButton_actionPerformed(e);
	}
}
