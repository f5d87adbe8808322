/*
 * Collects bets from a single roulette bean into a pending game, passes spins, cashier requests
 * and exits to a game client, and reports the outcomes to registered listeners. The first bean
 * that calls any player callback becomes the bound bean, and later calls from any other source are
 * ignored. Bets pile up in the current game until a spin or a cancel, both of which start a new
 * empty game. Each notification copies the listener vector under the object lock and then calls
 * the listeners outside it.
 */
package DE.prileTo.game.roulette;

import DE.prileTo.game.client.DemoGameclient;
import DE.prileTo.game.client.Gameclient;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteBet;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;

import java.util.Vector;

public class RouletteController
  implements RoulettePlayerListener
{
  private Gameclient client;
  private RouletteBean bean;
  private RouletteGame game;
  private transient Vector rouletteControllerListeners;

  /**
   * Without an explicit client, game calls go to a DemoGameclient.
   */
  public RouletteController()
  {
    this.game = new RouletteGame();
    this.rouletteControllerListeners = new Vector();

    this.client = new DemoGameclient();
  }

  public RouletteController(Gameclient client)
  {
    this.game = new RouletteGame();
    this.rouletteControllerListeners = new Vector();

    this.client = client;
  }

  /**
   * Only the client is replaced; pending bets and the bound bean stay as they are.
   */
  public synchronized void setGameclient(Gameclient client)
  {
    if (client == this.client)
      return;

    this.client = client;
  }

  public synchronized Gameclient getGameclient()
  {
    return this.client;
  }

  public void addRouletteControllerListener(RouletteControllerListener l)
  {
    this.rouletteControllerListeners.addElement(l);
  }

  public void removeRouletteControllerListener(RouletteControllerListener l)
  {
    this.rouletteControllerListeners.removeElement(l);
  }

  /**
   * Iterating over a copy lets listeners add or remove themselves during dispatch without changing
   * this loop.
   */
  protected void fireSpinWheelEvent(RouletteResult result) {
    Vector targets;
    synchronized (this) {
      targets = (Vector)this.rouletteControllerListeners.clone();
    }

    for (int i = 0; i < targets.size(); i++) {
      RouletteControllerListener target = (RouletteControllerListener)targets.elementAt(i);
      target.spinWheelPerformed(this, result);
    }
  }

  protected void fireRienNeVaPlusEvent()
  {
    Vector targets;
    synchronized (this) {
      targets = (Vector)this.rouletteControllerListeners.clone();
    }

    for (int i = 0; i < targets.size(); i++) {
      RouletteControllerListener target = (RouletteControllerListener)targets.elementAt(i);
      target.rienNeVaPlusPerformed(this);
    }
  }

  protected void firePlayerBetEvent(String username, RouletteBet bet, boolean cancel) {
    Vector targets;
    synchronized (this) {
      targets = (Vector)this.rouletteControllerListeners.clone();
    }

    for (int i = 0; i < targets.size(); i++) {
      RouletteControllerListener target = (RouletteControllerListener)targets.elementAt(i);
      target.playerBetPerformed(this, username, bet, cancel);
    }
  }

  protected void fireBalanceChangeEvent(String username, Amount amount) {
    Vector targets;
    synchronized (this) {
      targets = (Vector)this.rouletteControllerListeners.clone();
    }

    for (int i = 0; i < targets.size(); i++) {
      RouletteControllerListener target = (RouletteControllerListener)targets.elementAt(i);
      target.balanceChangePerformed(this, username, amount);
    }
  }

  public void makeGamePerformed(Object source, RouletteGame game) {
    // Throws ClassCastException if the source is not a RouletteBean.
    RouletteBean bean = (RouletteBean)source;
    if (this.bean == null)
      this.bean = bean;
    if (this.bean != bean)
      return;
    // A null game means the bets collected so far are spun.
    if (game == null)
      game = this.game;

    // Listeners hear rien-ne-va-plus before the client call and get the result only after it
    // returns.
    fireRienNeVaPlusEvent();

    RouletteResult result = this.client.makeGameRoulette(game);
    // Pending bets are dropped even when an explicit game was passed in and spun instead of them.
    this.game = new RouletteGame();

    fireSpinWheelEvent(result);
  }

  public void betPerformed(Object source, RouletteBet bet, boolean cancel) {
    RouletteBean bean = (RouletteBean)source;
    if (this.bean == null)
      this.bean = bean;
    if (this.bean != bean)
      return;

    // The same cancel flag goes on to the listeners, so they can tell a withdrawal from a new bet.
    if (cancel)
      this.game.remove(bet);
    else
      this.game.add(bet);

    firePlayerBetEvent(bean.getUsername(), bet, cancel);
  }

  public void cancelPerformed(Object source) {
    RouletteBean bean = (RouletteBean)source;
    if (this.bean == null)
      this.bean = bean;
    if (this.bean != bean)
      return;
    // Clears every pending bet without notifying listeners.
    this.game = new RouletteGame();
  }

  public void goCashierPerformed(Object source, Amount amount) {
    RouletteBean bean = (RouletteBean)source;
    if (this.bean == null)
      this.bean = bean;
    if (this.bean != bean)
      return;

    Amount newBalance = this.client.goCashierRoulette(amount);

    // Listeners receive the balance returned by the client, not the requested amount.
    fireBalanceChangeEvent(bean.getUsername(), newBalance);
  }

  public void exitPerformed(Object source) {
    RouletteBean bean = (RouletteBean)source;
    if (this.bean == null)
      this.bean = bean;
    if (this.bean != bean)
      return;
    // Exit keeps the bean binding and the pending game.
    this.client.exitRoulette();
  }
}
