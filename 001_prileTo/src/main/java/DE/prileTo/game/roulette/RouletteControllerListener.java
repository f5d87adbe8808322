package DE.prileTo.game.roulette;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteBet;
import DE.prileTo.game.protocol.RouletteResult;

import java.util.EventListener;

/**
 * Events from RouletteController. Its fire methods always pass the controller itself as the first
 * argument.
 */
public abstract interface RouletteControllerListener extends EventListener
{
  public abstract void spinWheelPerformed(Object paramObject, RouletteResult paramRouletteResult);

  public abstract void rienNeVaPlusPerformed(Object paramObject);

  /**
   * The boolean is true when the bet was withdrawn.
   */
  public abstract void playerBetPerformed(Object paramObject, String paramString, RouletteBet paramRouletteBet, boolean paramBoolean);

  public abstract void balanceChangePerformed(Object paramObject, String paramString, Amount paramAmount);
}
