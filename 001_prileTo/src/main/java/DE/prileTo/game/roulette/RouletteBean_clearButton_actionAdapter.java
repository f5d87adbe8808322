package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes clear button action events to RouletteBean.clearButton_actionPerformed; holds no other
 * state.
 */
class RouletteBean_clearButton_actionAdapter
  implements ActionListener
{
  RouletteBean adaptee;

  RouletteBean_clearButton_actionAdapter(RouletteBean adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.clearButton_actionPerformed(e);
  }
}
