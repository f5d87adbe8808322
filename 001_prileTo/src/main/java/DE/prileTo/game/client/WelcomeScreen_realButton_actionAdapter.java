/*
 * Forwards each ActionEvent from the real button to WelcomeScreen.realButton_actionPerformed,
 * which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_realButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_realButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.realButton_actionPerformed(e);
  }
}
