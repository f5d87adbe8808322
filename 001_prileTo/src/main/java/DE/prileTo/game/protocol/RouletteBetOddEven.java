package DE.prileTo.game.protocol;

/** Represents a Odd or even Bet in a Roulette Game. This Bet has a Quote of 2. <br>
 * See also:{@link RouletteBetRedBlack} */
public class RouletteBetOddEven extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetOddEven() {}
    
    /** Constructs a Odd or even bet. 
     * @param value - The amount of the Bet.
     * @param selection - 1=odd; 2= Even;
     * @throws IllegalBet  < 1 or > 2 */
    public RouletteBetOddEven(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }
    
    /** Verifies that the selection {@link #move} is in proper range (1-2)
     * @param selection 1-2
     * @throws IllegalBet the selection is not in proper range. */
    protected void verify(int selection) throws IllegalBet {
        if (selection < 1 || selection > 2) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }

    public String getName() {
        return "OddEven";
    }

    public int getQuote() {
        return 2;
    }

    public boolean isAWin(RouletteResult res) {
        return move == 1 && res.isOdd() || move == 2 && res.isEven();
    }
    
}
