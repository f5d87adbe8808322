package DE.prileTo.game.protocol;

/** Represents a Split Bet with two Elements vertically above each other in a Roulette Game. This Bet has a Quote of 18. */
public class RouletteBetSplitVertical extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetSplitVertical() {}
    
    /** Constructs a Split (vertical) Roulette Bet.
     * @param value - The amount of the Bet.
     * @param selection - The index of the smaller element of the split (1-33).
     * @throws IllegalBet the selection is not in proper range. */
    public RouletteBetSplitVertical(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }
    
    /** Verifies that the selection {@link #move} is in the proper range. {@link #move} is the smaller of both
     * elements, the other one is {@link #move} + 3. Valid selection indices are:1-33
     * @param selection 1-33
     * @throws IllegalBet the selection is not in proper range. */
    protected void verify(int selection) throws IllegalBet {
        if (selection < 1 || selection > 33) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }    
    
    public String getName() {
        return "SplitVertical";
    }
    
    public int getQuote() {
        return 18;
    }
    
    public boolean isAWin(RouletteResult res) {
        return res.getNumber() == move || res.getNumber() == move + 3;
    }
    
}
