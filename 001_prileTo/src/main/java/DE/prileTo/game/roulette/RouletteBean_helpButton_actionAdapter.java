package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes help button action events to RouletteBean.helpButton_actionPerformed; holds no other
 * state.
 */
class RouletteBean_helpButton_actionAdapter
  implements ActionListener
{
  RouletteBean adaptee;

  RouletteBean_helpButton_actionAdapter(RouletteBean adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.helpButton_actionPerformed(e);
  }
}
