/*
 * Forwards only the window-closing event of the options dialog to its this_windowClosing handler.
 * All other window events are ignored by the WindowAdapter defaults.
 */
package DE.prileTo.game.roulette;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RouletteOptionsDialog_this_windowAdapter
    extends WindowAdapter
{
    RouletteOptionsDialog adaptee;
    RouletteOptionsDialog_this_windowAdapter(RouletteOptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
