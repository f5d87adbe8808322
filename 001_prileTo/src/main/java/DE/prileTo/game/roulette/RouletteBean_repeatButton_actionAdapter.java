package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes repeat button action events to RouletteBean.repeatButton_actionPerformed; holds no other
 * state.
 */
class RouletteBean_repeatButton_actionAdapter
  implements ActionListener
{
  RouletteBean adaptee;

  RouletteBean_repeatButton_actionAdapter(RouletteBean adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.repeatButton_actionPerformed(e);
  }
}
