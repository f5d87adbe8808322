package DE.prileTo.game.protocol;

/** Represents a lower or upper half bet in a Roulette Game. This Bet has a Quote of 2. */
public class RouletteBetLowerUpper extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetLowerUpper() {}
    
    /** Constructs a Lower/Upper bet. 
     * @param value - The amount of the Bet.
     * @param selection - 1=lower half (1-18); 19= upper half (19-36)
     * @throws IllegalBet if the selection is neither 1 nor 19 */
    public RouletteBetLowerUpper(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }

    /** Verifies that the selection {@link #move} is 1 (lower half) or 19 (upper half).
     * @param selection 1 or 19.
     * @throws IllegalBet the selection is not 1 or 19. */
    protected void verify(int selection) throws IllegalBet {
        if (selection != 1 && selection != 19) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }

    public String getName() {
        return "LowerUpper";
    }

    public int getQuote() {
        return 2;
    }

    public boolean isAWin(RouletteResult res) {
        return res.getNumber() >= move && res.getNumber() <= move + 17;
    }
}
