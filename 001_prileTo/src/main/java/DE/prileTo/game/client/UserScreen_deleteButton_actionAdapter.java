/*
 * Forwards every action event from the delete button to UserScreen.deleteButton_actionPerformed,
 * so the screen itself holds the handling logic.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserScreen_deleteButton_actionAdapter implements ActionListener
{
	UserScreen adaptee;

	UserScreen_deleteButton_actionAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.deleteButton_actionPerformed(e);
	}
}
