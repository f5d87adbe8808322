/*
 * Forwards each ActionEvent from the demo button to WelcomeScreen.demoButton_actionPerformed,
 * which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_demoButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_demoButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.demoButton_actionPerformed(e);
  }
}
