package DE.prileTo.game.protocol;

/**
 * A five bet.
 */
public class RouletteBetFive extends RouletteBet {
  public RouletteBetFive() {
  }

  /**
   * Set the roulette move of this five bet
   *
   * @param value the value
   * @param move the roulette move to set for this bet
   * @exception IllegalBet if the move is not possible
   */
  public RouletteBetFive(int value, int move) throws IllegalBet {
    super(value);
    verify(move);
    this.move = move;
  }

  protected void verify(int move) throws IllegalBet {
    // Zero is the only accepted move, so isAWin wins on 0, 1, 2, 3 and on 37.
    if (move != 0) {
      throw new IllegalBet("Illegal " + getName() + "Bet " + move);
    }
  }

  public String getName() {
    return "Five";
  }

  public int getQuote() {
    return 6+1;
  }

  /**
   * A five-bet wins on the numbers 0 to 3 and on 37.
   */
  public boolean isAWin(RouletteResult res) {
    // Is it elligible as win for the actual number?
    // Having the zero is of course part of it
    return  (res.getNumber() >= move && res.getNumber() <= move+3) ||
            res.getNumber() == move + 37;
  }
}
