/*
 * Forwards every action event from the OK button to UserScreen.okButton_actionPerformed, so the
 * screen holds the handling logic.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserScreen_okButton_actionAdapter implements ActionListener
{
	UserScreen adaptee;

	UserScreen_okButton_actionAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.okButton_actionPerformed(e);
	}
}
