/*
 * Callbacks a roulette map sends, each with its media panel: a bet with class, move and amount,
 * too little cash with the amount needed, and out of winner.
 */
package DE.prileTo.game.roulette;

import DE.prileTo.mmedia.MediaPanel;

import java.util.EventListener;

public interface RouletteMapListener extends EventListener
{
  public void outOfCashPerformed(Object source, MediaPanel mediaPanel, int needAmount);

  public void betPerformed(Object source, MediaPanel mediaPanel, String rouletteBetClass, int move, int amount);

  public void outOfWinnerPerformed(Object source, MediaPanel mediaPanel);
}
