package DE.prileTo.game.protocol;

/**
 * A line bet.
 */
public class RouletteBetLine extends RouletteBet {
  public RouletteBetLine() {
  }

  /**
   * Set the roulette move of this line bet
   *
   * @param value the value
   * @param move the roulette move to set for this bet
   * @exception IllegalBet if the move is not possible
   */
  public RouletteBetLine(int value, int move) throws IllegalBet {
    super(value);
    verify(move);
    this.move = move;
  }

  protected void verify(int move) throws IllegalBet {
    // The move is the first of six numbers, and isAWin accepts move to move+5, so 31 covers 31 to
    // 36.
    if (move < 1 || move > 31) {
      throw new IllegalBet("Illegal " + getName() + "Bet " + move);
    }
  }

  public String getName() {
    return "Line";
  }

  public int getQuote() {
    return 5+1;
  }

  /**
   * A line bet is possible for playing field numbers [1..6] to [31..36].
   */
  public boolean isAWin(RouletteResult res) {
    // Is it elligible as win for the actual number?
    return  (res.getNumber() >= move && res.getNumber() <= move+5);
  }
}
