/*
 * Receives controller notifications: no more bets just before a spin, the spin result, each placed
 * or withdrawn bet with the player's name, and the new balance after a cashier call.
 */
package DE.prileTo.game.roulette;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteBet;
import DE.prileTo.game.protocol.RouletteResult;

import java.util.EventListener;

public interface RouletteControllerListener extends EventListener
{
  public void spinWheelPerformed(Object source, RouletteResult result);

  public void rienNeVaPlusPerformed(Object source);

  /**
   * cancel is true when the bet was withdrawn.
   */
  public void playerBetPerformed(Object source, String username, RouletteBet bet, boolean cancel);

  /**
   * The amount is the balance returned by the game client.
   */
  public void balanceChangePerformed(Object source, String username, Amount amount);
}
