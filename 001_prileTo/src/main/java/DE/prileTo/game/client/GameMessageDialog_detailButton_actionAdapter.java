package DE.prileTo.game.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Details button clicks to GameMessageDialog, which shows or hides the details area and
 * repacks the dialog.
 */
class GameMessageDialog_detailButton_actionAdapter
           implements ActionListener
{
    GameMessageDialog adaptee;
    
    GameMessageDialog_detailButton_actionAdapter (GameMessageDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.detailButton_actionPerformed (e);
    }
}
