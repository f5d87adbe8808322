package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards OK button clicks to GameMessageDialog, which disposes the dialog and may end the
 * application.
 */
class GameMessageDialog_okButton_actionAdapter
           implements ActionListener
{
    GameMessageDialog adaptee;
    
    GameMessageDialog_okButton_actionAdapter (GameMessageDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.okButton_actionPerformed (e);
    }
}
