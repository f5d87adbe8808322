/*
 * Forwards each ActionEvent from the help button to WelcomeScreen.helpButton_actionPerformed,
 * which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_helpButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_helpButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.helpButton_actionPerformed(e);
  }
}
