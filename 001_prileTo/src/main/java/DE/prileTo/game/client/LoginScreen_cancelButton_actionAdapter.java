package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Login screen cancel action adapter.
 * Internal use only - not for use by any other class
 */ 
class LoginScreen_cancelButton_actionAdapter implements ActionListener {
  LoginScreen adaptee;

  LoginScreen_cancelButton_actionAdapter(LoginScreen adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    // Forwards the click to the screen's package-private cancel handler, which returns to welcome.
    adaptee.cancelButton_actionPerformed(e);
  }
}
