/*
 * Forwards every action event from the cashback button to
 * UserScreen.cashbackButton_actionPerformed, so the screen itself holds the handling logic.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserScreen_cashbackButton_actionAdapter implements ActionListener
{
	UserScreen adaptee;

	UserScreen_cashbackButton_actionAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.cashbackButton_actionPerformed(e);
	}
}
