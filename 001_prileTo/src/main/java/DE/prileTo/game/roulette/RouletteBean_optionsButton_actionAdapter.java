package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes options button action events to RouletteBean.optionsButton_actionPerformed; holds no
 * other state.
 */
class RouletteBean_optionsButton_actionAdapter
  implements ActionListener
{
  RouletteBean adaptee;

  RouletteBean_optionsButton_actionAdapter(RouletteBean adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.optionsButton_actionPerformed(e);
  }
}
