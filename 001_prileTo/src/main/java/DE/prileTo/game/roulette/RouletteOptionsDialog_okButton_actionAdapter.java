/*
 * Forwards OK button clicks to the dialog's okButton_actionPerformed handler, passing the event
 * through unchanged, so the dialog needs no listener methods of its own.
 */
package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RouletteOptionsDialog_okButton_actionAdapter
    implements ActionListener
{
    RouletteOptionsDialog adaptee;
    RouletteOptionsDialog_okButton_actionAdapter(RouletteOptionsDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.okButton_actionPerformed(e);
    }
}
