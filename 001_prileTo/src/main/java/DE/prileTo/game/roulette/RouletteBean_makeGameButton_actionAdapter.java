package DE.prileTo.game.roulette;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes make-game button action events to RouletteBean.makeGameButton_actionPerformed; holds no
 * other state.
 */
class RouletteBean_makeGameButton_actionAdapter
  implements ActionListener
{
  RouletteBean adaptee;

  RouletteBean_makeGameButton_actionAdapter(RouletteBean adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.adaptee.makeGameButton_actionPerformed(e);
  }
}
