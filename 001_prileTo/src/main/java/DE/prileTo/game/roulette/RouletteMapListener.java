package DE.prileTo.game.roulette;

import DE.prileTo.mmedia.MediaPanel;

import java.util.EventListener;

/**
 * Callbacks from a roulette map. Each passes its source and the MediaPanel involved.
 */
public abstract interface RouletteMapListener extends EventListener
{
  public abstract void outOfCashPerformed(Object paramObject, MediaPanel paramMediaPanel, int paramInt);

  public abstract void betPerformed(Object paramObject, MediaPanel paramMediaPanel, String paramString, int paramInt1, int paramInt2);

  public abstract void outOfWinnerPerformed(Object paramObject, MediaPanel paramMediaPanel);
}
