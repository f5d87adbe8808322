package DE.prileTo.game.protocol;

/** Represents a Street Bet in a Roulette Game. A Street Bet covers three consecutive elements, starting at the selection.
 * This Bet has a Quote of 12. */
public class RouletteBetStreet extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetStreet() {}
    
    /** Constructs a Street Roulette Bet.
     * @param value - The amount of the Bet.
     * @param selection - The index of the first element of the street (1-34). Erroneous values are: 0, 35, 36, and 37.
     * @throws IllegalBet the selection is not in proper range. */
    public RouletteBetStreet(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }

    /** Verifies that the selection {@link #move} is in proper range. 0 is not valid.
     * @param selection range = 1-34 
     * @throws IllegalBet the selection is not in proper range. */
    protected void verify(int selection) throws IllegalBet {
        if (selection < 1 || selection > 34) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }


    public String getName() {
        return "Street";
    }

    public int getQuote() {
        return 12;
    }

    public boolean isAWin(RouletteResult res) {
        return res.getNumber() >= move && res.getNumber() <= move + 2;
    }    
}
