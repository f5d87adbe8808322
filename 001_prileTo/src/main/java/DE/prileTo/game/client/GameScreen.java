package DE.prileTo.game.client;

/**
 *  GameScreen
 *  
 *  a screen that can be enabled for a Gameclient and disabled again
 *
 */

public interface GameScreen
{
   /**
    * This attaches the screen to the given Gameclient; disableScreen detaches it.
    */
   public boolean enableScreen (Gameclient gc);
   
   public void disableScreen ();
   
}
