package DE.prileTo.game.protocol;

/** Represents a Split Bet with two Elements in a Roulette Game. This Bet has a Quote of 18. */
public class RouletteBetSplitHorizontal extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetSplitHorizontal() {}
    
    /** Constructs a Split (horizontal) Roulette Bet.
     * @param value - The amount of the Bet.
     * @param selection - The index of the first element of the split (0-35).
     * @throws IllegalBet the selection is not in proper range. */
    public RouletteBetSplitHorizontal(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }
    
    /** Verifies that the selection {@link #move} is in proper range (0-35).
     * @param selection 0-35; 0 splits the two zero fields 0 and 37.
     * @throws IllegalBet the selection is not in proper range. */
    protected void verify(int selection) throws IllegalBet {
        if (selection < 0 || selection > 35 || selection != 0 && selection % 3 == 0) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }
    
    public String getName() {
        return "SplitHorizontal";
    }

    public int getQuote() {
        return 18;
    }
    
    public boolean isAWin(RouletteResult res) {
        return move!=0 && (res.getNumber() == move || res.getNumber() == move + 1)
                || move==0 && (res.getNumber() == move || res.getNumber() == move + 37);
    }
    
}
