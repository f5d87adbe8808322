package DE.prileTo.game.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window closing event to GameMessageDialog, where it is handled exactly like pressing
 * OK.
 */
class GameMessageDialog_this_windowAdapter
           extends WindowAdapter {
    GameMessageDialog adaptee;
    
    GameMessageDialog_this_windowAdapter(GameMessageDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
