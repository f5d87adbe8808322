package DE.prileTo.game.payment;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each item event unchanged to the screen's withdrawCheckbox_itemStateChanged handler.
 */
class CashierScreen_withdrawCheckbox_itemAdapter implements ItemListener {
	CashierScreen adaptee;
	CashierScreen_withdrawCheckbox_itemAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.withdrawCheckbox_itemStateChanged(e);
	}
}
