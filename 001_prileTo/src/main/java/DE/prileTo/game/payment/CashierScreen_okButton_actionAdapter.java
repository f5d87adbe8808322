package DE.prileTo.game.payment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the screen's okButton_actionPerformed handler.
 */
class CashierScreen_okButton_actionAdapter implements ActionListener {
	CashierScreen adaptee;
	CashierScreen_okButton_actionAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.okButton_actionPerformed(e);
	}
}
