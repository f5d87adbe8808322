package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK button clicks to GameInfoDialog's OK handler, so the dialog holds the logic.
 */
class GameInfoDialog_okButton_actionAdapter implements ActionListener{
   GameInfoDialog adaptee;
   
   GameInfoDialog_okButton_actionAdapter(GameInfoDialog adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.okButton_actionPerformed(e);
   }
}
