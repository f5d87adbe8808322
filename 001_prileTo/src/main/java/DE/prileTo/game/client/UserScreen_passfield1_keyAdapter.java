/*
 * Passes only key-release events on passfield1 to UserScreen.passfield1_keyReleased; other key
 * events keep KeyAdapter's empty defaults.
 */
package DE.prileTo.game.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UserScreen_passfield1_keyAdapter extends KeyAdapter
{
	UserScreen adaptee;

	UserScreen_passfield1_keyAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e)
	{
		adaptee.passfield1_keyReleased(e);
	}
}
