package DE.prileTo.game.protocol;

/**
 * A corner bet.
 */
public class RouletteBetCorner extends RouletteBet {
  public RouletteBetCorner() {
  }

  /**
   * Set the roulette move of this corner bet
   *
   * @param value the value
   * @param move the roulette move to set for this bet
   * @exception IllegalBet if the move is not possible
   */
  public RouletteBetCorner(int value, int move) throws IllegalBet {
    super(value);
    verify(move);
    this.move = move;
  }

  protected void verify(int move) throws IllegalBet {
    // The move is the lowest of the four numbers, and isAWin covers move to move+4 except move+2,
    // so 11 wins on 11, 12, 14 and 15. It lies in the left or middle column.
    if (move < 1 || move > 32 || move % 3 == 0) {
      throw new IllegalBet("Illegal " + getName() + "Bet " + move);
    }
  }

  public String getName() {
    return "Corner";
  }

  public int getQuote() {
    return 8+1;
  }

  /**
   * Wins on move, move+1, move+3 and move+4.
   */
  public boolean isAWin(RouletteResult res) {
    // Is it elligible as win for the actual number?
    return  res.getNumber() >= move &&
            res.getNumber() <= move+4 &&
            res.getNumber() != move+2;
  }
}
