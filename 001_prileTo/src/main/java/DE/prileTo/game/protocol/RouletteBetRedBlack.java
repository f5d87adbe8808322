package DE.prileTo.game.protocol;

/** Represents a RED or BLACK Bet in a Roulette Game. This bet has a Quote of 2. 
 * See also: {@link RouletteBetOddEven}, {@link RouletteResult}, {@link #isAWin(RouletteResult)} */
public class RouletteBetRedBlack extends RouletteBet {

    /** Default constructor for Persistence purposes. */
    public RouletteBetRedBlack() {}
    
    /** Constructs a Red/Black bet. 
     * @param value  The amount of the Bet.
     * @param selection - 1=RED; 2=Black;
     * @throws IllegalBet  < 1 or > 2 */
    public RouletteBetRedBlack(int value, int selection) throws IllegalBet {
        super(value);
        verify(selection);
        move = selection;
    }
    
    /** Verifies that the selection {@link #move} is in proper range (1-2).
     * @param selection proper values: 1 =Red; 2= black;
     * @throws IllegalBet the selection is not in proper range. */
    protected void verify(int selection) throws IllegalBet {
        if (selection < 1 || selection > 2) throw new IllegalBet("Illegal " + getName() + "Bet " + selection);
    }

    public String getName() {
        return "RedBlack";
    }

    public int getQuote() {
        return 2;
    }

    public boolean isAWin(RouletteResult res) {
        return move == 1 && res.isRed() || move == 2 && res.isBlack();
    }

    
}
