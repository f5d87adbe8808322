package DE.prileTo.game.protocol;

/** Represents a Straight Bet (on one element, including the zeros) in a Roulette Game. This Bet has a Quote of 36. Use
 * {@link RouletteBetSplitHorizontal} for bets on two elements. */
public class RouletteBetStraight extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetStraight() {}

    /** Constructs a Straight Roulette Bet.
     * @param value - The amount of the Bet.
     * @param selection - 0-37 (0 and 37 resemble the Zero (0) field.)
     * @throws IllegalBet the selection is not in proper range. */
    public RouletteBetStraight(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }
    
    /** Verifies that the selection {@link #move} is in proper range. 0 and 37 resemble the Zero (0) field.
     * @param selection 0-37
     * @throws IllegalBet the selection is not in proper range. */
    protected void verify(int selection) throws IllegalBet {
        if (selection < 0 || selection > 37) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }

    public String getName() {
        return "Straight";
    }

    public int getQuote() {
        return 36;
    }

    public boolean isAWin(RouletteResult res) {
        return res.getNumber() == move;
    }    
}
