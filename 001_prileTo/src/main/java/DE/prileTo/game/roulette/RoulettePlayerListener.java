package DE.prileTo.game.roulette;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteBet;
import DE.prileTo.game.protocol.RouletteGame;

import java.util.EventListener;

/**
 * Receives a roulette player's actions: starting a game, betting, cancelling, going to the cashier
 * and leaving. Each call carries the source that raised it.
 */
public interface RoulettePlayerListener extends EventListener
{
    /**
     * makeGamePerformed
     * 
     * @param source Object
     * @param game RouletteGame
     */
    public void makeGamePerformed(Object source, RouletteGame game);
    
    /**
     * betPerformed
     * 
     * @param source Object
     * @param bet RouletteBet
     * @param cancel boolean, true when the bet is withdrawn
     */
    public void betPerformed(Object source, RouletteBet bet, boolean cancel);
    
    /**
     * cancelPerformed
     * 
     * @param source Object
     */
    public void cancelPerformed(Object source);
    
    /**
     * goCashierPerformed
     * 
     * @param source Object
     * @param value Amount
     */
    public void goCashierPerformed(Object source, Amount value);
    
    /**
     * exitPerformed
     * 
     * @param source Object
     */
    public void exitPerformed(Object source);
}
