package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes exit button action events to RouletteBean.exitButton_actionPerformed; holds no other
 * state.
 */
class RouletteBean_exitButton_actionAdapter
  implements ActionListener
{
  RouletteBean adaptee;

  RouletteBean_exitButton_actionAdapter(RouletteBean adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.exitButton_actionPerformed(e);
  }
}
