package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Login screen OK action adapter.
 * Internal use only - not for use by any other class
 */ 
class LoginScreen_okButton_actionAdapter implements ActionListener {
  LoginScreen adaptee;

  LoginScreen_okButton_actionAdapter(LoginScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    // Forwards the click to the screen's package-private OK handler.
    adaptee.okButton_actionPerformed(e);
  }
}
