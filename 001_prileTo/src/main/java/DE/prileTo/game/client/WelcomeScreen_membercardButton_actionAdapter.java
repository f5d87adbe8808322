/*
 * Forwards each ActionEvent from the membercard button to
 * WelcomeScreen.membercardButton_actionPerformed, which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_membercardButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_membercardButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.membercardButton_actionPerformed(e);
  }
}
