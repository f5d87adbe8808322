/*
 * Forwards each ActionEvent from the about button to WelcomeScreen.aboutButton_actionPerformed,
 * which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_aboutButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_aboutButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.aboutButton_actionPerformed(e);
  }
}
