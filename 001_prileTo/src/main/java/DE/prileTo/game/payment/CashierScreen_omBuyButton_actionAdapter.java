package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's omBuyButton_actionPerformed handler.
 */
class CashierScreen_omBuyButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_omBuyButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.omBuyButton_actionPerformed(e);
	}
}
