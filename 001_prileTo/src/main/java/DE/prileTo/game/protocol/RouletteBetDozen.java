package DE.prileTo.game.protocol;

/**
 * A dozen bet.
 */
public class RouletteBetDozen extends RouletteBet {
  public RouletteBetDozen() {
  }

  /**
   * Set the roulette move of this dozen bet
   *
   * @param value the value
   * @param move the roulette move to set for this bet
   * @exception IllegalBet if the move is not possible
   */
  public RouletteBetDozen(int value, int move) throws IllegalBet {
    super(value);
    verify(move);
    this.move = move;
  }

  protected void verify(int move) throws IllegalBet {
    // The move is the first number of the dozen, and isAWin accepts move to move+11, so 13 wins on
    // 13 through 24, and zero never wins.
    if (move != 1 && move != 13 && move != 25) {
      throw new IllegalBet("Illegal " + getName() + "Bet " + move);
    }
  }

  public String getName() {
    return "Dozen";
  }

  public int getQuote() {
    return 2+1;
  }

  /**
   * The playfield conventionally looks like this:
   *
   * 36 35 34
   * 33 32 31
   * 30 29 28
   * 27 26 25
   * 24 23 22
   * 21 20 19
   * 18 17 16
   * 15 14 13
   * 12 11 10
   *  9  8  7
   *  6  5  4
   *  3  2  1
   *
   * In a dozen bet, any first, second and third dozen bet is allowed
   */
  public boolean isAWin(RouletteResult res) {
    // Is it elligible as win for the actual number?
    return res.getNumber() >= move && res.getNumber() <= move+11;
  }
}
