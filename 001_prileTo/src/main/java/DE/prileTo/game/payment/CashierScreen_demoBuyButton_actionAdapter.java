package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's demoBuyButton_actionPerformed handler.
 */
class CashierScreen_demoBuyButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_demoBuyButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.demoBuyButton_actionPerformed(e);
	}
}
