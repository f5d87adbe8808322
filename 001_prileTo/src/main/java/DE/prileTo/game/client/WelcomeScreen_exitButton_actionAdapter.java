/*
 * Forwards each ActionEvent from the exit button to WelcomeScreen.exitButton_actionPerformed,
 * which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_exitButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_exitButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.exitButton_actionPerformed(e);
  }
}
