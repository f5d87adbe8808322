package DE.prileTo.game.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the window closing event to GameInfoDialog, where it is handled exactly like pressing
 * OK.
 */
class GameInfoDialog_this_windowAdapter extends WindowAdapter {
   GameInfoDialog adaptee;
   
   GameInfoDialog_this_windowAdapter(GameInfoDialog adaptee) {
      this.adaptee = adaptee;
   }
   public void windowClosing(WindowEvent e) {
      adaptee.this_windowClosing(e);
   }
}
