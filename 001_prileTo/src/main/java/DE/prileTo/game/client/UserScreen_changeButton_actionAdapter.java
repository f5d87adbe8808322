/*
 * Forwards every action event from the change button to UserScreen.changeButton_actionPerformed,
 * so the screen itself holds the handling logic.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserScreen_changeButton_actionAdapter implements ActionListener
{
	UserScreen adaptee;

	UserScreen_changeButton_actionAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.changeButton_actionPerformed(e);
	}
}
