/*
 * Forwards every action event from the help button to UserScreen.helpButton_actionPerformed, so
 * the screen holds the handling logic.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserScreen_helpButton_actionAdapter implements ActionListener
{
	UserScreen adaptee;

	UserScreen_helpButton_actionAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.helpButton_actionPerformed(e);
	}
}
