/*
 * Forwards Help button clicks to the dialog's helpButton_actionPerformed handler, passing the
 * event through unchanged, so the dialog needs no listener methods of its own.
 */
package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RouletteOptionsDialog_helpButton_actionAdapter
    implements ActionListener
{
    RouletteOptionsDialog adaptee;
    RouletteOptionsDialog_helpButton_actionAdapter(RouletteOptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.helpButton_actionPerformed(e);
    }
}
