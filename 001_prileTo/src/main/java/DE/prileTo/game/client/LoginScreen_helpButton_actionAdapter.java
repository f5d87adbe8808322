package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Login screen help action adapter.
 * Internal use only - not for use by any other class
 */
class LoginScreen_helpButton_actionAdapter implements ActionListener {
  LoginScreen adaptee;

  LoginScreen_helpButton_actionAdapter(LoginScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    // Forwards the click to the screen's package-private help handler.
    adaptee.helpButton_actionPerformed(e);
  }
}
