/*
 * Forwards every action event from the dialog's OK button to
 * WelcomeOptionsDialog.okButton_actionPerformed, which stores the edits, closes the dialog and
 * saves them.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeOptionsDialog_okButton_actionAdapter implements ActionListener
{
	WelcomeOptionsDialog adaptee;

	WelcomeOptionsDialog_okButton_actionAdapter(WelcomeOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.okButton_actionPerformed(e);
	}
}
