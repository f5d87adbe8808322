/*
 * Passes only key-release events on the username field to UserScreen.username_keyReleased; other
 * key events keep KeyAdapter's empty defaults.
 */
package DE.prileTo.game.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UserScreen_username_keyAdapter extends KeyAdapter
{
	UserScreen adaptee;

	UserScreen_username_keyAdapter(UserScreen adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e)
	{
		adaptee.username_keyReleased(e);
	}
}
