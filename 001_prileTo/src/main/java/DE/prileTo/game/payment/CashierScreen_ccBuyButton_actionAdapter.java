package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's ccBuyButton_actionPerformed handler.
 */
class CashierScreen_ccBuyButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_ccBuyButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ccBuyButton_actionPerformed(e);
	}
}
