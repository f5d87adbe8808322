package DE.prileTo.game.client;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;

import java.security.SecureRandom;

/**
*   DemoGameclient implements a gameclient that does not
*   play for real.
*/
public class DemoGameclient extends Gameclient implements Runnable
{
    
    /**
     * The demo chips, in dollars, that the first getBalance grants; amounts are kept in cents.
     */
    static final int INITIAL_DOLLARS = 3000;
    
    private Rootframe root;
    private Amount account = new Amount (0L);
    private Amount given = null;
    
    private static Integer lock = new Integer (0);
    private static SecureRandom rnd;
    
    public DemoGameclient ()
    {
        this (null);
    }
    
    public DemoGameclient (Rootframe root)
    {
        this.root = root;
        if (root != null && root.statusbar != null)
            root.statusbar.setDemo ();
        // The thread's only job is the first spin, which creates the SecureRandom ahead of the
        // first game.
        new Thread (this).start ();
    }
    
    /**
    *   randomly compute wheel results
    */
    public void run ()
    {
        // spend the cpu time already now...
        spinRouletteWheel ();
    }
    
    /*
    *   DEMO local gameclient functions
    */
    
    public Amount getBalance ()
    {
        // account is uninitialized...
        if (given == null)
        {
            // give some initial amount
            given = new Amount (0L);
            // The account starts at 0, so the whole amount is credited and recorded in given.
            goCashierRoulette (new Amount (INITIAL_DOLLARS * 100L));
        }
        return account;
    }
    
    public String getUsername ()
    {
        return "D E M O";
    }
    
    public RouletteResult makeGameRoulette (RouletteGame game)
    {
        RouletteResult res = new RouletteResult (spinRouletteWheel ());
        Amount win = game.getTotalWin (res);
        Amount bet = game.getTotalBet ();
        // If the stake exceeds the balance, an error is shown and null is returned, leaving the
        // account untouched.
        if (account.isSmaller (bet))
        {
            Gameclient.showError (root, "Not enough money left when spinning!", null);
            return null;
        }
        // win becomes the net result, for example a win of 3600 against a bet of 1000 gives +2600.
        win.subtract (bet);
        res.setWin (win);
        account.add (win);
        res.setBalance (account);
        return res;
    }
    
    public Amount goCashierRoulette (Amount amount)
    {
        // Chips are added only when the balance is below the amount, and then the full amount is
        // added, not the difference.
        if (account.isSmaller (amount))
        {
            account.add (amount);
            if (given == null)
              given = new Amount (0L);
            // given totals every chip handed out, so dispose can work out the net gain.
            given.add (amount);
            Gameclient.showInfo (root, 
              "This demo was given new chips for a total of\nUS$ "+(amount.getValue()/100));
        }
        return account;
    }
        
    public void exitRoulette ()
    {
        // With no frame the demo runs standalone, so leaving roulette ends the JVM.
        if (root == null)
           System.exit (0);
        // show welcome, to indicate a new game may be played...
        root.showWelcome (); 
    }
    
    public void dispose (boolean exiting)
    {
        if (exiting)
        {
            String goodBye = "Thank You for trying the DEMO of ECasino";
            // The net gain is converted from cents to whole dollars, rounding toward zero.
            int win = (int) ((account.getValue()-given.getValue()) / 100);
            // The teaser is added only for a gain of at least 10 dollars, that is 1000 cents.
            if (win >= 10)
               goodBye += 
                 "\nMaybe, next time you play, you play for real..."+
                 "\n...and enjoy the  $"+win+"  you could have won!\n"+
                 "This time, *we* saved the money ;-)";
            Gameclient.showInfo (root, goodBye, true);
        }
    }
    
    
    /**
    *   Spinning of the roulette wheel.
    */
    private static int spinRouletteWheel ()
    {
        // The lazy creation is synchronized so concurrent first spins share a single generator.
        synchronized (lock)
        {
            if (rnd == null)
               rnd = new SecureRandom ();
        }
        byte[] bytes = new byte[7];
        int r; // 0 .. 37
        do
        {
            rnd.nextBytes (bytes);
            // one face is 0 for the single 0 => r between 0 and 37
            r = bytes[0] >>> 1; 
        }
        // next wheel spin until random fits on bounds
        while (r>37);
        return r;
    }
    
}
