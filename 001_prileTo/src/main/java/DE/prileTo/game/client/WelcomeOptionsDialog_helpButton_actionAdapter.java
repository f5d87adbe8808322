/*
 * Forwards every action event from the dialog's Help button to
 * WelcomeOptionsDialog.helpButton_actionPerformed, which opens the options help page for the user.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeOptionsDialog_helpButton_actionAdapter implements ActionListener
{
	WelcomeOptionsDialog adaptee;

	WelcomeOptionsDialog_helpButton_actionAdapter(WelcomeOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.helpButton_actionPerformed(e);
	}
}
