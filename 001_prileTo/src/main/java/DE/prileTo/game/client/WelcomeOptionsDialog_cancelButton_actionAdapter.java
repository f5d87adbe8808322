/*
 * Forwards every action event from the dialog's Cancel button to
 * WelcomeOptionsDialog.cancelButton_actionPerformed, which discards edits and closes the dialog.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeOptionsDialog_cancelButton_actionAdapter implements ActionListener
{
	WelcomeOptionsDialog adaptee;

	WelcomeOptionsDialog_cancelButton_actionAdapter(WelcomeOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.cancelButton_actionPerformed(e);
	}
}
