/*
 * Forwards each ActionEvent from the cashier button to
 * WelcomeScreen.cashierButton_actionPerformed, which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_cashierButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_cashierButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cashierButton_actionPerformed(e);
  }
}
