package DE.prileTo.game.payment;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each item event unchanged to the screen's depositCheckbox_itemStateChanged handler.
 */
class CashierScreen_depositCheckbox_itemAdapter implements ItemListener {
	CashierScreen adaptee;
	CashierScreen_depositCheckbox_itemAdapter(CashierScreen adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.depositCheckbox_itemStateChanged(e);
	}
}
