/*
 * Sends only the dialog's window-closing event to WelcomeOptionsDialog.this_windowClosing, so
 * closing the window acts the same as Cancel.
 */
package DE.prileTo.game.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WelcomeOptionsDialog_this_windowAdapter extends WindowAdapter
{
	WelcomeOptionsDialog adaptee;

	WelcomeOptionsDialog_this_windowAdapter(WelcomeOptionsDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
