/*
 * Forwards each ActionEvent from the options button to
 * WelcomeScreen.optionsButton_actionPerformed, which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_optionsButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_optionsButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.optionsButton_actionPerformed(e);
  }
}
