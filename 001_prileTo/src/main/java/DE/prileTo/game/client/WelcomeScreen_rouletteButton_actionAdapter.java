/*
 * Forwards each ActionEvent from the roulette button to
 * WelcomeScreen.rouletteButton_actionPerformed, which is package-private and handles the click.
 */
package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeScreen_rouletteButton_actionAdapter implements ActionListener {
  WelcomeScreen adaptee;

  WelcomeScreen_rouletteButton_actionAdapter(WelcomeScreen adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rouletteButton_actionPerformed(e);
  }
}
